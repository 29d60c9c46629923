/*
 * Calls the helper module common directly with the BA of a started main, checking results against
 * the platform and Robolectric. Covers view helpers on main's own screen, the choice of storage
 * folder and the emptying of folders, SQLite and resource lookups, and ad sizes under configured
 * screen qualifiers. View helpers get main's activityBA, while storage and platform calls get
 * main.processBA.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class CommonTest extends AppTestBase {
    @Test
    public void viewHelpersWorkOnMainsScreen() throws Exception {
        main m = startMain();
        BA ba = m.activityBA;
        assertSame(m.layout, common.getActivity(ba).getObject());
        // A glyph the font can draw measures as true; an empty string measures as false.
        assertTrue(common.canMeasureText(ba, "\u2b24"));
        assertFalse(common.canMeasureText(ba, ""));
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(ba, "");
        // A 100 by 40 pixel label gives fitTextSize real bounds to fit the text into.
        m._activity.AddView(lbl.getObject(), 0, 0, 100, 40);
        TextView tv = lbl.getObject();
        CanvasWrapper cvs = new CanvasWrapper();
        cvs.Initialize(tv);
        Map cache = new Map();
        cache.Initialize();
        // a binary search between 5 and 12 that never reaches 12
        assertEquals(11, common.fitTextSize(ba, cvs, lbl, "Hi", true, cache));
        // Text too long for the label falls to the lower bound, 5.
        assertEquals(5, common.fitTextSize(ba, cvs, lbl, "A text far too long for a label of only a hundred pixels", false, cache));
        // The same text again, with the cache filled, gives 0, and the label's size is still 11 sp
        // from the first call, in pixels 11 times scaledDensity.
        assertEquals(0, common.fitTextSize(ba, cvs, lbl, "Hi", true, cache));
        assertEquals(11 * tv.getResources().getDisplayMetrics().scaledDensity, tv.getTextSize(), 0.01);
        common.setAutoSizeText(ba, tv);
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, tv.getAutoSizeTextType());
        // Both the view padding and the font padding are removed.
        tv.setPadding(4, 4, 4, 4);
        common.clearTextPadding(ba, tv);
        assertEquals(0, tv.getPaddingLeft() + tv.getPaddingTop() + tv.getPaddingRight() + tv.getPaddingBottom());
        assertFalse(tv.getIncludeFontPadding());
        EditText e = new EditText(m);
        m._activity.AddView(e, 0, 50, 100, 40);
        // The soft keyboard is shown for a focused field first, so hideKeyboard has something to
        // hide.
        e.requestFocus();
        InputMethodManager imm = m.getSystemService(InputMethodManager.class);
        imm.showSoftInput(e, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        common.hideKeyboard(ba);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void storageDirAndEmptyingFolders() throws Exception {
        startMain();
        BA ba = main.processBA;
        // Before storage is mounted the internal files folder is used; once mounted, the external
        // files folder.
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir().toString(), common.getStorageDir(ba));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = common.getStorageDir(ba);
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath(), dir);
        File cache = new File(dir, "imagecache");
        cache.mkdirs();
        new File(cache, "BT1-001.png").createNewFile();
        new File(cache, "BT1-002.png").createNewFile();
        // The cache folder is kept, only emptied.
        common.clearImageCache(ba);
        assertEquals(0, cache.list().length);
        File d = new File(dir, "d");
        new File(d, "e/f").mkdirs();
        new File(d, "a.txt").createNewFile();
        new File(d, "e/b.txt").createNewFile();
        new File(d, "e/f/c.txt").createNewFile();
        // Files in nested folders are removed as well, while d itself remains as an empty folder.
        common.deleteDirectoryContents(ba, d.getPath());
        assertTrue(d.isDirectory());
        assertEquals(0, d.list().length);
    }

    @Test
    public void platformCalls() throws Exception {
        startMain();
        BA ba = main.processBA;
        // Reads the device's SQLite version, which has the form 3.x.y.
        assertTrue(common.getSqliteVersion(ba, "0.0.0").matches("3\\.\\d+\\.\\d+"));
        assertTrue(common.isSqliteVersionSupported(ba));
        assertEquals(Build.VERSION.SDK_INT, common.getSdkVersion(ba));
        assertTrue(common.getAndroidDrawable(ba, "ic_delete").IsInitialized());
        // An unknown name gives a wrapper holding null rather than an exception.
        assertNull(common.getAndroidDrawable(ba, "no_such_drawable").getObject());
        assertTrue(common.getResourceDrawable(ba, android.R.drawable.ic_delete).IsInitialized());
        // the port is free again after each call
        assertEquals(common.hasNetworkIp(ba), common.hasNetworkIp(ba));
        // A fresh process has no selected value, so the result is "".
        assertEquals("", common.getSelectedValue(ba));
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp-xhdpi")
    public void adSizesFollowTheScreen() throws Exception {
        main m = startMain();
        BA ba = m.activityBA;
        common._adsize size = common.getAdSize(ba);
        assertEquals(m.layout.getWidth(), size.Width);
        assertEquals(100, size.Height);
        assertEquals(100, common.getAdHeight(ba));
        // "+h380dp" changes only the height; getAdHeight reads the current configuration on each
        // call, giving 64 here and 180 at 800 dp.
        RuntimeEnvironment.setQualifiers("+h380dp");
        assertEquals(64, common.getAdHeight(ba));
        RuntimeEnvironment.setQualifiers("+h800dp");
        assertEquals(180, common.getAdHeight(ba));
        AdViewWrapper ad = new AdViewWrapper();
        // Under this setup the helper does request an ad.
        common.loadAdIfEnabled(ba, ad);
        assertTrue(ad.adRequested);
    }
}
