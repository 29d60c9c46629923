/*
 * Checks the data layer through its settings and database helpers. Search results follow the saved
 * term, set filter and card filter. The user-database check accepts only files with the expected
 * tables, an older favlists table gains a quantity column at start, and saved state outlasts a new
 * process. Each test starts main, writes settings through statemanager, then resumes main so the
 * card list runs its query again, and reads rows back from the cursor or the views.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

public class DataTest extends AppTestBase {
    /**
     * Saves the term and the set filter as settings and resumes main so the card list rebuilds its
     * cursor from them. It then joins every row's name with a trailing comma: no rows give "", and
     * two rows give a string such as "Goku,Zed Goku,".
     */
    private String search(String term, String sets) throws Exception {
        statemanager._setsetting(main.processBA, "CurrentSearch", term);
        statemanager._setsetting(main.processBA, "FilterSetsSearch", sets);
        resumeMain();
        SQL.CursorWrapper c = main.mostCurrent._cardlist._cursorcards;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.getRowCount(); i++) {
            c.setPosition(i);
            b.append(c.GetString("name")).append(',');
        }
        return b.toString();
    }

    @Test
    public void searchTakesItsFilterSetOrdersByWhereTheTermStartsAndEscapesQuotes() throws Exception {
        startMain();
        addCard("BT1-001", "A Goku", "BATTLE", "Red");
        addCard("BT1-002", "Goku", "BATTLE", "Blue");
        addCard("BT1-003", "Zed Goku", "BATTLE", "Blue");
        addCard("BT1-004", "Goku's Rage", "BATTLE", "Red");
        addCard("BT1-005", "Goku@Vegeta", "BATTLE", "Red");
        addCard("F-001", "Goku Promo", "BATTLE", "Blue");
        // The expected order for set 1 puts names that start with the term first, alphabetically,
        // then names that only contain it. F-001 appears only under set 2.
        String std = "Goku,Goku's Rage,Goku@Vegeta,A Goku,Zed Goku,";
        assertEquals(std, search("goku", "1"));
        assertEquals("Goku Promo,", search("goku", "2"));
        // Under set 3 a card filter with its own WHERE and ORDER BY is honored. Only the three
        // Blue cards come back, name descending, and the Promo card is no longer left out.
        statemanager._setsetting(main.processBA, "cardFilter", " WHERE color LIKE '%Blue%' ORDER BY name DESC");
        assertEquals("Zed Goku,Goku Promo,Goku,", search("goku", "3"));
        // With FilterSearch on and no set given, the card filter still applies, so the result
        // matches the set 3 result.
        statemanager._setsetting(main.processBA, "FilterSearch", "true");
        assertEquals("Zed Goku,Goku Promo,Goku,", search("goku", ""));
        // With FilterSearch off the card filter is dropped, and the standard order returns
        // although the set is empty.
        statemanager._setsetting(main.processBA, "FilterSearch", "false");
        assertEquals(std, search("goku", ""));
        // Simple search gives plain alphabetical order. The apostrophe in "goku's" must still give
        // a working query, and "ku/ve" has to match the @ in Goku@Vegeta.
        statemanager._setsetting(main.processBA, "SimpleSearch", "true");
        assertEquals("A Goku,Goku,Goku's Rage,Goku@Vegeta,Zed Goku,", search("goku", "1"));
        assertEquals("Goku's Rage,", search("goku's", "1"));
        assertEquals("Goku@Vegeta,", search("ku/ve", "1"));
    }

    @Test
    public void onlyAUserDatabaseIsValid() throws Exception {
        startMain();
        BA ba = main.processBA;
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A byte copy of the user database under another name and extension passes, so the check
        // goes by the file's contents.
        Files.copy(new File(dir, "dbsuser.db").toPath(), new File(dir, "backup.dbsbk").toPath());
        assertTrue(common.isDatabaseValid(ba, dir.getPath(), "backup.dbsbk"));
        // A database with decks, favs and DBVersion but no list tables fails.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "nolists.db"), null);
        db.execSQL("CREATE TABLE decks (name TEXT)");
        db.execSQL("CREATE TABLE favs (name TEXT)");
        db.execSQL("CREATE TABLE DBVersion (version INTEGER)");
        db.close();
        assertFalse(common.isDatabaseValid(ba, dir.getPath(), "nolists.db"));
        // Adding list tables whose columns differ from the real ones still fails.
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "nolists.db"), null);
        db.execSQL("CREATE TABLE decklists (cardnumber TEXT)");
        db.execSQL("CREATE TABLE favlists (number TEXT)");
        db.close();
        assertFalse(common.isDatabaseValid(ba, dir.getPath(), "nolists.db"));
        // A text file is rejected and left in place, so a failed check does not remove the file.
        Files.writeString(new File(dir, "notes.txt").toPath(), "no database here, just some text");
        assertFalse(common.isDatabaseValid(ba, dir.getPath(), "notes.txt"));
        assertTrue(new File(dir, "notes.txt").exists());
        // hasTable finds DECKS in upper case. hasColumn on the live user database finds quantity
        // in favlists but not number.
        assertTrue(common.hasTable(ba, starter._fav_deck_sql, "DECKS"));
        assertFalse(common.hasTable(ba, starter._fav_deck_sql, "cards"));
        assertTrue(common.hasColumn(ba, starter._fav_deck_sql, "favlists", "quantity"));
        assertFalse(common.hasColumn(ba, starter._fav_deck_sql, "favlists", "number"));
    }

    @Test
    public void anOldListTableGetsItsQuantityAtStart() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        // Writes the user database before main first starts, with favlists lacking quantity. Start
        // must add the column and read the old row as 1.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "dbsuser.db"), null);
        for (String t : new String[] {"decks (name TEXT)", "decklists (cardnumber TEXT, deckname TEXT, quantity INTEGER)",
                "favs (name TEXT)", "favlists (cardnumber TEXT, favname TEXT)", "DBVersion (version INTEGER)"})
            db.execSQL("CREATE TABLE " + t);
        db.execSQL("INSERT INTO favlists VALUES ('BT1-001', 'Old')");
        db.close();
        startMain();
        BA ba = main.processBA;
        assertTrue(common.hasColumn(ba, starter._fav_deck_sql, "favlists", "quantity"));
        assertEquals(1, common.getCardQuantityInFav(ba, "BT1-001", "Old"));
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        startMain();
        // The search term, the deck and list names and the decks tab picked by click must all
        // return after main is destroyed and a new process starts.
        statemanager._setsetting(main.processBA, "CurrentSearch", "Goku");
        starter._deckname = "D";
        starter._favname = "F";
        main.mostCurrent._btndecks.getObject().performClick();
        controller.pause().stop().destroy();
        newProcess();
        startMain();
        assertEquals("D", starter._deckname);
        assertEquals("F", starter._favname);
        assertEquals("deck", starter._currenttab);
        assertEquals(View.VISIBLE, main.mostCurrent._pnldecks.getObject().getVisibility());
        assertEquals("Goku", statemanager._getsetting(main.processBA, "CurrentSearch"));
    }
}
