/*
 * Builds main the way the platform does and drives its menus, dialogs and lists from tests. Before
 * each test, newProcess clears the static state the generated activity classes and the starter
 * helper keep, so every test begins as a first start. startMain keeps the activity controller,
 * which resumeMain needs, so startMain must come first. The dialog helpers all act on the latest
 * AlertDialog, so press, pick and type reach whichever dialog the app showed last. Every action
 * ends with idle, so posted work has run before a test checks results.
 */
package uk.co.lanvevan.dragonball;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.objects.ServiceHelper;

// Starts the app as Android does, in a new process for each test, and answers its dialogs as a user would.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected ActivityController<main> controller;

    // Robolectric keeps static fields between tests: a new process starts the modules' process state again
    @Before
    public void newProcess() throws Exception {
        // Each listed class must declare processBA, mostCurrent and isFirst, or getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        for (Class<?> c : new Class<?>[] {main.class, actbackup.class, actcardview.class, actfiltermenu.class,
                actsearch.class}) {
            setStatic(c, "processBA", null);
            setStatic(c, "mostCurrent", null);
            setStatic(c, "isFirst", true);
        }
        setStatic(main.class, "processGlobalsRun", false);
        setStatic(ServiceHelper.StarterHelper.class, "startedFor", null);
    }

    /**
     * setAccessible lets these private static fields be written; passing null as the target is
     * valid only because every field set here is static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected main startMain() {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // for resumeMain.
        controller = Robolectric.buildActivity(main.class).setup();
        idle();
        return controller.get();
    }

    // main's lists reload when it resumes (after a search, a filter, a restore)
    protected void resumeMain() {
        // Uses the controller from startMain, so calling this before startMain throws
        // NullPointerException.
        controller.pause().resume();
        idle();
    }

    protected static void idle() {
        // Advances the paused main looper by 200 ms, running work already posted and any delayed
        // work due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // number, name, type, color, then rarity, power, cost, combocost, combopower, character, trait, era,
    // skill, rulings (defaults for those not given)
    protected static void addCard(String... values) {
        // Given values overwrite the defaults from index 0, so addCard("BT1-001", "Son Goku")
        // keeps type BATTLE, color Red and the rest; more than 14 values make arraycopy throw
        // IndexOutOfBoundsException.
        String[] row = {"", "", "BATTLE", "Red", "C", "10000", "1", "0", "5000", "Char", "Trait", "Era", "-", "-"};
        System.arraycopy(values, 0, row, 0, values.length);
        starter._cards_rules_sql.getObject().execSQL("INSERT INTO cards VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", row);
    }

    // a click on main's menu item of that title
    protected static void menu(String title) {
        // The menu is filled by main's own onCreateOptionsMenu, so titles match the real menu;
        // main.mostCurrent must already exist.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(main.mostCurrent);
        main.mostCurrent.onCreateOptionsMenu(menu);
        menu.findMenuItem(title).click();
        idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void pick(String item) {
        // Items are matched by text and the first match is clicked; if nothing matches, the test
        // fails with an AssertionError naming the item.
        CharSequence[] items = shadowOf(dialog()).getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].toString().equals(item)) {
                shadowOf(dialog()).clickOnItem(i);
                idle();
                return;
            }
        throw new AssertionError("no item " + item);
    }

    protected static void type(String text) {
        // Only the first EditText found in the dialog's view tree gets the text, and no button is
        // pressed.
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        // Depth-first: the root itself, then the children in order, returning the first match, or
        // null when none is found.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null)
                    return v;
            }
        return null;
    }

    protected static ListView list(dbsulv l) {
        return l._ulvlist.getObject();
    }

    // the row shown at a position (laid out first)
    protected static ViewGroup row(dbsulv l, int position) {
        // Measuring and laying out at the list's current size makes the ListView create its
        // visible rows; getChildAt counts only visible children, hence the offset by the first
        // visible position, and a row scrolled off screen gives null.
        ListView lv = list(l);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        return (ViewGroup) lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    protected static String text(ViewGroup row, int index) {
        // index is the child's place within the row; a child that is not a TextView throws
        // ClassCastException.
        return ((android.widget.TextView) row.getChildAt(index)).getText().toString();
    }
}
