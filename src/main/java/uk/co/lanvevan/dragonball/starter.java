package uk.co.lanvevan.dragonball;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

public class starter {
    public static BA processBA;
    // the user database (decks and lists) and the card database
    public static SQL _fav_deck_sql = null;
    public static SQL _cards_rules_sql = null;
    // the current deck, list and tab ("card", "fav" or "deck")
    public static String _deckname = "";
    public static String _favname = "";
    public static String _currenttab = "";
    public static boolean _movelistsback = false;

    public static String _process_globals() throws Exception {
        _fav_deck_sql = new SQL();
        _cards_rules_sql = new SQL();
        _deckname = "";
        _favname = "";
        _currenttab = "card";
        _movelistsback = Common.False;
        return "";
    }

    public static String _service_create() throws Exception {
        boolean newdb = false;
        // the user database, with its tables when the file is new
        newdb = Common.Not(Common.File.Exists(Common.File.getDirInternal(), "dbsuser.db"));
        _fav_deck_sql.Initialize(Common.File.getDirInternal(), "dbsuser.db", Common.True);
        if (newdb) {
            _fav_deck_sql.ExecNonQuery("CREATE TABLE decks (name TEXT)");
            _fav_deck_sql.ExecNonQuery("CREATE TABLE decklists (cardnumber TEXT, deckname TEXT, quantity INTEGER)");
            _fav_deck_sql.ExecNonQuery("CREATE TABLE favs (name TEXT)");
            _fav_deck_sql.ExecNonQuery("CREATE TABLE favlists (cardnumber TEXT, favname TEXT, quantity INTEGER)");
            _fav_deck_sql.ExecNonQuery("CREATE TABLE DBVersion (version INTEGER)");
        }
        // the card database; the app ships no card data, so a new one is empty
        newdb = Common.Not(Common.File.Exists(Common.File.getDirInternal(), "dbscards.db"));
        _cards_rules_sql.Initialize(Common.File.getDirInternal(), "dbscards.db", Common.True);
        if (newdb) {
            _cards_rules_sql.ExecNonQuery("CREATE TABLE cards (number TEXT, name TEXT, type TEXT, color TEXT,"
                    + " rarity TEXT, power TEXT, cost TEXT, combocost TEXT, combopower TEXT, character TEXT,"
                    + " trait TEXT, era TEXT, skill TEXT, rulings TEXT)");
        }
        common.upgradeFavListsTable(processBA);
        // old backups are copied into this folder
        Common.File.MakeDir(common.getStorageDir(processBA), "backups");
        // the deck, list and tab current when the state was last saved
        _deckname = statemanager._getsetting(processBA, "CurrentDeckName");
        _favname = statemanager._getsetting(processBA, "CurrentFavName");
        _currenttab = statemanager._getsettingwithdefault(processBA, "CurrentTab", "card");
        return "";
    }
}
