/*
 * Drives the backup screen through its buttons and the dialogs they open: old backups named by the
 * user in the backups folder under the storage dir, new backups through the platform document
 * picker, and clearing of the image cache. Tests change the user database directly through
 * starter's handle, then check dialog messages, files and the deck count. A restore is also
 * checked through starter's shared fields: _deckname is cleared and _movelistsback is set, and
 * main clears _movelistsback when it resumes.
 */
package uk.co.lanvevan.dragonball;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import anywheresoftware.b4a.objects.ButtonWrapper;

public class BackupTest extends AppTestBase {
    /**
     * main is started first, as the app would be, and the backup screen is then built with no
     * intent.
     */
    private actbackup open() {
        startMain();
        actbackup a = Robolectric.buildActivity(actbackup.class).setup().get();
        idle();
        return a;
    }

    /**
     * Clicks the wrapped view; idle lets the click handler show its dialog before the test looks
     * for it.
     */
    private static void click(ButtonWrapper b) {
        b.getObject().performClick();
        idle();
    }

    private static String msg() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Writes straight into the user database, bypassing the app's own screens.
     */
    private static void sql(String s) {
        starter._fav_deck_sql.getObject().execSQL(s);
    }

    private static long decks() {
        return DatabaseUtils.longForQuery(starter._fav_deck_sql.getObject(), "SELECT count(*) FROM decks", null);
    }

    // the picker's request answered with a content Uri (or cancelled when uri is null)
    private static void answer(Activity a, Uri uri) {
        // getNextStartedActivityForResult removes the request, so each answer uses up one request;
        // a null uri gives RESULT_CANCELED with no data intent.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        idle();
    }

    @Test
    public void oldBackupThenOldRestoreFromMainsMenuAndMainReloads() throws Exception {
        // Old backups live under the storage dir, and a later test shows them failing once storage
        // is removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main m = startMain();
        addCard("BT1-001", "Son Goku");
        sql("INSERT INTO decks VALUES ('Old')");
        sql("INSERT INTO decklists VALUES ('BT1-001', 'Old', 1)");
        // One deck holding one card is made current; the resume reloads main so its button counts
        // it.
        starter._deckname = "Old";
        resumeMain();
        assertEquals("Decks 1", m._btndecks.getText());
        menu("Utilities");
        // The Utilities item starts the backup screen; main is paused as it would be when another
        // activity comes to the front.
        Intent i = shadowOf(m).getNextStartedActivity();
        controller.pause();
        actbackup a = Robolectric.buildActivity(actbackup.class, i).setup().get();
        idle();
        click(a._btnbackup);
        // The spaces around the name are dropped: the file written is bk1.dbsbk.
        type(" bk1 ");
        press(BUTTON_POSITIVE);
        String dir = common.getStorageDir(actbackup.processBA) + "/backups";
        assertTrue(new File(dir, "bk1.dbsbk").exists());
        assertTrue(msg().startsWith("Backup to bk1 completed to :-\n" + dir + "/bk1.dbsbk\n"));
        // Changes made after the backup, which the restore must discard.
        sql("INSERT INTO decks VALUES ('Later')");
        sql("INSERT INTO decklists VALUES ('BT1-001', 'Later', 2)");
        starter._deckname = "Later";
        click(a._btnrestore);
        // Restore asks for confirmation first, then lists a CANCEL entry followed by each backup's
        // name without its extension.
        press(BUTTON_POSITIVE);
        assertArrayEquals(new CharSequence[] {"CANCEL", "bk1"}, shadowOf(dialog()).getItems());
        pick("bk1");
        assertEquals("Backup File bk1 Restored", msg());
        // One deck, as at backup time, with no current deck, and the flag that tells main to
        // reload its lists is set.
        assertEquals(1, decks());
        assertEquals("", starter._deckname);
        assertTrue(starter._movelistsback);
        click(a._btnclose);
        assertTrue(a.isFinishing());
        // Resuming main reloads its lists and clears the flag; with no current deck, the button
        // shows 0 where it showed 1.
        controller.resume();
        idle();
        assertFalse(starter._movelistsback);
        assertEquals("Decks 0", main.mostCurrent._btndecks.getText());
    }

