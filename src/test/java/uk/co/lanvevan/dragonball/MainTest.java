/*
 * Covers main's top-level flows as a user meets them. These are: first start creating the
 * databases and the backups folder, tab buttons switching panels and starter._currenttab, making
 * and loading lists and decks through the menu and its dialogs, and the chosen deck and list
 * returning after a restart. Most tests seed cards with addCard, then resume main so tab captions
 * and rows reflect them.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainTest extends AppTestBase {
    @Test
    public void startShowsTheTabsAndTheCardList() {
        startMain();
        addCard("BT1-001", "Son Goku", "BATTLE", "Red");
        addCard("BT1-002", "Vegeta", "BATTLE", "Blue");
        resumeMain();
        // The tab caption is the name followed by the row count.
        assertEquals("Cards 2", main.mostCurrent._btncards.getText());
        assertEquals("Son Goku", text(row(main.mostCurrent._cardlist, 0), 1));
    }

    @Test
    public void newDeckThenAddTwoShowsTheCardInTheDecksTab() {
        startMain();
        addCard("BT1-001", "Son Goku", "BATTLE", "Red");
        resumeMain();
        menu("New Deck");
        type("Saiyans");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saiyans", starter._deckname);
        // A long press on a card row opens its popup, and the add item named there puts two copies
        // in the deck. The decks tab then reads "Decks 2", and the row badge at child 24 reads
        // "2x".
        row(main.mostCurrent._cardlist, 0).performLongClick();
        idle();
        pick("Add 2 To Deck 'Saiyans'");
        assertEquals("Decks 2", main.mostCurrent._btndecks.getText());
        View badge = row(main.mostCurrent._decklist, 0).getChildAt(24);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2x", ((android.widget.TextView) badge).getText().toString());
    }

    @Test
    public void newListAddsItAndRefusesAnEmptyName() {
        startMain();
        menu("New List");
        // The name is trimmed, so " Favs " is stored as "Favs". Making a list also switches to the
        // fav tab.
        type(" Favs ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Favs", starter._favname);
        assertEquals("fav", starter._currenttab);
        menu("New List");
        // A blank name is refused with a message. The current list stays and no row is added, so
        // favs still counts 1.
        type("  ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("List Name is empty", shadowOf(dialog()).getMessage().toString());
        assertEquals("Favs", starter._favname);
        assertEquals("1", starter._fav_deck_sql.ExecQuerySingleResult("SELECT count(*) FROM favs"));
    }

    @Test
    public void loadListSwitchesLists() {
        startMain();
        addCard("BT1-001", "Son Goku");
        // Lists A and B are written directly. Loading B shows its one card with quantity 3 as
        // "Lists 1 (3x)", and loading A, which has no cards, gives "Lists 0".
        starter._fav_deck_sql.getObject().execSQL("INSERT INTO favs VALUES ('A'),('B')");
        starter._fav_deck_sql.getObject().execSQL("INSERT INTO favlists VALUES ('BT1-001','B',3)");
        menu("Load List");
        pick("B");
        assertEquals("B", starter._favname);
        assertEquals("Lists 1 (3x)", main.mostCurrent._btnlists.getText());
        assertEquals("Son Goku", text(row(main.mostCurrent._favlist, 0), 1));
        menu("Load List");
        pick("A");
        assertEquals("Lists 0", main.mostCurrent._btnlists.getText());
    }

    @Test
    public void tabButtonsSwitchThePanelShown() {
        main m = startMain();
        // Each tab button sets _currenttab to card, fav or deck, shows its own panel and hides the
        // one shown before.
        m._btnlists.getObject().performClick();
        idle();
        assertEquals("fav", starter._currenttab);
        assertTrue(m._pnllists.getObject().isShown());
        assertFalse(m._pnlcards.getObject().isShown());
        m._btndecks.getObject().performClick();
        idle();
        assertEquals("deck", starter._currenttab);
        assertTrue(m._pnldecks.getObject().isShown());
        assertFalse(m._pnllists.getObject().isShown());
        m._btncards.getObject().performClick();
        idle();
        assertEquals("card", starter._currenttab);
        assertTrue(m._pnlcards.getObject().isShown());
        assertFalse(m._pnldecks.getObject().isShown());
    }

    @Test
    public void firstStartCreatesTheDatabasesAndBackupsFolder() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // No user database exists before the first start. Afterwards the user database passes the
        // validity check, the cards table answers a count of rulings with 0, and a backups folder
        // exists.
        assertFalse(new File(dir, "dbsuser.db").exists());
        startMain();
        assertTrue(common.isDatabaseValid(main.processBA, dir.toString(), "dbsuser.db"));
        assertEquals("0", starter._cards_rules_sql.ExecQuerySingleResult("SELECT count(rulings) FROM cards"));
        assertTrue(new File(dir, "dbscards.db").exists());
        assertTrue(new File(dir, "backups").isDirectory());
    }

    @Test
    public void chosenDeckAndListAreCurrentAfterARestart() throws Exception {
        startMain();
        menu("New Deck");
        type("Saiyans");
        press(DialogInterface.BUTTON_POSITIVE);
        menu("New List");
        type("Wants");
        press(DialogInterface.BUTTON_POSITIVE);
        // Only pause comes before the new process here, so the deck, list and tab must already be
        // saved at pause.
        controller.pause();
        newProcess();
        main m = startMain();
        assertEquals("Saiyans", starter._deckname);
        assertEquals("Wants", starter._favname);
        // The list was made last, so the fav tab and its panel come back.
        assertEquals("fav", starter._currenttab);
        assertTrue(m._pnllists.getObject().isShown());
    }

    @Test
    public void oldFavlistsTableGainsItsQuantityColumn() {
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dbsuser.db");
        db.getParentFile().mkdirs();
        // Builds an old user database with untyped columns and no quantity in favlists. Start must
        // add the column and give the old row 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(db, null);
        for (String t : new String[] {"decks (name)", "decklists (cardnumber, deckname, quantity)", "favs (name)",
                "favlists (cardnumber, favname)", "DBVersion (version)"})
            old.execSQL("CREATE TABLE " + t);
        old.execSQL("INSERT INTO favlists VALUES ('BT1-001','Old')");
        old.close();
        startMain();
        assertEquals("1", starter._fav_deck_sql.ExecQuerySingleResult("SELECT quantity FROM favlists"));
    }
}
