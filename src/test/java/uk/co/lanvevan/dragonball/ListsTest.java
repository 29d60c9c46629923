/*
 * Drives the three lists (cards, lists, decks) through their rows. Each row is a view group whose
 * children at fixed indexes hold the card's texts, the picture, the flip control, the ruling mark,
 * the count badge and the expandable skill text. Tests add cards, write list rows straight into
 * the user database and resume main to refresh. They then read rows back or click their children,
 * idling the looper so each click's work finishes before the asserts.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListsTest extends AppTestBase {
    /**
     * Picks the menu item, types the name into its dialog and confirms. It serves both New List
     * and New Deck.
     */
    private static void newList(String item, String name) {
        menu(item);
        type(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Returns the list's message only while that label is visible, and "" otherwise, so a list
     * with rows reads as "".
     */
    private static String empty(dbsulv l) {
        return l._lblmeasure.getVisible() ? String.valueOf(l._lblmeasure.getText()) : "";
    }

    @Test
    public void rowsShowTheCardsTextsAndCounts() {
        startMain();
        // Texts sit at odd child indexes 1, 3, 5 and so on, so want[i] is checked at 1 + 2 * i.
        // Number and rarity share one text, "BT1-001 SR".
        addCard("BT1-001", "Son Goku", "BATTLE", "Red", "SR", "15000", "3", "1", "10000", "Goku", "Saiyan", "Cell Saga",
                "-", "Ruled");
        addCard("P_001", "Vegeta", "EXTRA", "Blue");
        newList("New List", "Mine");
        starter._fav_deck_sql.getObject().execSQL("INSERT INTO favlists VALUES ('BT1-001','Mine',2),('P_001','Mine',3)");
        resumeMain();
        ViewGroup r = row(main.mostCurrent._cardlist, 0);
        String[] want = {"Son Goku", "BATTLE", "BT1-001 SR", "15000", "3", "1", "10000", "Goku", "Saiyan", "Cell Saga"};
        for (int i = 0; i < want.length; i++)
            assertEquals(want[i], text(r, 1 + 2 * i));
        // For this battle card the flip control at 21 is hidden and the badge at 24 is hidden in
        // the card tab. Child 22 shows here but not for Vegeta, which has no ruling text.
        assertNotEquals(View.VISIBLE, r.getChildAt(21).getVisibility());
        assertEquals(View.VISIBLE, r.getChildAt(22).getVisibility());
        assertNotEquals(View.VISIBLE, r.getChildAt(24).getVisibility());
        r = row(main.mostCurrent._cardlist, 1);
        assertEquals("P_001", text(r, 5));
        assertNotEquals(View.VISIBLE, r.getChildAt(22).getVisibility());
        // The caption counts rows and total copies: two rows with quantities 2 and 3 give "Lists 2
        // (5x)", and each row's badge shows its own quantity.
        assertEquals("Lists 2 (5x)", main.mostCurrent._btnlists.getText());
        assertEquals("2x", text(row(main.mostCurrent._favlist, 0), 24));
        assertEquals("3x", text(row(main.mostCurrent._favlist, 1), 24));
    }

    @Test
    public void flipChangesTheLeadersSideAndKeepsIt() throws Exception {
        startMain();
        // A leader keeps both sides in one row. Bracketed, @-separated values hold front then
        // back, so power [10000@15000] reads 10000 on the front and 15000 after a flip.
        addCard("BT1-L01", "Goku@Goku SSJ", "LEADER", "Red", "L", "[10000@15000]", "-", "0", "0", "[Goku@Goku SSJ]",
                "[Saiyan@Super Saiyan]", "Era", "Front skill@Back skill");
        resumeMain();
        ViewGroup r = row(main.mostCurrent._cardlist, 0);
        assertEquals("Goku (Front)", text(r, 1));
        assertEquals("10000", text(r, 7));
        // Child 21 flips the side. The row is looked up again after idle before its texts are
        // read.
        r.getChildAt(21).performClick();
        idle();
        r = row(main.mostCurrent._cardlist, 0);
        assertEquals("Goku SSJ (Back)", text(r, 1));
        assertEquals("15000", text(r, 7));
        assertEquals("Goku SSJ", text(r, 15));
        assertEquals("Super Saiyan", text(r, 17));
        // The back side must survive destroying main and a new process. Tapping the row then
        // expands the back side's skill.
        controller.pause().stop().destroy();
        newProcess();
        startMain();
        r = row(main.mostCurrent._cardlist, 0);
        assertEquals("Goku SSJ (Back)", text(r, 1));
        r.performClick();
        idle();
        assertEquals("Back skill", text(row(main.mostCurrent._cardlist, 0), 25));
        r = row(main.mostCurrent._cardlist, 0);
        r.getChildAt(21).performClick();
        idle();
        assertEquals("Goku (Front)", text(row(main.mostCurrent._cardlist, 0), 1));
    }

    @Test
    public void tapExpandsTheSkillAndRulingsThenFolds() {
        // Tapping a row shows the skill and ruling at child 25, joined by a blank line, and the
        // row grows. Tapping a second row folds the first, and tapping the open row again folds it
        // to its first height.
        startMain();
        addCard("BT1-001", "Son Goku", "BATTLE", "Red", "C", "1", "1", "0", "0", "C", "T", "E", "Draw a card", "Ruled");
        addCard("BT1-002", "Vegeta");
        resumeMain();
        int h = row(main.mostCurrent._cardlist, 0).getHeight();
        row(main.mostCurrent._cardlist, 0).performClick();
        idle();
        ViewGroup r = row(main.mostCurrent._cardlist, 0);
        assertEquals(View.VISIBLE, r.getChildAt(25).getVisibility());
        assertEquals("Draw a card\n\nRuled", text(r, 25));
        assertTrue(r.getHeight() > h);
        row(main.mostCurrent._cardlist, 1).performClick();
        idle();
        assertNotEquals(View.VISIBLE, row(main.mostCurrent._cardlist, 0).getChildAt(25).getVisibility());
        assertEquals(View.VISIBLE, row(main.mostCurrent._cardlist, 1).getChildAt(25).getVisibility());
        row(main.mostCurrent._cardlist, 1).performClick();
        idle();
        r = row(main.mostCurrent._cardlist, 1);
        assertNotEquals(View.VISIBLE, r.getChildAt(25).getVisibility());
        assertEquals(h, r.getHeight());
    }

    @Test
    public void scrollShowsTheTopCardsLettersThenHidesThem() {
        startMain();
        // Twelve cards named "ax card" to "lx card" with numbers BT1-010 to BT1-021, so the card
        // at position 5 is "fx card".
        for (int i = 0; i < 12; i++)
            addCard("BT1-0" + (10 + i), (char) ('a' + i) + "x card");
        resumeMain();
        dbsulv l = main.mostCurrent._cardlist;
        list(l).setSelection(5);
        // Fetching row 5 lays the list out at the new selection, which shows the quick-letter
        // label as FX for "fx card".
        row(l, 5);
        assertTrue(l._lblquickletter.getVisible());
        assertEquals("FX", l._lblquickletter.getText());
        // After the default scroll delay plus 50 ms of looper time, the label must hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getScrollDefaultDelay() + 50));
        assertFalse(l._lblquickletter.getVisible());
    }

    @Test
    public void tappingThePictureOpensTheCardView() {
        main m = startMain();
        addCard("BT1-001", "Son Goku");
        addCard("BT1-002", "Vegeta");
        resumeMain();
        // Clicking the picture at child 20 of row 1 starts actcardview. Building it from that
        // intent shows Vegeta, so the intent carries the clicked card.
        row(main.mostCurrent._cardlist, 1).getChildAt(20).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(actcardview.class.getName(), i.getComponent().getClassName());
        Robolectric.buildActivity(actcardview.class, i).setup();
        idle();
        assertEquals("Vegeta", String.valueOf(actcardview.mostCurrent._lblname.getText()));
    }

    @Test
    public void emptyListsSayWhyAndALongPressOpensTheFilterMenu() throws Exception {
        main m = startMain();
        // Each empty list states its cause: nothing matches, no lists or decks exist, a loaded one
        // has no cards, filters hide its cards, or nothing is loaded.
        assertEquals("NO CARDS MATCH YOUR CURRENT FILTERS OR SEARCH", empty(m._cardlist));
        assertTrue(empty(m._favlist).startsWith("NO LISTS FOUND\n"));
        assertTrue(empty(m._decklist).startsWith("NO DECKS FOUND\n"));
        newList("New List", "Mine");
        newList("New Deck", "Pile");
        assertTrue(empty(m._favlist).startsWith("NO CARDS IN THIS LIST\n"));
        assertTrue(empty(m._decklist).startsWith("NO CARDS IN THIS DECK\n"));
        addCard("BT1-001", "Son Goku");
        starter._fav_deck_sql.getObject().execSQL("INSERT INTO favlists VALUES ('BT1-001','Mine',1)");
        starter._fav_deck_sql.getObject().execSQL("INSERT INTO decklists VALUES ('BT1-001','Pile',1)");
        // These filters leave no rows in either list, so both report filters rather than missing
        // cards, while the card list still shows its card.
        statemanager._setsetting(null, "favFilter", " AND color = 'Blue'");
        statemanager._setsetting(null, "deckFilter", " AND color = 'Blue'");
        resumeMain();
        assertEquals("NO CARDS IN THIS LIST MATCH YOUR CURRENT FILTERS", empty(m._favlist));
        assertEquals("NO CARDS IN THIS DECK MATCH YOUR CURRENT FILTERS", empty(m._decklist));
        assertEquals("", empty(m._cardlist));
        // Blank names mean no list or deck is loaded.
        starter._favname = "";
        starter._deckname = "";
        resumeMain();
        assertTrue(empty(m._favlist).startsWith("NO LIST LOADED\n"));
        assertTrue(empty(m._decklist).startsWith("NO DECK LOADED\n"));
        ((View) m._favlist._lblmeasure.getObject()).performLongClick();
        idle();
        assertEquals(actfiltermenu.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailingFilterIsRetriedWithoutIt() throws Exception {
        startMain();
        addCard("BT1-001", "Son Goku");
        addCard("BT1-002", "Vegeta");
        // A filter naming a missing column makes the card query fail. Main shows an error dialog
        // and runs again without the filter, so both cards show, and the saved cardQuery no longer
        // holds the bad filter.
        statemanager._setsetting(null, "cardFilter", " WHERE nosuchcolumn = 1");
        resumeMain();
        assertEquals("Error getting cards for Cards", shadowOf(dialog()).getTitle());
        assertEquals("Cards 2", main.mostCurrent._btncards.getText());
        assertEquals("Vegeta", text(row(main.mostCurrent._cardlist, 1), 1));
        assertFalse(statemanager._getsetting(null, "cardQuery").contains("nosuchcolumn"));
    }
}
