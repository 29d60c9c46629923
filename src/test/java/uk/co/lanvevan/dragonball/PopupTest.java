/*
 * Exercises the long-press popup on rows of each of the three lists: adding copies to the loaded
 * list or deck, changing a quantity through a dialog, and removing a card. After each step the
 * tests check database counts, toasts and tab captions. fav and deck read BT1-001's count in the
 * current list and deck, so every test works on that one card.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.content.DialogInterface;

import org.junit.Test;

public class PopupTest extends AppTestBase {
    private static void newList(String item, String name) {
        menu(item);
        type(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Long presses row 0, idles so the popup appears, then picks the item by its exact text. That
     * text names the count and the target.
     */
    private static void popup(dbsulv l, String item) {
        row(l, 0).performLongClick();
        idle();
        pick(item);
    }

    private static void sql(String s) {
        starter._fav_deck_sql.getObject().execSQL(s);
    }

    private static int fav() throws Exception {
        return common.getCardCountInCurrentFav(null, "BT1-001");
    }

    private static int deck() throws Exception {
        return common.getCardCountInCurrentDeck(null, "BT1-001");
    }

    @Test
    public void fromCardsAddNToTheListAndTheDeck() throws Exception {
        main m = startMain();
        addCard("BT1-001", "Son Goku");
        resumeMain();
        newList("New Deck", "Pile");
        // With a deck but no list loaded, the list item reads as a refusal. Picking it changes
        // nothing and shows no toast.
        popup(m._cardlist, "Can not add to List - No List is loaded");
        assertEquals(0, deck());
        assertEquals(0, shownToastCount());
        newList("New List", "Mine");
        // Clicking child 23 opens the same popup as a long press.
        row(m._cardlist, 0).getChildAt(23).performClick();
        idle();
        pick("Add 3 To Deck 'Pile'");
        assertEquals(3, deck());
        assertEquals(0, fav());
        assertEquals("Son Goku - 3 Added to Deck 'Pile'", getTextOfLatestToast());
        assertEquals("Decks 3", m._btndecks.getText());
        // Once the card is in the deck, the item reads "Already In". Picking it adds nothing and
        // shows no toast, so the toast count stays at 1.
        popup(m._cardlist, "Already In Deck 'Pile'");
        assertEquals(1, shownToastCount());
        popup(m._cardlist, "Add 2 To List 'Mine'");
        assertEquals(2, fav());
        assertEquals(3, deck());
        assertEquals("Son Goku - 2 Added to List 'Mine'", getTextOfLatestToast());
        assertEquals("Lists 1 (2x)", m._btnlists.getText());
        assertEquals("2x", text(row(m._favlist, 0), 24));
        popup(m._cardlist, "Already In List 'Mine'");
        assertEquals(2, fav());
        assertEquals(2, shownToastCount());
    }

    @Test
    public void fromListsRemoveChangeQuantityAndAddToTheDeck() throws Exception {
        main m = startMain();
        addCard("BT1-001", "Son Goku");
        newList("New List", "Mine");
        sql("INSERT INTO favlists VALUES ('BT1-001','Mine',2)");
        resumeMain();
        // With no deck loaded the deck item is a refusal, and it shows no toast.
        popup(m._favlist, "Can not add to Deck - No Deck is loaded");
        assertEquals(0, shownToastCount());
        newList("New Deck", "Pile");
        popup(m._favlist, "Change Card Quantity");
        // The quantity dialog starts with the current count. Confirming it unchanged shows no
        // toast.
        assertEquals("2", find(dialog().getWindow().getDecorView(), android.widget.EditText.class).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, shownToastCount());
        popup(m._favlist, "Change Card Quantity");
        type("5");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, fav());
        assertEquals("Son Goku - Count Changed to 5 in List 'Mine'", getTextOfLatestToast());
        assertEquals("Lists 1 (5x)", m._btnlists.getText());
        assertEquals("5x", text(row(m._favlist, 0), 24));
        // From the lists tab the deck add offers 2 copies, not the list's 5.
        popup(m._favlist, "Add 2 To Deck 'Pile'");
        assertEquals(2, deck());
        assertEquals("Decks 2", m._btndecks.getText());
        popup(m._favlist, "Already In Deck 'Pile'");
        assertEquals(2, deck());
        assertEquals(2, shownToastCount());
        // Removing from the list leaves the deck's copies as they were.
        popup(m._favlist, "Remove from List 'Mine'");
        assertEquals(0, fav());
        assertEquals("Son Goku - Removed from List 'Mine'", getTextOfLatestToast());
        assertEquals("Lists 0", m._btnlists.getText());
        assertEquals(2, deck());
    }

    @Test
    public void fromDecksRemoveChangeQuantityAndAddToTheList() throws Exception {
        main m = startMain();
        addCard("BT1-001", "Son Goku");
        newList("New Deck", "Pile");
        sql("INSERT INTO decklists VALUES ('BT1-001','Pile',2)");
        resumeMain();
        popup(m._decklist, "Can not add to List - No List is loaded");
        assertEquals(0, shownToastCount());
        newList("New List", "Mine");
        popup(m._decklist, "Change Card Quantity");
        type("4");
        // The neutral button closes the dialog without saving, so the count stays at 2.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, deck());
        popup(m._decklist, "Change Card Quantity");
        type("4");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, deck());
        assertEquals("Son Goku - Count Changed to 4 in Deck 'Pile'", getTextOfLatestToast());
        assertEquals("Decks 4", m._btndecks.getText());
        assertEquals("4x", text(row(m._decklist, 0), 24));
        // From the decks tab the list add offers 3 copies, and the Lists caption then reads "Lists
        // 1 (3x)".
        popup(m._decklist, "Add 3 To List 'Mine'");
        assertEquals(3, fav());
        assertEquals("Lists 1 (3x)", m._btnlists.getText());
        popup(m._decklist, "Already In List 'Mine'");
        assertEquals(3, fav());
        assertEquals(2, shownToastCount());
        popup(m._decklist, "Remove from Deck 'Pile'");
        assertEquals(0, deck());
        assertEquals("Son Goku - Removed from Deck 'Pile'", getTextOfLatestToast());
        assertEquals("Decks 0", m._btndecks.getText());
    }
}
