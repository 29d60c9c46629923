/*
 * Checks the screens main opens: the card view from a row's picture, the filter menu and the
 * search screen. open takes the next activity the application was asked to start, checks its
 * class, builds it from that intent and idles. Because of that, each call must follow the click
 * that started the activity. Filters and searches take effect when main resumes afterwards.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {
    private static <A extends Activity> A open(Class<A> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        A a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    @Test
    public void cardPictureOpensTheCardView() {
        startMain();
        addCard("BT1-001", "Son Goku");
        addCard("BT1-002", "Vegeta", "BATTLE", "Blue", "C", "1", "1", "0", "0", "C", "T", "E",
                "[Auto] Draw (Blue)~Then play", "Ruling: once");
        resumeMain();
        row(main.mostCurrent._cardlist, 1).getChildAt(20).performClick();
        idle();
        actcardview a = open(actcardview.class);
        assertEquals("Vegeta", a._lblname.getText());
        CharSequence skill = a._lblskill.getObject().getText();
        // The skill text must begin with a line break and show [Auto] as Auto with a background
        // color span near the start. (Blue) must shrink to one non-space character, ~ must become
        // a blank line, and the ruling must follow after another blank line.
        assertTrue(skill.toString(), skill.toString().matches("\nAuto Draw \\S\n\nThen play\n\nRuling: once"));
        assertEquals(1, ((Spanned) skill).getSpans(0, 4, BackgroundColorSpan.class).length);
    }

    /**
     * Opens the filter menu, clicks the button whose text equals color, and expects the menu to
     * finish. The filter applies when main resumes.
     */
    private void filter(String color) {
        menu("Filter");
        actfiltermenu a = open(actfiltermenu.class);
        for (int i = 0; i < a.layout.getChildCount(); i++)
            if (((Button) a.layout.getChildAt(i)).getText().toString().equals(color))
                a.layout.getChildAt(i).performClick();
        idle();
        assertTrue(a.isFinishing());
        resumeMain();
    }

    private static int rows(dbsulv l) {
        return l._cursorcards.getRowCount();
    }

    @Test
    public void redFilterLeavesOnlyRedCardsInItsTab() {
        main m = startMain();
        addCard("BT1-001", "Son Goku", "BATTLE", "Red");
        addCard("BT1-002", "Vegeta", "BATTLE", "Blue");
        // The color "Red;Blue" still counts as Red, so a Red filter keeps Gohan.
        addCard("BT1-003", "Gohan", "BATTLE", "Red;Blue");
        starter._deckname = "D";
        starter._fav_deck_sql.getObject().execSQL(
                "INSERT INTO decklists VALUES ('BT1-001','D',1),('BT1-002','D',1),('BT1-003','D',1)");
        filter("Red");
        assertEquals("Cards 2", m._btncards.getText());
        assertEquals(java.util.Set.of("Gohan", "Son Goku"),
                java.util.Set.of(text(row(m._cardlist, 0), 1), text(row(m._cardlist, 1), 1)));
        // A filter set from the card tab leaves the deck at 3 rows. Filtering from the decks tab
        // cuts it to 2 without touching the card tab, and clearing the card filter with None keeps
        // the deck filter.
        assertEquals(3, rows(m._decklist));
        m._btndecks.getObject().performClick();
        filter("Red");
        assertEquals(2, rows(m._decklist));
        assertEquals("Cards 2", m._btncards.getText());
        m._btncards.getObject().performClick();
        filter("None");
        assertEquals("Cards 3", m._btncards.getText());
        assertEquals(2, rows(m._decklist));
    }

    private static actsearch search(String text) {
        menu("Search");
        actsearch a = open(actsearch.class);
        // The field, the button and the simple checkbox sit directly in the search layout, and the
        // set spinner offers three entries.
        assertEquals(a.layout, a._txtsearch.getObject().getParent());
        assertEquals(a.layout, a._btnsearch.getObject().getParent());
        assertEquals(a.layout, a._chksimple.getObject().getParent());
        assertEquals(3, a._spnsets.getObject().getCount());
        a._txtsearch.setText(text);
        a._btnsearch.getObject().performClick();
        idle();
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void searchListsMatchingNamesThoseStartingWithItFirst() {
        main m = startMain();
        addCard("BT1-001", "Black Goku");
        addCard("BT1-002", "Goku Black");
        addCard("BT1-003", "Vegeta");
        resumeMain();
        // Searching from the decks tab switches back to the card tab and its panel.
        m._btndecks.getObject().performClick();
        search("Goku");
        resumeMain();
        assertEquals("card", starter._currenttab);
        assertTrue(m._pnlcards.getObject().isShown());
        assertEquals("Cards 2", m._btncards.getText());
        assertEquals("Goku Black", text(row(m._cardlist, 0), 1));
        assertEquals("Black Goku", text(row(m._cardlist, 1), 1));
        // An empty term clears the search, so all three cards show.
        search("");
        resumeMain();
        assertEquals("Cards 3", m._btncards.getText());
    }
}