    @Test
    public void oldBackupRefusesBadNamesAndNoStorageAndOldRestoreFindsNone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        actbackup a = open();
        // A blank name and CANCEL are both refused; a backup named CANCEL would share its name
        // with the first entry of the restore list.
        for (String name : new String[] {"  ", "CANCEL"}) {
            click(a._btnbackup);
            type(name);
            press(BUTTON_POSITIVE);
            assertEquals("Backup Name is invalid", msg());
        }
        click(a._btnrestore);
        // The neutral button closes the confirmation without opening another dialog, so the latest
        // dialog is unchanged.
        AlertDialog sure = dialog();
        press(BUTTON_NEUTRAL);
        assertSame(sure, dialog());
        click(a._btnrestore);
        press(BUTTON_POSITIVE);
        assertEquals("No Backup Files Found", msg());
        // With storage removed, both writing a backup and listing backups fail with their own
        // messages.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(a._btnbackup);
        type("bk1");
        press(BUTTON_POSITIVE);
        assertEquals("Unable to write Backup File", msg());
        click(a._btnrestore);
        press(BUTTON_POSITIVE);
        assertEquals("Unable to read Backup Files", msg());
    }

    @Test
    public void newBackupWritesTheCreatedDocumentAndNewRestoreTakesItBack() throws Exception {
        actbackup a = open();
        // Gives the user database the older favlists shape, without quantity, so the restore must
        // add the column back.
        sql("ALTER TABLE favlists DROP COLUMN quantity");
        click(a._btnnewbackup);
        type("nb");
        press(BUTTON_POSITIVE);
        // peek leaves the request in place for answer to use.
        Intent req = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, req.getAction());
        assertEquals("nb.dbsbk", req.getStringExtra(Intent.EXTRA_TITLE));
        Uri doc = Uri.parse("content://docs/nb.dbsbk");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes the app writes to this Uri are collected in out.
        shadowOf(a.getContentResolver()).registerOutputStream(doc, out);
        answer(a, doc);
        assertEquals("Backup succeeded", msg());
        File internal = a.getFilesDir();
        // The document holds exactly dbsuser.db's bytes, and no dbsuser.dbsbk copy is left in the
        // internal folder.
        assertArrayEquals(Files.readAllBytes(new File(internal, "dbsuser.db").toPath()), out.toByteArray());
        assertFalse(new File(internal, "dbsuser.dbsbk").exists());
        sql("INSERT INTO decks VALUES ('Later')");
        starter._deckname = "Later";
        click(a._btnnewrestore);
        press(BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        Uri picked = Uri.parse("content://docs/picked");
        // The picker hands back the bytes the backup wrote, so the deck added afterwards must
        // vanish: 0 decks.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(out.toByteArray()));
        answer(a, picked);
        assertEquals("Restore Succeeded", msg());
        assertTrue(common.hasColumn(actbackup.processBA, starter._fav_deck_sql, "favlists", "quantity"));
        assertEquals(0, decks());
        assertEquals("", starter._deckname);
        assertTrue(starter._movelistsback);
    }

    @Test
    public void newBackupCancelledFailsAndNewRestoreRefusesAFileThatIsNoBackup() {
        actbackup a = open();
        click(a._btnnewbackup);
        type("nb");
        press(BUTTON_POSITIVE);
        // A cancelled create-document request reports failure and leaves no file behind.
        answer(a, null);
        assertEquals("Backup failed", msg());
        assertFalse(new File(a.getFilesDir(), "dbsuser.dbsbk").exists());
        sql("INSERT INTO decks VALUES ('Kept')");
        click(a._btnnewrestore);
        press(BUTTON_POSITIVE);
        Uri picked = Uri.parse("content://docs/notes.txt");
        shadowOf(a.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("these are not the decks you are looking for\n".repeat(40).getBytes()));
        answer(a, picked);
        assertEquals("Selected file is not a valid backup", msg());
        assertEquals(1, decks());
        assertFalse(starter._movelistsback);
        click(a._btnnewrestore);
        press(BUTTON_POSITIVE);
        answer(a, null);
        assertEquals("Restore Failed", msg());
        assertEquals(1, decks());
    }

    @Test
    public void oldRestoreTakesABackupNamedWithItsExtensionAndUpgradesItsListTable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        actbackup a = open();
        sql("ALTER TABLE favlists DROP COLUMN quantity");
        // A favlists row in the old shape, without a quantity; after the restore it reads back
        // with quantity 1.
        sql("INSERT INTO favlists VALUES ('BT1-001', 'Old')");
        click(a._btnbackup);
        // A name typed with its extension is kept as given and appears in the restore list as
        // old.dbsbk.
        type("old.dbsbk");
        press(BUTTON_POSITIVE);
        click(a._btnrestore);
        press(BUTTON_POSITIVE);
        pick("old.dbsbk");
        assertEquals("Backup File old.dbsbk Restored", msg());
        assertEquals(1, common.getCardQuantityInFav(actbackup.processBA, "BT1-001", "Old"));
    }

    @Test
    public void clearCacheEmptiesTheImageCacheOnlyAfterYes() throws Exception {
        actbackup a = open();
        File cache = new File(common.getStorageDir(actbackup.processBA), "imagecache");
        cache.mkdirs();
        File img = new File(cache, "BT1-001.png");
        Files.write(img.toPath(), new byte[] {1, 2, 3});
        click(a._btnclearcache);
        // Neutral leaves the cache alone; only the positive button deletes its files and then
        // confirms.
        press(BUTTON_NEUTRAL);
        assertTrue(img.exists());
        click(a._btnclearcache);
        press(BUTTON_POSITIVE);
        assertFalse(img.exists());
        assertEquals("Card Image Cache has been cleared", msg());
    }
}
