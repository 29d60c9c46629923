/*
 * Static helpers shared by the app's screens. They read and change deck and favourite-list rows in
 * starter._fav_deck_sql, look up card type, name and rarity in starter._cards_rules_sql, and build
 * card queries for the search, deck and favourite views, which they store through statemanager.
 * They also turn card text into coloured rich text. The methods named for the current deck or list
 * pass starter._deckname or starter._favname to a general method that takes the name explicitly.
 * _process_globals must run before formatCardText or getColorByName, because the colour fields
 * stay 0 until then. getListOfCurrentDeck drives a resumable state machine that writes the deck
 * out section by section.
 */
package uk.co.lanvevan.dragonball;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

/**
 * Works as a code module: every method is static and called through the class name, and getObject
 * refuses to hand out an instance.
 */
public class common {
    private static common mostCurrent = new common();
    // ── GLOBAL VARIABLES ───────────────────────────────────────────────────────────
    public static int darkRed = 0;
    public static int darkGreen = 0;
    public static int darkBlue = 0;
    public static int darkYellow = 0;
    public static int black = 0;
    public static int white = 0;
    public static int gray = 0;
    public static int red = 0;
    public static int green = 0;
    public static int blue = 0;
    public static int yellow = 0;
    public static int cyan = 0;
    public static int pink = 0;
    public static int blackText = 0;
    public static int whiteText = 0;
    public static int orange = 0;
    public static int brown = 0;
    /**
     * Both are int copies taken inside _process_globals, so they keep the black and gray values of
     * that moment even if those fields are changed later.
     */
    public static int backgroundColour = 0;
    public static int labelColour = 0;
    /**
     * Created in _process_globals; getAndroidDrawable calls the library's static lookup rather
     * than this instance.
     */
    public static AndroidResources androidResources = null;
    /**
     * All four strings are filled by main._decodestring inside _process_globals. getSelectedValue
     * picks encodedString3 when useEncodedString3 is true and encodedString4 otherwise.
     */
    public static String encodedString1 = "";
    public static String encodedString2 = "";
    public static boolean useEncodedString3 = false;
    public static String encodedString3 = "";
    public static String encodedString4 = "";
    public Common __c = null;
    public main mainModule = null;
    public dbutils dbUtils = null;
    public actcardview cardViewActivity = null;
    public actbackup backupActivity = null;
    public actfiltermenu filterMenuActivity = null;
    public starter starterModule = null;
    public actsearch searchActivity = null;
    public statemanager stateManager = null;

    /**
     * A code module has no instance object to return, so any caller asking for one gets a
     * RuntimeException instead of a value.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Writes each list item, converted to text, onto the caller's builder as its own line ending
     * in "\n", keeping list order. The result is the changed builder; the returned string is
     * always empty.
     */
    public static String appendLines(BA _ba, List _sl,
                                     StringBuilderWrapper _decklist) throws Exception {
        int limit1 = 0;
        int index0 = 0;

        // With an empty list the limit is -1, so the loop body never runs and the builder is left
        // unchanged.
        limit1 = _sl.getSize() - 1;
        index0 = 0;
        for (; index0 <= limit1; index0++) {
            _decklist.Append(BA.ObjectToString(_sl.Get(index0)) + "\n");
        }
        return "";
    }

    /**
     * Targets whichever deck starter._deckname names at the moment of the call. Like
     * addCardToDeck, it does not look for an existing row first.
     */
    public static String addCardToCurrentDeck(BA _ba, String _cardnumber,
                                              int _quantity) throws Exception {
        common.addCardToDeck(_ba, _cardnumber, starter._deckname, _quantity);
        return "";
    }

    public static String addCardToCurrentFav(BA _ba, String _cardnumber,
                                             int _quantity) throws Exception {
        common.addCardToFavList(_ba, _cardnumber, starter._favname, _quantity);
        return "";
    }

    /**
     * Inserts one decklists row holding cardnumber, deckname and quantity. dbutils._insertrows
     * takes a list of column-to-value maps, so a one-item list is built. Nothing here checks
     * whether the card is already in the deck; isCardInDeck answers that, and
     * setCardQuantityInDeck changes the count of an existing row.
     */
    public static String addCardToDeck(BA _ba, String _cardnumber, String _deckname,
                                       int _quantity) throws Exception {
        List lst = new List();
        lst.Initialize();
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardnumber);
        m.Put("deckname", _deckname);
        m.Put("quantity", _quantity);
        // The list holds the raw map behind the wrapper, which is the form dbutils reads column
        // names and values from.
        lst.Add(m.getObject());
        // add the list to the deck table
        dbutils._insertrows(_ba, starter._fav_deck_sql, "decklists", lst);

        return "";
    }

    /**
     * Same as addCardToDeck, but writes to favlists with the list name in the favname column.
     */
    public static String addCardToFavList(BA _ba, String _cardnumber,
                                          String _favname, int _quantity) throws Exception {
        List lst = new List();
        lst.Initialize();
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardnumber);
        m.Put("favname", _favname);
        m.Put("quantity", _quantity);
        lst.Add(m.getObject());
        // add the list to the fav list table
        dbutils._insertrows(_ba, starter._fav_deck_sql, "favlists", lst);

        return "";
    }

    /**
     * Reads at most one favlists row only to count its columns. A two-column table gets a quantity
     * column of type TEXT that defaults to '1', so every existing favourite then counts as one
     * copy. After the upgrade the table has three columns, so a second call changes nothing, and
     * tables with any other column count are left alone.
     */
    public static String upgradeFavListsTable(BA _ba) throws Exception {
        SQL.CursorWrapper cur = null;
        // a favlists table with only two columns has no quantity field yet
        cur = new SQL.CursorWrapper();
        // The column count is known from the cursor even when favlists has no rows, so the check
        // also works on an empty table.
        cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                starter._fav_deck_sql.ExecQuery("SELECT * FROM favlists LIMIT 0,1"));
        if (cur.getColumnCount() == 2) {
            // create the quantity field
            starter._fav_deck_sql.ExecNonQuery("ALTER TABLE favlists ADD COLUMN quantity TEXT DEFAULT '1'");
        }
        // The cursor is closed on both paths, whether or not the column was added.
        cur.Close();

        return "";
    }

    /**
     * Finds a text size from 5 to 11 at which the label's text fits its width. It bisects the
     * range, measuring the string with the label's typeface on the given canvas at each candidate
     * size, and leaves the label holding the text and the last size tried. On a cache hit it
     * applies the cached size and returns 0 instead of the size. The cache key is the text alone,
     * so labels of different widths sharing one cache map share results.
     */
    public static int fitTextSize(BA _ba, CanvasWrapper _cvs, LabelWrapper _label,
                                  String _txt, boolean _usecache,
                                  Map _calctextsizecache) throws Exception {
        int current = 0;
        int previous = 0;
        int high = 0;
        int low = 0;
        int mid = 0;
        // The text is set before anything else, so it is on the label both on a cache hit and when
        // getText is measured below.
        _label.setText(BA.ObjectToCharSequence(_txt));
        if (_usecache) {
            // check if a previous calculation is in cache
            if (_calctextsizecache.ContainsKey(_txt)) {
                _label.setTextSize((float) (BA.ObjectToNumber(_calctextsizecache.Get(_txt))));
                // size was taken from the cache --> return zero value
                return 0;
            }
        }
        // current and previous start unequal (12 and 0), so the search loop runs at least once;
        // low and high bound the candidate sizes.
        current = 12;
        previous = 0;
        low = 5;
        high = 12;
        mid = 0;
        // binary search until the middle size stops changing
        while (current != previous) {
            // Dividing by 2.0 and casting floors the middle, e.g. (5 + 12) / 2.0 = 8.5 becomes 8.
            mid = (int) ((low + high) / 2.0);
            _label.setTextSize(mid);
            // The width is measured for the label's current text and typeface at size mid and
            // compared with the label's current width. A size that is too wide lowers the upper
            // bound; one that fits raises the lower bound.
            if (_cvs.MeasureStringWidth(_label.getText(), _label.getTypeface(),
                    mid) > _label.getWidth()) {
                previous = current;
                current = mid;
                high = mid;
            } else {
                previous = current;
                current = mid;
                low = mid;
            }
        }
        if (_usecache) {
            // put calculation result to cache
            _calctextsizecache.Put(_txt, mid);
        }
        return mid;
    }

    /**
     * Builds a SELECT over cards from stored settings: CurrentSearch, FilterSearch,
     * FilterSetsSearch, SimpleSearch and, when includeFilter is true, cardFilter. The text is
     * saved under cardQuery, state is persisted and the builder is returned. There are three
     * shapes: with no search text, the filter or a default name order is used; in filter-set mode
     * "3", the name condition is merged into the filter's WHERE and the filter's ORDER BY is kept;
     * otherwise a fresh WHERE on name gets a card-number condition and an ordering.
     */
    public static StringBuilderWrapper buildSearchQuery(BA _ba,
                                                        boolean includeFilter) throws Exception {
        StringBuilderWrapper searchquery = null;
        String query = "";
        String filterquery = "";
        String orderby = "";
        boolean filtersearch = false;
        String filtersets = "";
        searchquery = new StringBuilderWrapper();
        searchquery.Initialize();
        // Every '/' in the search text becomes '@', the separator kept inside stored card names
        // (getCardNamePart splits on it and getCardListByType shows it as " / "). A name typed as
        // displayed therefore still matches.
        query = statemanager._getsettingwithdefault(_ba, "CurrentSearch", "");
        // replace forward slash character
        query = query.replace("/", "@");
        // check if search = filter mode
        filtersearch = BA.ObjectToBoolean(statemanager._getsettingwithdefault(_ba,
                "FilterSearch", BA.ObjectToString(false)));
        // An empty FilterSetsSearch falls back to "3" while FilterSearch is true and to "1"
        // otherwise, so the branches below always see a value.
        filtersets = statemanager._getsetting(_ba, "FilterSetsSearch");
        if (filtersets.equals("")) {
            if (filtersearch) {
                filtersets = "3";// search is currently in filter mode
            } else {
                filtersets = "1";// standard
            }
        }
        // get existing filter query to append it to search
        searchquery.Append("SELECT * FROM cards");// base query
        // When includeFilter is false, filterquery stays empty, so even filter-set mode "3"
        // produces a plain WHERE on name.
        if (includeFilter) {
            // append filter to the query if its on
            filterquery = statemanager._getsettingwithdefault(_ba, "cardFilter", "");
        }
        // set the ORDER BY clause
        if (query.equals("")) {
            // The stored filter text is appended straight after "SELECT * FROM cards", so it has
            // to bring its own leading space and its own WHERE or ORDER BY clause.
            if ((filterquery).length() > 0) {
                // just append the filter query
                searchquery.Append(filterquery);
            } else {
                // default order if a filter is not present
                searchquery.Append(" ORDER BY name COLLATE NOCASE");
            }
        } else if (filtersets.equals("3")) {

            // Show filtered search results only
            // get ORDER BY from filterquery and remove from filterquery
            int queryOrderByPos = filterquery.indexOf(" ORDER BY");
            // The filter is split at its first " ORDER BY". For " WHERE x=1 ORDER BY y",
            // filterquery becomes " WHERE x=1" and orderby becomes " ORDER BY y", so the name
            // condition can go between the two.
            if (queryOrderByPos > -1) {
                orderby = filterquery.substring(queryOrderByPos);
                filterquery = filterquery.substring(0, queryOrderByPos);
            }
            // append filter query before adding searchquery
            if ((filterquery).length() > 0) {
                // A remaining filter ends in its WHERE conditions, so AND extends them. With no
                // filter, WHERE starts the clause.
                searchquery.Append(filterquery).Append(" AND");
            } else {
                searchquery.Append(" WHERE");
            }
            // The % on both sides makes this a substring match on name. escapeSql doubles any
            // quote so the term stays inside the literal.
            searchquery.Append(" name LIKE '%")
                    .Append(escapeSql(_ba, query)).Append("%'");
            // append order by filter
            searchquery.Append(orderby);
        } else {

            // This branch ignores cardFilter. FilterSetsSearch "1" then excludes card numbers
            // starting with F, "2" keeps only those, and any other value adds no number condition.
            searchquery.Append(" WHERE name LIKE '%")
                    .Append(escapeSql(_ba, query)).Append("%'");

            // set query per filtersets
            if (filtersets.equals("1")) {
                // standard
                searchquery.Append(" and NOT(number like 'F%')");
            } else if (filtersets.equals("2")) {
                // promo
                searchquery.Append(" and number like 'F%'");
            }
            // SimpleSearch set to true forces plain name order even when the SQLite version would
            // allow INSTR.
            boolean SimpleSearch = BA.ObjectToBoolean(
                    statemanager._getsettingwithdefault(_ba, "SimpleSearch", BA.ObjectToString(false)));
            // INSTR ordering is only used with a supported SQLite version
            if (common.isSqliteVersionSupported(_ba) && Common.Not(SimpleSearch)) {
                // adds weight to order results so titles
                // with a hit for search term appear
                // before a title that contains term later in string
                searchquery.Append(" ORDER BY INSTR(LOWER(name),LOWER('")
                        .Append(escapeSql(_ba, query)).Append("')),name");
            } else {
                // append ORDER clause to search
                searchquery.Append(" ORDER BY name");
            }
        }
        // save query
        statemanager._setsetting(_ba, "cardQuery", BA.ObjectToString(searchquery));
        // Persisting right after setting makes the saved cardQuery survive even if the app stops
        // before the next save.
        statemanager._savestate(_ba);
        return searchquery;
    }

    /**
     * Builds "SELECT * FROM cards WHERE number IN (...)" from the current deck's card numbers,
     * each quoted and escaped. It then appends deckFilter when asked, or a case-insensitive name
     * order. The text is saved under deckQuery and persisted. For numbers A1 and B'2 the list
     * reads " number IN ('A1','B''2')". An empty deck gives " number IN ()", which SQLite accepts
     * and which matches no card.
     */
    public static StringBuilderWrapper buildDeckQuery(BA _ba, boolean _includefilter) throws Exception {
        StringBuilderWrapper decksquery = null;
        String filterquery = "";
        List lst = new List();
        StringBuilderWrapper wildcardfilter = null;
        decksquery = new StringBuilderWrapper();
        decksquery.Initialize();
        lst = common.getDeckCardNumbers(_ba, "");
        // build string for this in query
        wildcardfilter = new StringBuilderWrapper();
        wildcardfilter.Initialize();
        int limit6 = 0;
        int index6 = 0;
        // Loop to append card numbers
        wildcardfilter.Append(" number IN (");
        limit6 = lst.getSize() - 1;
        index6 = 0;
        for (; index6 <= limit6; index6++) {
            wildcardfilter.Append("'").Append(
                    escapeSql(_ba, BA.ObjectToString(lst.Get(index6)))).Append("'");
            // A comma goes only between items, never after the last one.
            if (index6 < lst.getSize() - 1) {
                wildcardfilter.Append(",");
            }
        }
        wildcardfilter.Append(")");// close query
        // construct decks query
        // base query
        decksquery.Append("SELECT * FROM cards WHERE");
        // deck query
        decksquery.Append(BA.ObjectToString(wildcardfilter));
        // append filter to the deck query if feature is on

        if (_includefilter) {
            filterquery = statemanager._getsettingwithdefault(_ba, "deckFilter", "");
        }
        // set the ORDER BY clause
        if ((filterquery).length() > 0) {
            // just append the filter query
            decksquery.Append(filterquery);
        } else {
            // default order if a filter is not present
            decksquery.Append(" ORDER BY name COLLATE NOCASE");
        }
        // save query
        statemanager._setsetting(_ba, "deckQuery", BA.ObjectToString(decksquery));
        statemanager._savestate(_ba);
        return decksquery;
    }

    /**
     * Same construction as buildDeckQuery, using the current favourite list's card numbers, the
     * favFilter setting, and favQuery as the saved key.
     */
    public static StringBuilderWrapper buildFavQuery(BA _ba, boolean _includefilter) throws Exception {
        StringBuilderWrapper favquery = null;
        String filterquery = "";
        List lst = new List();
        StringBuilderWrapper wildcardfilter = null;
        favquery = new StringBuilderWrapper();
        favquery.Initialize();
        lst = common.getFavCardNumbers(_ba);
        // build string for this in query
        wildcardfilter = new StringBuilderWrapper();
        wildcardfilter.Initialize();
        int limit12 = 0;
        int index12 = 0;
        // Loop to append card numbers
        wildcardfilter.Append(" number IN (");
        limit12 = lst.getSize() - 1;
        index12 = 0;
        for (; index12 <= limit12; index12++) {
            wildcardfilter.Append("'").Append(
                    escapeSql(_ba, BA.ObjectToString(lst.Get(index12)))).Append("'");
            if (index12 < lst.getSize() - 1) {
                wildcardfilter.Append(",");
            }
        }
        wildcardfilter.Append(")");// close query
        // construct favorites query
        // base query
        favquery.Append("SELECT * FROM cards WHERE");
        // fav query
        favquery.Append(BA.ObjectToString(wildcardfilter));
        // append filter to the fav query if feature is on
        if (_includefilter) {
            filterquery = statemanager._getsettingwithdefault(_ba, "favFilter", "");
        }
        // set the ORDER BY clause
        if ((filterquery).length() > 0) {
            // just append the filter query
            favquery.Append(filterquery);
        } else {
            // default order if a filter is not present
            favquery.Append(" ORDER BY name COLLATE NOCASE");
        }
        // save query
        statemanager._setsetting(_ba, "favQuery", BA.ObjectToString(favquery));
        statemanager._savestate(_ba);
        return favquery;
    }

    /**
     * Adds up the quantities of the current deck, counting cards whose type starts with "Z-"
     * separately. Each card number costs two queries: its type from the card database and its
     * quantity from the user database. With 50 main cards and 2 Z- cards the text is "50(2)"; with
     * no Z- cards it is "50", and an empty deck gives "0".
     */
    public static String getDeckCountText(BA _ba) throws Exception {
        String countstr = "";
        int deckcount = 0;
        List cardnumbers = new List();
        String lastcardnumber = "";
        int lastcardcount = 0;
        String query = "";
        int extralistcount = 0;
        String cardtype = "";
        cardnumbers = common.getDeckCardNumbers(_ba, "");
        int limit4 = 0;
        int index4 = 0;
        limit4 = cardnumbers.getSize() - 1;
        index4 = 0;
        for (; index4 <= limit4; index4++) {
            lastcardnumber = BA.ObjectToString(cardnumbers.Get(index4));
            query = "SELECT type FROM cards WHERE number = '"
                    + escapeSql(_ba, lastcardnumber) + "'";
            lastcardcount = common.getCardCountInCurrentDeck(_ba,
                    lastcardnumber);
            // trimString turns a null single result, such as a card number unknown to the card
            // database, into "". That card is then counted in the main total.
            cardtype = common.trimString(_ba,
                    starter._cards_rules_sql.ExecQuerySingleResult(query));
            if (cardtype.startsWith("Z-")) {
                // Card belongs to the extra deck
                extralistcount = extralistcount + lastcardcount;
            } else {
                // Card belongs to the main deck
                deckcount = deckcount + lastcardcount;
            }
        }
        countstr = BA.NumberToString(deckcount);
        // show extra deck
        if (extralistcount > 0) {
            countstr = countstr + "(" + BA.NumberToString(extralistcount) + ")";
        }
        return countstr;
    }

    /**
     * Only existence matters, so both the SQL and the dbutils limit stop at one row; a non-empty
     * result means the card is listed in that deck.
     */
    public static boolean isCardInDeck(BA _ba, String _cardnumber,
                                       String _deckname) throws Exception {
        List lst = new List();
        String query = "";
        // query to check if card is in current deck
        query = "SELECT cardnumber FROM decklists WHERE (cardnumber='"
                + escapeSql(_ba, _cardnumber) + "') AND (deckname='"
                + escapeSql(_ba, _deckname) + "') LIMIT 1";
        lst = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 1);
        return lst.getSize() > 0;
    }

    /**
     * Same existence check as isCardInDeck, against favlists and the favname column.
     */
    public static boolean isCardInFav(BA _ba, String _cardnumber,
                                      String _favname) throws Exception {
        List lst = new List();
        String query = "";
        // query to check if card is in fav list
        query = "SELECT cardnumber FROM favlists WHERE (cardnumber='"
                + escapeSql(_ba, _cardnumber) + "') AND (favname='"
                + escapeSql(_ba, _favname) + "') LIMIT 1";
        lst = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 1);
        return lst.getSize() > 0;
    }

    /**
     * Opens the file with create set to false, so a missing file fails instead of being made
     * empty. The failure is recorded as the last exception and false is returned. A valid file
     * needs all six tables, matched case-insensitively by hasTable, and a cardnumber column in
     * both decklists and favlists. The && chain stops at the first missing table.
     */
    public static boolean isDatabaseValid(BA _ba, String _sqldir,
                                          String _sqlname) throws Exception {
        boolean valid = false;
        SQL sql = new SQL();
        try {
            sql.Initialize(_sqldir, _sqlname, false);
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            // fail
            sql.Close();
            return false;
        }
        valid = common.hasTable(_ba, sql, "android_metadata")
                && common.hasTable(_ba, sql, "DBVersion")
                && common.hasTable(_ba, sql, "decklists")
                && common.hasTable(_ba, sql, "decks")
                && common.hasTable(_ba, sql, "favlists")
                && common.hasTable(_ba, sql, "favs");
        // the list tables must also contain the cardnumber column
        if (valid) {
            valid = common.hasColumn(_ba, sql, "decklists", "cardnumber")
                    && common.hasColumn(_ba, sql, "favlists", "cardnumber");
        }
        sql.Close();
        return valid;
    }

    /**
     * Opens a server socket on a fixed port only to ask it for addresses. The result is true when
     * either the general IP or the Wi-Fi IP is non-empty, and the socket is closed before
     * returning.
     */
    public static boolean hasNetworkIp(BA _ba) throws Exception {
        String wifiip = "";
        SocketWrapper.ServerSocketWrapper ws = null;
        String globalip = "";
        ws = new SocketWrapper.ServerSocketWrapper();
        ws.Initialize((_ba.processBA != null ? _ba.processBA : _ba), 21341, "Net");
        // Attempt to get local network IP
        globalip = ws.GetMyIP();
        // Attempt to get local Wireless IP (wi-fi)
        wifiip = ws.GetMyWifiIP();
        ws.Close();
        return !(wifiip.equals("")) || !(globalip.equals(""));
    }

    /**
     * A null input becomes "", so callers can use equals or startsWith on single query results
     * without a null check.
     */
    public static String trimString(BA _ba, String _str) throws Exception {
        String newstring = "";
        if (_str != null) {
            newstring = _str.trim();
        }
        return newstring;
    }

    /**
     * Deletes each entry listed in <storage dir>/imagecache and keeps the folder itself. Unlike
     * deleteDirectoryContents it does not descend into subfolders.
     */
    public static String clearImageCache(BA _ba) throws Exception {
        int itemcount = 0;
        int a = 0;
        String filename = "";
        String imgcachedir = "";
        imgcachedir = common.getStorageDir(_ba) + "/imagecache";
        List _files = new List();
        _files = File.ListFiles(imgcachedir);
        itemcount = _files.getSize();
        a = 0;
        while (a < itemcount) {
            filename = BA.ObjectToString(_files.Get(a));
            File.Delete(imgcachedir, filename);
            a = a + 1;
        }
        return "";
    }

    /**
     * Empties a folder depth-first: each subfolder is emptied by a recursive call before it is
     * deleted, because File.Delete cannot remove a directory that still has content. The folder
     * given as _dirpath is kept.
     */
    public static String deleteDirectoryContents(BA _ba,
                                                 String _dirpath) throws Exception {
        int itemcount = 0;
        int a = 0;
        String filename = "";
        List _files = new List();
        _files = File.ListFiles(_dirpath);

        itemcount = _files.getSize();
        a = 0;
        while (a < itemcount) {
            filename = BA.ObjectToString(_files.Get(a));
            // empty the item first if it is a folder
            if (File.IsDirectory(_dirpath, filename)) {
                // File.Combine builds the child path, so the recursion receives a full folder path
                // rather than a bare name.
                common.deleteDirectoryContents(_ba, File.Combine(_dirpath, filename));
            }
            // delete item
            File.Delete(_dirpath, filename);
            a = a + 1;
        }
        return "";
    }

    /**
     * Drops every temporary table on the user database's connection. sqlite_temp_master lists only
     * that connection's temp objects, and names beginning with sqlite_ are skipped. Each name is
     * double-quoted with inner quotes doubled, so a table a"b is dropped as temp."a""b".
     */
    public static String deleteTempTables(BA _ba) throws Exception {
        List rows = null;
        String[] row;
        // the temporary tables of the user database's connection
        rows = dbutils._queryrows(_ba, starter._fav_deck_sql,
                "SELECT name FROM sqlite_temp_master WHERE type='table' AND name NOT LIKE 'sqlite_%'",
                (String[]) (Common.Null), 0);

        int limit3 = 0;
        int index3 = 0;
        limit3 = rows.getSize() - 1;
        index3 = 0;
        for (; index3 <= limit3; index3++) {
            row = (String[]) (rows.Get(index3));
            starter._fav_deck_sql.ExecNonQuery("DROP TABLE IF EXISTS temp.\"" + row[0].replace("\"", "\"\"") + "\"");
        }
        return "";
    }

    /**
     * Uses the app's own external folder (empty subfolder name) when external storage is writable,
     * otherwise the internal folder. The image cache and other callers therefore see a different
     * location depending on storage state.
     */
    public static String getStorageDir(BA _ba) throws Exception {
        String dir = "";
        RuntimePermissions rp = new RuntimePermissions();
        if (File.getExternalWritable()) {
            dir = rp.GetSafeDirDefaultExternal("");
        } else {
            dir = File.getDirInternal();
        }
        return dir;
    }

    public static boolean hasColumn(BA _ba, SQL _sql, String _table,
                                    String _column) throws Exception {
        List newList = new List();
        String query = "";
        String[] row = null;
        boolean found = false;
        // creates a query to get table columns
        query = "PRAGMA table_info ('" + _table + "')";
        newList = dbutils._queryrows(_ba, _sql, query,
                (String[]) (Common.Null), 0);

        int limit4 = 0;
        int index4 = 0;
        limit4 = newList.getSize() - 1;
        index4 = 0;
        for (; index4 <= limit4; index4++) {
            row = (String[]) (newList.Get(index4));
            if (row[1].equals(_column)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Turns raw card text into a RichString. Skill text first gets its "-" placeholder and "~"
     * breaks handled. Colour words in parentheses become circle glyphs wrapped in {Colour} tags,
     * and for skill text bracketed keywords become {bk...}-tagged labels. Finally each tag pair
     * gets its colour span. Non-skill text receives only the circle and foreground steps, so its
     * bracketed keywords stay as written.
     */
    public static RichStringBuilder.RichString formatCardText(BA _ba, String _txt,
                                                              boolean _usesymbols, boolean _usewrapping,
                                                              boolean _skilltext) throws Exception {
        RichStringBuilder.RichString rs = null;
        if (_skilltext) {
            // If text is - then its an empty skill text
            if (_txt.equals("-")) {
                // A lone "-" marks a card with no skill, so a readable sentence is shown in its
                // place.
                _txt = "(This Card has no Skill text)";
            }

            // With wrapping, "A~B" becomes "\nA\n\nB", with a leading newline and a blank line
            // between parts. Without it the result is "A\nB".
            if (_usewrapping) {
                // add extra line on top and break text on tilde
                _txt = ("\n" + _txt).replace("~", "\n\n");
            } else {
                // inject newlines - no empty line on top
                _txt = _txt.replace("~", "\n");
            }
        }
        // build rich string
        rs = new RichStringBuilder.RichString();
        // The large circle is used only when the default font measures it with a non-zero height;
        // otherwise the smaller circle replaces each colour word, so symbols never render as empty
        // boxes.
        if (_usesymbols && common.canMeasureText(_ba, "\u2b24")) {
            // large circle symbols
            _txt = _txt.replace("(Red)", "{Red}\u2b24{Red}")
                    .replace("(Green)", "{Green}\u2b24{Green}")
                    .replace("(Blue)", "{Blue}\u2b24{Blue}")
                    .replace("(Yellow)", "{Yellow}\u2b24{Yellow}")
                    .replace("(Black)", "{Black}\u2b24{Black}")
                    .replace("(White)", "{White}\u2b24{White}");
        } else {
            _txt = _txt.replace("(Red)", "{Red}\u25cf{Red}")
                    .replace("(Green)", "{Green}\u25cf{Green}")
                    .replace("(Blue)", "{Blue}\u25cf{Blue}")
                    .replace("(Yellow)", "{Yellow}\u25cf{Yellow}")
                    .replace("(Black)", "{Black}\u25cf{Black}")
                    .replace("(White)", "{White}\u25cf{White}");
        }

        // only on skill textview
        if (_skilltext) {

            // add a space between any ] immediately followed by a [
            // Fix-up text and add color formatting
            _txt = _txt.replace("][", "] [")
                    .replace("[Activate]", "{bkOrange}Activate{bkOrange}")
                    .replace("[Activate:Battle]", "{bkOrange}Activate:Battle{bkOrange}")
                    .replace("[Activate:Main]", "{bkOrange}Activate:Main{bkOrange}")
                    .replace("[Activate:Main/Battle]", "{bkOrange}Activate:Main/Battle{bkOrange}")
                    .replace("[Aegis]", "{bkRed}Aegis{bkRed}")
                    .replace("[Aegis Blue/Yellow]", "{bkRed}Aegis Blue/Yellow{bkRed}")
                    .replace("[Alliance]", "{bkRed}Alliance{bkRed}")
                    .replace("[Alliance Red/Green]", "{bkRed}Alliance Red/Green{bkRed}")
                    .replace("[Arrival Red/Green]", "{bkRed}Arrival Red/Green{bkRed}")
                    .replace("[Arrival Blue/Yellow]", "{bkRed}Arrival Blue/Yellow{bkRed}")
                    .replace("[Arrival Red/Yellow]", "{bkRed}Arrival Red/Yellow{bkRed}")
                    .replace("[Arrival Green/Yellow]", "{bkRed}Arrival Green/Yellow{bkRed}")
                    .replace("[Arrival Blue/Green]", "{bkRed}Arrival Blue/Green{bkRed}")
                    .replace("[Arrival Red/Blue]", "{bkRed}Arrival Red/Blue{bkRed}")
                    .replace("[Arrival Red/Blue/Green/Yellow]", "{bkRed}Arrival Red/Blue/Green/Yellow{bkRed}")
                    .replace("[Auto]", "{bkCyan}Auto{bkCyan}")
                    .replace("[Awaken]", "{Black}{bkYellow}Awaken{bkYellow}{Black}")
                    .replace("[Awaken:Surge]", "{Black}{bkYellow}Awaken:Surge{bkYellow}{Black}")
                    .replace("[Barrier]", "{bkRed}Barrier{bkRed}")
                    .replace("[Blocker]", "{bkRed}Blocker{bkRed}")
                    .replace("[Bond 1]", "{bkRed}Bond 1{bkRed}")
                    .replace("[Bond 2]", "{bkRed}Bond 2{bkRed}")
                    .replace("[Bond 3]", "{bkRed}Bond 3{bkRed}")
                    .replace("[Burst 1]", "{bkRed}Burst 1{bkRed}")
                    .replace("[Burst 2]", "{bkRed}Burst 2{bkRed}")
                    .replace("[Burst 3]", "{bkRed}Burst 3{bkRed}")
                    .replace("[Burst 5]", "{bkRed}Burst 5{bkRed}")
                    .replace("[Counter]", "{bkGreen}Counter{bkGreen}")
                    .replace("[Counter:Attack]", "{bkGreen}Counter:Attack{bkGreen}")
                    .replace("[Counter:Battle Card Attack]", "{bkGreen}Counter:Battle Card Attack{bkGreen}")
                    .replace("[Counter:Counter]", "{bkGreen}Counter:Counter{bkGreen}")
                    .replace("[Counter:Play]", "{bkGreen}Counter:Play{bkGreen}")
                    .replace("[Critical]", "{bkRed}Critical{bkRed}")
                    .replace("[Dark Over Realm]", "{bkRed}Dark Over Realm{bkRed}")
                    .replace("[Dark Over Realm 2]", "{bkRed}Dark Over Realm 2{bkRed}")
                    .replace("[Dark Over Realm 3]", "{bkRed}Dark Over Realm 3{bkRed}")
                    .replace("[Dark Over Realm 4]", "{bkRed}Dark Over Realm 4{bkRed}")
                    .replace("[Dark Over Realm 5]", "{bkRed}Dark Over Realm 5{bkRed}")
                    .replace("[Dark Over Realm 7]", "{bkRed}Dark Over Realm 7{bkRed}")
                    .replace("[Dark Over Realm 8]", "{bkRed}Dark Over Realm 8{bkRed}")
                    .replace("[Deflect]", "{bkRed}Deflect{bkRed}")
                    .replace("[Double Strike]", "{bkRed}Double Strike{bkRed}")
                    .replace("[Dragon Ball]", "{bkRed}Dragon Ball{bkRed}")
                    .replace("[Dual Attack]", "{bkRed}Dual Attack{bkRed}")
                    .replace("[Empower Black2]", "{bkRed}Empower Black 2{bkRed}")
                    .replace("[Empower Blue3]", "{bkRed}Empower Blue 3{bkRed}")
                    .replace("[Empower Green2]", "{bkRed}Empower Green 2{bkRed}")
                    .replace("[Empower Green3]", "{bkRed}Empower Green 3{bkRed}")
                    .replace("[Empower Green4]", "{bkRed}Empower Green 4{bkRed}")
                    .replace("[Empower Green5]", "{bkRed}Empower Green 5{bkRed}")
                    .replace("[Empower Red2]", "{bkRed}Empower Red 2{bkRed}")
                    .replace("[Empower Red3/Yellow3]", "{bkRed}Empower Red 3/Yellow 3{bkRed}")
                    .replace("[Empower Red6]", "{bkRed}Empower Red 6{bkRed}")
                    .replace("[Empower Red10]", "{bkRed}Empower Red 10{bkRed}")
                    .replace("[Empower Yellow2]", "{bkRed}Empower Yellow 2{bkRed}")
                    .replace("[Empower Yellow3]", "{bkRed}Empower Yellow 3{bkRed}")
                    .replace("[Empower Yellow3/Black3]", "{bkRed}Empower Yellow 3/Black 3{bkRed}")
                    .replace("[Energy-Exhaust]", "{bkRed}Energy-Exhaust{bkRed}")
                    .replace("[Evolve]", "{bkRed}Evolve{bkRed}")
                    .replace("[EX-Evolve]", "{bkRed}EX-Evolve{bkRed}")
                    .replace("[Field]", "{bkGreen}Field{bkGreen}")
                    .replace("[Heroic]", "{bkRed}Heroic{bkRed}")
                    .replace("[Indestructible]", "{bkRed}Indestructible{bkRed}")
                    .replace("[Invoker]", "{bkRed}Invoker{bkRed}")
                    .replace("[Limit 1]", "{bkRed}Limit 1{bkRed}")
                    .replace("[Limit 2]", "{bkRed}Limit 2{bkRed}")
                    .replace("[Offering]", "{bkRed}Offering{bkRed}")
                    .replace("[Once per turn]", "{bkRed}Once per turn{bkRed}")
                    .replace("[Overlord]", "{bkRed}Overlord{bkRed}")
                    .replace("[Over Realm]", "{bkRed}Over Realm{bkRed}")
                    .replace("[Over Realm 2]", "{bkRed}Over Realm 2{bkRed}")
                    .replace("[Over Realm 3]", "{bkRed}Over Realm 3{bkRed}")
                    .replace("[Over Realm 4]", "{bkRed}Over Realm 4{bkRed}")
                    .replace("[Over Realm 5]", "{bkRed}Over Realm 5{bkRed}")
                    .replace("[Over Realm 6]", "{bkRed}Over Realm 6{bkRed}")
                    .replace("[Over Realm 7]", "{bkRed}Over Realm 7{bkRed}")
                    .replace("[Over Realm 8]", "{bkRed}Over Realm 8{bkRed}")
                    .replace("[Over Realm 10]", "{bkRed}Over Realm 10{bkRed}")
                    .replace("[Permanent]", "{bkPink}Permanent{bkPink}")
                    .replace("[Quadruple Strike]", "{bkRed}Quadruple Strike{bkRed}")
                    .replace("[Rejuvenate]", "{bkRed}Rejuvenate{bkRed}")
                    .replace("[Revenge]", "{bkRed}Revenge{bkRed}")
                    .replace("[Revive]", "{bkRed}Revive{bkRed}")
                    .replace("[Revive Blue/Green]", "{bkRed}Revive Blue/Green{bkRed}")
                    .replace("[Servant]", "{bkRed}Servant{bkRed}")
                    .replace("[Sparking 2]", "{bkRed}Sparking 2{bkRed}")
                    .replace("[Sparking 3]", "{bkRed}Sparking 3{bkRed}")
                    .replace("[Sparking 5]", "{bkRed}Sparking 5{bkRed}")
                    .replace("[Sparking 7]", "{bkRed}Sparking 7{bkRed}")
                    .replace("[Sparking 10]", "{bkRed}Sparking 10{bkRed}")
                    .replace("[Sparking 15]", "{bkRed}Sparking 15{bkRed}")
                    .replace("[Sparking-25]", "{bkRed}Sparking 25{bkRed}")
                    .replace("[Spirit Boost]", "{bkRed}Spirit Boost{bkRed}")
                    .replace("[Spirit Boost 1]", "{bkRed}Spirit Boost 1{bkRed}")
                    .replace("[Spirit Boost 2]", "{bkRed}Spirit Boost 2{bkRed}")
                    .replace("[Super Combo]", "{bkRed}Super Combo{bkRed}")
                    .replace("[Successor]", "{bkRed}Successor{bkRed}")
                    .replace("[Swap]", "{bkRed}Swap{bkRed}")
                    .replace("[Swap 2]", "{bkRed}Swap 2{bkRed}")
                    .replace("[Swap 3]", "{bkRed}Swap 3{bkRed}")
                    .replace("[Swap 4]", "{bkRed}Swap 4{bkRed}")
                    .replace("[Swap 5]", "{bkRed}Swap 5{bkRed}")
                    .replace("[Swap 6]", "{bkRed}Swap 6{bkRed}")
                    .replace("[Swap 8]", "{bkRed}Swap 8{bkRed}")
                    .replace("[Triple Attack]", "{bkRed}Triple Attack{bkRed}")
                    .replace("[Triple Strike]", "{bkRed}Triple Strike{bkRed}")
                    .replace("[Ultimate]", "{bkRed}Ultimate{bkRed}")
                    .replace("[Union]", "{bkRed}Union{bkRed}")
                    .replace("[Union-Absorb]", "{bkRed}Union-Absorb{bkRed}")
                    .replace("[Union-Fusion]", "{bkRed}Union-Fusion{bkRed}")
                    .replace("[Union-Potara]", "{bkRed}Union-Potara{bkRed}")
                    .replace("[Unique]", "{bkRed}Unique{bkRed}")
                    .replace("[-1]", "{Black}{bkWhite}-1{bkWhite}{Black}")
                    .replace("[-2]", "{Black}{bkWhite}-2{bkWhite}{Black}")
                    .replace("[-3]", "{Black}{bkWhite}-3{bkWhite}{Black}")
                    .replace("[-4]", "{Black}{bkWhite}-4{bkWhite}{Black}")
                    .replace("[-5]", "{Black}{bkWhite}-5{bkWhite}{Black}")
                    .replace("[-6]", "{Black}{bkWhite}-6{bkWhite}{Black}")
                    .replace("[-7]", "{Black}{bkWhite}-7{bkWhite}{Black}")
                    .replace("[-X]", "{Black}{bkWhite}-X{bkWhite}{Black}")
                    .replace("[+1]", "{Black}{bkWhite}+1{bkWhite}{Black}")
                    .replace("[+2]", "{Black}{bkWhite}+2{bkWhite}{Black}")
                    .replace("[\u00b10]", "{Black}{bkWhite}\u00b10{bkWhite}{Black}")
                    .replace("[0]", "{Black}{bkWhite}\u00b10{bkWhite}{Black}")
                    .replace("[+0]", "{Black}{bkWhite}+0{bkWhite}{Black}")
                    .replace("[Warrior of Universe 7]", "{bkRed}Warrior of Universe 7{bkRed}")
                    .replace("[Villainous]", "{bkRed}Villainous{bkRed}")
                    .replace("[Victory Strike]", "{bkRed}Victory Strike{bkRed}")
                    .replace("[Wish]", "{Black}{bkYellow}Wish{bkYellow}{Black}")
                    .replace("[Wormhole]", "{bkRed}Wormhole{bkRed}")
                    .replace("[Xeno-Evolve]", "{bkRed}Xeno-Evolve{bkRed}")
                    .replace("[Z-Awaken]", "{Black}{bkYellow}Z-Awaken{bkYellow}{Black}")
                    .replace("[Z-Stack 1]", "{bkRed}Z-Stack 1{bkRed}")
                    .replace("[Z-Stack 2]", "{bkRed}Z-Stack 2{bkRed}")
                    .replace("[Z-Stack 1]", "{bkRed}Z-Stack 1{bkRed}")
                    .replace("[Z-Stack 2]", "{bkRed}Z-Stack 2{bkRed}")
                    .replace("[Activate Battle]", "{bkOrange}Activate Battle{bkOrange}")
                    .replace("[Activate Main]", "{bkOrange}Activate Main{bkOrange}")
                    .replace("[Activate Main/Battle]", "{bkOrange}Activate Main/Battle{bkOrange}")
                    .replace("[End of Your Turn]", "{bkCyan}End of Your Turn{bkCyan}")
                    .replace("[On Play]", "{bkCyan}On Play{bkCyan}")
                    .replace("[Opponent's Turn]", "{bkRed}Opponent's Turn{bkRed}")
                    .replace("[When Attacking]", "{bkCyan}When Attacking{bkCyan}")
                    .replace("[When Blocking]", "{bkCyan}When Blocking{bkCyan}")
                    .replace("[When KO'd]", "{bkCyan}When KO'd{bkCyan}")
                    .replace("[Your Turn]", "{bkPink}Your Turn{bkPink}");

            // The two surrogate-pair characters are mapped to the red and the green circle,
            // choosing between the large and small glyph by the same measuring test as above.
            if (common.canMeasureText(_ba, "\u2b24")) {
                _txt = _txt.replace("\ud83d\udd34", "{Red}\u2b24{Red}");
            } else {
                _txt = _txt.replace("\ud83d\udd34", "{Red}\u25cf{Red}");
            }
            if (common.canMeasureText(_ba, "\u2b24")) {
                _txt = _txt.replace("\ud83d\udfe2", "{Green}\u2b24{Green}");
            } else {
                _txt = _txt.replace("\ud83d\udfe2", "{Green}\u25cf{Green}");
            }

            // The parenthesised numbers 1 to 6 are removed from skill text entirely.
            _txt = _txt.replace("(1)", "")
                    .replace("(2)", "")
                    .replace("(3)", "")
                    .replace("(4)", "")
                    .replace("(5)", "")
                    .replace("(6)", "");
            // "(16)" is dropped when the large circle can be drawn and otherwise shown as a
            // black-on-white label.
            if (common.canMeasureText(_ba, "\u2b24")) {
                _txt = _txt.replace("(16)", "");
            } else {
                _txt = _txt.replace("(16)", "{Black}{bkWhite}16{bkWhite}{Black}");
            }

            // These four bracketed words are removed from skill text.
            _txt = _txt.replace("[one]", "")
                    .replace("[two]", "")
                    .replace("[three]", "")
                    .replace("[seven]", "");
        }

        // prepare rich string
        rs.Initialize(BA.ObjectToCharSequence(_txt));

        // set normal color formatting
        // symbol color foreground - format set off by {}'s
        rs.Color2(red, "{Red}");
        // Foreground tags use the brighter colour set, not the dark set getColorByName returns;
        // {Black} and {White} use blackText and whiteText.
        rs.Color2(green, "{Green}");
        rs.Color2(blue, "{Blue}");
        rs.Color2(yellow, "{Yellow}");
        rs.Color2(blackText, "{Black}");
        rs.Color2(whiteText, "{White}");
        // Background tags are applied only for skill text, the only case in which the keyword step
        // inserted them.
        if (_skilltext) {
            // symbol background - format set off by {bk...}'s
            rs.BackColor2(cyan, "{bkCyan}");
            rs.BackColor2(red, "{bkRed}");
            rs.BackColor2(pink, "{bkPink}");
            rs.BackColor2(whiteText, "{bkWhite}");
            rs.BackColor2(yellow, "{bkYellow}");
            rs.BackColor2(orange, "{bkOrange}");
            rs.BackColor2(green, "{bkGreen}");
        }

        return rs;
    }

    /**
     * Returns a zero-sized _adsize with no native object when ads are unsupported or ad-free.
     * Otherwise it asks the Mobile Ads AdSize class for an anchored adaptive banner for the
     * current orientation at the full width in dp, then reads that size's width and height in
     * pixels. Native holds the returned AdSize object.
     */
    public static _adsize getAdSize(BA _ba) throws Exception {
        _adsize adsize = null;
        double panelwidth = 0;
        if (!common.isAdSupported(_ba) || common.isAdFree(_ba)) {
            adsize = new _adsize();
            adsize.Width = 0;
            adsize.Height = 0;
            return adsize;
        }
        // define ad sizes
        JavaObject jo = new JavaObject();
        // The process BA is used when there is one, so the context handed to AdSize belongs to the
        // running process.
        jo.InitializeContext(_ba.processBA == null ? _ba : _ba.processBA);
        JavaObject adSizeClass = new JavaObject();
        // screen width in dip
        panelwidth = Common.PerXToCurrent(100, _ba);
        panelwidth /= Common.GetDeviceLayoutValues(_ba).Scale;
        adsize = new _adsize();

        // getCurrentOrientationAnchoredAdaptiveBannerAdSize
        adsize.Native = adSizeClass.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod(
                        "getCurrentOrientationAnchoredAdaptiveBannerAdSize",
                        new Object[] {jo.getObject(), (int) (panelwidth)});
        // define ad width per ad instance
        JavaObject adinstance;
        // The native AdSize is wrapped so its pixel-size methods can be called by name with the
        // same context.
        adinstance = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), adsize.Native);
        adsize.Width = (int) (BA.ObjectToNumber(adinstance.RunMethod(
                "getWidthInPixels", new Object[] {jo.getObject()})));
        // define ad height per ad instance
        adsize.Height = (int) (BA.ObjectToNumber(adinstance.RunMethod(
                "getHeightInPixels", new Object[] {jo.getObject()})));
        return adsize;
    }

    /**
     * Picks a fixed banner height from the screen height in dp: up to 400 gives 32 dp, up to 720
     * gives 50 dp, and taller gives 90 dp, each converted to pixels. For example, 1920 px at scale
     * 3 is 640 dp, so 50 dp, or 150 px. Unlike getAdSize it does not consult isAdFree.
     */
    public static int getAdHeight(BA _ba) throws Exception {
        int height = 0;
        float targeth = 0;
        if (Common.Not(common.isAdSupported(_ba))) {
            return 0;
        }
        // screen height in dip
        targeth = (float) (((double) Common.GetDeviceLayoutValues(_ba).Height)
                / (double) Common.GetDeviceLayoutValues(_ba).Scale);

        if (targeth <= 400) {
            height = Common.DipToCurrent(32);
        } else if (targeth > 400
                && targeth <= 720) {
            height = Common.DipToCurrent(50);
        } else if (targeth > 720) {
            height = Common.DipToCurrent(90);
        }
        return height;
    }

    /**
     * Maps the exact, case-sensitive names Red, Green, Blue, Yellow, Black and White to the dark
     * colour set. Any other name, including lowercase forms, returns 0.
     */
    public static int getColorByName(BA _ba, String _colorname) throws Exception {
        switch (BA.switchObjectToInt(_colorname, "Red", "Green", "Blue",
                "Yellow", "Black", "White")) {
            case 0:
                return darkRed;
            case 1:
                return darkGreen;
            case 2:
                return darkBlue;
            case 3:
                return darkYellow;
            case 4:
                return black;
            case 5:
                return white;
            default:
                return 0;
        }
    }

    public static int getCardCountInCurrentDeck(BA _ba,
                                                String _cardnumber) throws Exception {
        return common.getCardQuantityInDeck(_ba, _cardnumber,
                starter._deckname);
    }

    public static int getCardCountInCurrentFav(BA _ba, String _cardnumber) throws Exception {
        return common.getCardQuantityInFav(_ba, _cardnumber, starter._favname);
    }

    /**
     * Reads the quantity of the first matching decklists row. The text is parsed as a double and
     * truncated, so "2" or "2.0" both give 2, and no matching row gives 0. A non-numeric quantity
     * throws here, unlike the favourites version.
     */
    public static int getCardQuantityInDeck(BA _ba, String _cardno,
                                            String _deckname) throws Exception {
        String query = "";
        List lst = null;
        // check if this card is already in the deck
        query = "SELECT quantity FROM decklists WHERE cardnumber = '"
                + escapeSql(_ba, _cardno) + "' AND deckname= '"
                + escapeSql(_ba, _deckname) + "'";
        lst = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 1);
        String[] row;
        if (lst.getSize() > 0) {
            row = (String[]) (lst.Get(0));
            return (int) (Double.parseDouble(row[0]));
        }
        return 0;
    }

    /**
     * Same lookup against favlists. quantity there can be TEXT, added by upgradeFavListsTable, so
     * a value that does not parse is recorded as the last exception and counted as 1 instead of
     * failing.
     */
    public static int getCardQuantityInFav(BA _ba, String _cardno,
                                           String _favname) throws Exception {
        String query = "";
        List lst = null;
        // check if this card is already in the favorites list
        query = "SELECT quantity FROM favlists WHERE cardnumber = '"
                + escapeSql(_ba, _cardno) + "' AND favname= '"
                + escapeSql(_ba, _favname) + "'";
        lst = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 1);
        String[] row;
        if (lst.getSize() > 0) {
            row = (String[]) (lst.Get(0));
            try {
                return (int) (Double.parseDouble(row[0]));
            } catch (Exception e) {
                (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
                // in case quantity is not a number, assume its 1
                return 1;
            }

        }
        return 0;
    }

    /**
     * Uses reflection to fetch the activity BA for the process and read its layout field, then
     * wraps that view as an ActivityWrapper. It only works while an activity is attached, which
     * canMeasureText and so formatCardText rely on.
     */
    public static ActivityWrapper getActivity(BA _ba) throws Exception {
        Reflection refl = new Reflection();
        // get the activity BA
        refl.Target = refl
                .GetActivityBA((_ba.processBA != null ? _ba.processBA : _ba));
        // get layout object
        return (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),
                (BALayout) refl.GetField("layout"));
    }

    /**
     * Returns the current deck's card numbers, one entry per decklists row. A non-empty _orderby
     * is appended as given, e.g. "cardnumber DESC", so it must be a valid SQL ordering and is not
     * escaped.
     */
    public static List getDeckCardNumbers(BA _ba, String _orderby) throws Exception {
        List results = null;
        List rows = null;
        String[] row;
        String query = "";

        results = new List();
        // query all card numbers of the current deck
        query = "SELECT cardnumber FROM decklists WHERE deckname='"
                + escapeSql(_ba, starter._deckname) + "'";
        // and ordered by
        if (!(_orderby.equals(""))) {
            query = query + " ORDER BY " + _orderby;
        }
        // A limit of 0 is passed wherever all rows are wanted, and 1 where a single row is enough.
        rows = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 0);
        // clean results, keep only cardnumbers
        results.Initialize();

        int limit5 = 0;
        int index5 = 0;
        limit5 = rows.getSize() - 1;
        index5 = 0;
        for (; index5 <= limit5; index5++) {
            row = (String[]) (rows.Get(index5));
            results.Add(row[0]);
        }
        return results;
    }

    /**
     * Same as getDeckCardNumbers for the current favourite list, without an ordering option.
     */
    public static List getFavCardNumbers(BA _ba) throws Exception {
        List results = null;
        List rows = null;
        String[] row;
        String query = "";

        results = new List();
        // query all card numbers of the current fav list
        query = "SELECT cardnumber FROM favlists WHERE favname='"
                + escapeSql(_ba, starter._favname) + "'";
        rows = dbutils._queryrows(_ba, starter._fav_deck_sql,
                query, (String[]) (Common.Null), 0);
        // clean results, keep only cardnumbers
        results.Initialize();

        int limit5 = 0;
        int index5 = 0;
        limit5 = rows.getSize() - 1;
        index5 = 0;
        for (; index5 <= limit5; index5++) {
            row = (String[]) (rows.Get(index5));
            results.Add(row[0]);
        }
        return results;
    }

    /**
     * DISTINCT gives each deck name once, sorted by name, even if decks holds several rows with
     * the same name.
     */
    public static List getDeckNames(BA _ba) throws Exception {
        List results = null;
        List rows = null;
        String[] row;

        results = new List();
        // query all deck names
        rows = dbutils._queryrows(_ba, starter._fav_deck_sql,
                "SELECT DISTINCT name FROM decks ORDER BY name", (String[]) (Common.Null), 0);
        // keep only the names
        results.Initialize();

        int limit5 = 0;
        int index5 = 0;
        limit5 = rows.getSize() - 1;
        index5 = 0;
        for (; index5 <= limit5; index5++) {
            row = (String[]) (rows.Get(index5));
            results.Add(row[0]);
        }
        return results;
    }

    /**
     * Same as getDeckNames, over the favs table.
     */
    public static List getFavNames(BA _ba) throws Exception {
        List results = null;
        List rows = null;
        String[] row;

        results = new List();
        // query all fav list names
        rows = dbutils._queryrows(_ba, starter._fav_deck_sql,
                "SELECT DISTINCT name FROM favs ORDER BY name", (String[]) (Common.Null), 0);
        // keep only the names
        results.Initialize();

        int limit5 = 0;
        int index5 = 0;
        limit5 = rows.getSize() - 1;
        index5 = 0;
        for (; index5 <= limit5; index5++) {
            row = (String[]) (rows.Get(index5));
            results.Add(row[0]);
        }
        return results;
    }

    /**
     * Card names can hold two parts joined by "@", split at the first "@". For "[A@B]" with
     * bracket removal, the primary token gives "B" and the other gives "A". Without an "@" the
     * whole string is returned. Bracket removal deletes every "[" and "]", not only those at the
     * ends.
     */
    public static String getCardNamePart(BA _ba, String _fullname,
                                         boolean _primarytoken,
                                         boolean _idwithbrackets) throws Exception {
        String firsttoken = "";
        if (_idwithbrackets) {
            // strip the brackets from the passed name
            firsttoken = _fullname.replace("[", "").replace("]", "");
        } else {
            firsttoken = _fullname;
        }
        // name parts are separated by @
        int delimpos = firsttoken.indexOf("@");
        if (delimpos > -1) {
            if (_primarytoken) {
                return firsttoken.substring(delimpos + 1);
            } else {
                return firsttoken.substring(0, delimpos);
            }
        } else {
            return firsttoken;
        }
    }

    /**
     * Starts the deck-listing state machine with no parent. The first resume runs synchronously up
     * to the first Sleep, or to the end when _doevts is false. Callers wait for the returned
     * wrapper's Complete event to get the text.
     */
    public static Common.ResumableSubWrapper getListOfCurrentDeck(BA ba, boolean _doevts,
                                                                  boolean _docardnumbers) throws Exception {
        ResumableSub_GetListOfCurrentDeck rsub = new ResumableSub_GetListOfCurrentDeck(null, ba, _doevts,
                _docardnumbers);
        rsub.resume((ba.processBA != null ? ba.processBA : ba), null);
        return (Common.ResumableSubWrapper) (AbsObjectWrapper
                .ConvertToWrapper(new Common.ResumableSubWrapper(), rsub));
    }

    /**
     * A name the lookup cannot find gives a wrapper around null, so callers must check
     * IsInitialized before use. A found drawable is cast to BitmapDrawable.
     */
    public static BitmapDrawable getAndroidDrawable(BA _ba, String _name) throws Exception {
        Drawable d = null;
        d = AndroidResources.GetAndroidDrawable(_name);
        if (d == null) {
            return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                    (android.graphics.drawable.BitmapDrawable) Common.Null);
        } else {
            return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                    (android.graphics.drawable.BitmapDrawable) (d));
        }
    }

    public static BitmapDrawable getResourceDrawable(BA _ba, int _resourceid) throws Exception {
        Phone phone = new Phone();
        return (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) phone.GetResourceDrawable(_resourceid));
    }

    public static int getSdkVersion(BA _ba) throws Exception {
        return Phone.getSdkVersion();
    }

    /**
     * Runs SELECT SQLite_version() on a connection opened with an empty folder and file name. It
     * returns the fallback when no row comes back, and closes both cursor and connection.
     */
    public static String getSqliteVersion(BA _ba,
                                          String _fallbackversion) throws Exception {
        SQL sql = new SQL();
        SQL.CursorWrapper c = null;
        sql.Initialize("", "", false);
        c = (SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                sql.ExecQuery("SELECT SQLite_version() as sqliteversion")));
        // start reading back results
        if (c.getRowCount() > 0) {
            c.setPosition(0);
            _fallbackversion = c.GetString("sqliteversion");
        }
        c.Close();
        sql.Close();
        return _fallbackversion;
    }

    /**
     * Walks the current deck and keeps only cards whose trimmed type equals _type exactly. Each
     * kept card becomes a line like "3x X / Y", or "3x X / Y [A1 R]" when flags are on, for number
     * A1, name "X@Y" and rarity R. A kept card costs up to three card-database queries plus one
     * quantity query. cardtype is reused to hold the line being built.
     */
    public static List getCardListByType(BA _ba, String _type,
                                         boolean _useflagsanddashes) throws Exception {
        String query = "";
        List decklist = new List();
        List results = null;
        String cardtype = "";
        String lastcardnumber = "";
        int cardcount = 0;
        String lastrarity = "";
        decklist.Initialize();
        results = common.getDeckCardNumbers(_ba, "");
        // rebuild list grouped by type
        int limit5 = 0;
        int index5 = 0;

        limit5 = results.getSize() - 1;
        index5 = 0;
        for (; index5 <= limit5; index5++) {
            lastcardnumber = BA.ObjectToString(results.Get(index5));
            query = "SELECT type FROM cards WHERE number = '"
                    + escapeSql(_ba, lastcardnumber) + "'";
            cardtype = common.trimString(_ba,
                    starter._cards_rules_sql.ExecQuerySingleResult(query));
            if (cardtype.equals(_type)) {
                query = "SELECT name FROM cards WHERE number = '"
                        + escapeSql(_ba, lastcardnumber) + "'";
                cardtype = common.trimString(_ba,
                        starter._cards_rules_sql.ExecQuerySingleResult(query))
                        .replace("@", " / ");
                cardcount = common.getCardCountInCurrentDeck(_ba, lastcardnumber);
                // prepare
                cardtype = BA.NumberToString(cardcount) + "x " + cardtype;
                if (_useflagsanddashes) {
                    // append card number and rarity
                    query = "SELECT rarity FROM cards WHERE number = '"
                            + escapeSql(_ba, lastcardnumber) + "'";
                    lastrarity = common.trimString(_ba,
                            starter._cards_rules_sql.ExecQuerySingleResult(query));
                    cardtype = cardtype + " [" + lastcardnumber + " " + lastrarity
                            + "]";
                }
                decklist.Add(cardtype);
            }
        }
        return decklist;
    }

    /**
     * The IME is initialised with an empty event name because only HideKeyboard is called, which
     * hides the keyboard of the activity tied to _ba.
     */
    public static String hideKeyboard(BA _ba) throws Exception {
        IME hidekb = new IME();
        hidekb.Initialize("");
        hidekb.HideKeyboard(_ba);
        return "";
    }

    /**
     * Tests whether the default typeface can draw the text by measuring its height at size 14 on a
     * canvas over the current activity's view. The height is cast to int, so any height under 1
     * counts as not drawable. Each call builds a fresh canvas, and formatCardText calls this up to
     * four times.
     */
    public static boolean canMeasureText(BA _ba, String _text) throws Exception {
        boolean result = false;
        CanvasWrapper c = null;

        c = new CanvasWrapper();

        c.Initialize(common.getActivity(_ba).getObject());

        // test success when text height is greater than zero
        result = (int) c.MeasureStringHeight(_text,
                TypefaceWrapper.DEFAULT, 14.0F) > 0;
        return result;
    }

    /**
     * Loads the ad only when ads are supported and the app is not ad-free, and always returns "".
     */
    public static String loadAdIfEnabled(BA _ba, AdViewWrapper ad) throws Exception {
        if (Common.Not(common.isAdSupported(_ba))) {
            return "";
        }
        // check if ad enabled
        if (!common.isAdFree(_ba)) {
            ad.LoadAd();
        }
        return "";
    }

    /**
     * Fills the colour fields, the two derived colours and the four strings. gray is assigned
     * twice; the second value stands, and labelColour copies it. The strings come from
     * main._decodestring, and useEncodedString3 is set to true, which makes getSelectedValue
     * return encodedString3.
     */
    public static String _process_globals() throws Exception {
        darkRed = Colors.RGB(171, 0, 33);
        darkGreen = Colors.RGB(39, 144, 54);
        darkBlue = Colors.RGB(48, 93, 160);
        darkYellow = Colors.RGB(240, 202, 41);
        black = Colors.RGB(0, 0, 0);
        white = Colors.RGB(255, 255, 255);
        gray = Colors.RGB(53, 53, 53);
        gray = Colors.RGB(100, 100, 100);
        red = Colors.RGB(219, 0, 35);
        green = Colors.RGB(44, 160, 70);
        blue = Colors.RGB(49, 96, 180);
        yellow = Colors.RGB(246, 213, 42);
        cyan = Colors.RGB(67, 153, 230);
        pink = Colors.RGB(238, 0, 123);
        blackText = Colors.RGB(0, 0, 0);
        whiteText = Colors.RGB(255, 255, 255);
        orange = Colors.RGB(231, 132, 34);
        brown = Colors.RGB(96, 56, 36);
        backgroundColour = black;
        labelColour = gray;
        androidResources = new AndroidResources();
        encodedString1 = main._decodestring(new byte[]{}, (int) (706142));
        encodedString2 = main._decodestring(new byte[]{}, (int) (725413));
        useEncodedString3 = true;
        encodedString3 = main._decodestring(new byte[]{}, (int) (597697));
        encodedString4 = main._decodestring(new byte[]{}, (int) (642490));
        return "";
    }

    public static String removeCardFromCurrentDeck(BA _ba, String _cardnumber) throws Exception {
        common.removeCardFromDeck(_ba, _cardnumber, starter._deckname);
        return "";
    }

    public static String removeCardFromCurrentFav(BA _ba, String _cardnumber) throws Exception {
        common.removeCardFromFav(_ba, _cardnumber, starter._favname);
        return "";
    }

    /**
     * Deletes every decklists row whose cardnumber and deckname both match, removing the card
     * whatever its quantity. Lowering a count is done with setCardQuantityInDeck instead.
     */
    public static String removeCardFromDeck(BA _ba, String _cardnumber,
                                            String _deckname) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardnumber);
        m.Put("deckname", _deckname);

        dbutils._deleterows(_ba, starter._fav_deck_sql, "decklists", m);
        return "";
    }

    /**
     * Same removal against favlists, matching cardnumber and favname.
     */
    public static String removeCardFromFav(BA _ba, String _cardnumber,
                                           String _favname) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardnumber);
        m.Put("favname", _favname);

        dbutils._deleterows(_ba, starter._fav_deck_sql, "favlists", m);

        return "";
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Neil
     * becomes O''Neil. No other character is changed.
     */
    public static String escapeSql(BA _ba, String _sql) throws Exception {
        String newsql = "";
        newsql = _sql.replace("'", "''");
        return newsql;
    }

    /**
     * Decodes only these five HTML entities; any other entity or numeric reference is left in the
     * text.
     */
    public static String replaceSpecialChars(BA _ba, String _text) throws Exception {
        String newtext = "";
        // HTML entities back to their characters; &amp; last, so that "&amp;lt;" stays "&lt;"
        newtext = _text.replace("&quot;", "\"").replace("&#039;", "'")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        return newtext;
    }

    /**
     * The stored text is converted to a boolean; when the key is absent, the string form of false
     * is the default, so the answer is false.
     */
    public static boolean hideCardImages(BA _ba) throws Exception {
        // card images are shown unless the setting says otherwise
        return BA.ObjectToBoolean(statemanager._getsettingwithdefault(_ba,
                "HideCardImages", BA.ObjectToString(false)));
    }

    /**
     * Copies the current favourite list, deck and tab from starter into settings, then writes them
     * out with a single _savestate, so all three are saved together.
     */
    public static String saveCurrentState(BA _ba) throws Exception {
        statemanager._setsetting(_ba, "CurrentFavName", starter._favname);
        statemanager._setsetting(_ba, "CurrentDeckName", starter._deckname);
        statemanager._setsetting(_ba, "CurrentTab", starter._currenttab);
        statemanager._savestate(_ba);
        return "";
    }

    // callable with setAutoSizeText(Label.Object)
    public static String setAutoSizeText(BA _ba, Object _labelobj) throws Exception {
        Reflection refl = new Reflection();
        // target the object
        refl.Target = _labelobj;
        refl.RunMethod4("setAutoSizeTextTypeUniformWithConfiguration", new Object[] {5, 12, 1, 2},
                new String[] {"java.lang.int", "java.lang.int", "java.lang.int",
                        "java.lang.int"});
        refl.RunMethod2("setAutoSizeTextTypeWithDefaults", "1", "java.lang.int");
        return "";
    }

    public static String setCardQuantityInCurrentDeck(BA _ba, String _cardnumber, int _qty) throws Exception {
        common.setCardQuantityInDeck(_ba, _cardnumber, starter._deckname, _qty);
        return "";
    }

    public static String setCardQuantityInCurrentFav(BA _ba, String _cardnumber, int _qty) throws Exception {
        common.setCardQuantityInFav(_ba, _cardnumber, starter._favname, _qty);
        return "";
    }

    /**
     * Updates quantity on rows matching both cardnumber and deckname. No row is created when none
     * match, so the card must be added first.
     */
    public static String setCardQuantityInDeck(BA _ba, String _cardno,
                                               String _deckname, int _qty) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardno);
        m.Put("deckname", _deckname);
        dbutils._updaterows(_ba, starter._fav_deck_sql,
                "decklists", "quantity", _qty, m);
        return "";
    }

    /**
     * Same update against favlists, matching cardnumber and favname.
     */
    public static String setCardQuantityInFav(BA _ba, String _cardno,
                                              String _favname, int _qty) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("cardnumber", _cardno);
        m.Put("favname", _favname);
        dbutils._updaterows(_ba, starter._fav_deck_sql,
                "favlists", "quantity", _qty, m);
        return "";
    }

    /**
     * Zeroes all four paddings and turns off the font's extra top and bottom padding, so text sits
     * tight against the view's edges.
     */
    public static String clearTextPadding(BA _ba, Object _lbl) throws Exception {
        Reflection refl = new Reflection();
        refl.Target = _lbl;
        // clear padding
        refl.RunMethod4("setPadding", new Object[] {0, 0, 0, 0}, new String[] {
                "java.lang.int", "java.lang.int", "java.lang.int", "java.lang.int"});
        refl.RunMethod4("setIncludeFontPadding", new Object[] {false},
                new String[] {"java.lang.boolean"});
        return "";
    }

    // true for SQLite 3.7.15 and later
    public static boolean isSqliteVersionSupported(BA _ba) throws Exception {
        String ver = "";
        ver = common.getSqliteVersion(_ba, "0.0.0");
        // Regex.Split takes a pattern, so the dot is escaped to split on a literal "." only.
        String[] versionParts = Regex.Split("\\.", ver);
        // verify if string returned contains enough version parts
        if (versionParts.length < 3) {

            return false;
        }
        if (Double.parseDouble(versionParts[0]) > 3) {

            // major version above 3
            return true;
        }
        if (Double.parseDouble(versionParts[0]) < 3) {

            return false;
        }
        if (Double.parseDouble(versionParts[1]) > 7) {
            // minor version greater than 7, ex. 3.8.x
            return true;
        } else if (Double.parseDouble(versionParts[1]) < 7) {
            // minor version less than 7, ex. 3.6.x
            return false;
        }

        if (Double.parseDouble(versionParts[2]) < 15) {
            return false;
        }
        return true;
    }

    /**
     * The name is bound as a parameter and compared case-insensitively, so "DECKS" finds a table
     * named decks. The count comes back as text, e.g. "1", and is parsed as a double before the
     * comparison.
     */
    public static boolean hasTable(BA _ba, SQL _sql, String _name) throws Exception {
        String count = "";
        // check if table exists or not
        count = _sql.ExecQuerySingleResult2(
                "SELECT count(name) FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE",
                new String[] {_name});
        return (int) Double.parseDouble(count) > 0;
    }

    /**
     * Returns encodedString3 while useEncodedString3 is true, otherwise encodedString4.
     */
    public static String getSelectedValue(BA _ba) throws Exception {
        String defaultvalue = "";
        defaultvalue = encodedString4;
        if (useEncodedString3) {
            return encodedString3;
        } else {
            return defaultvalue;
        }
    }

    /**
     * Always returns false, so getAdSize and loadAdIfEnabled always go on to show ads.
     */
    public static boolean isAdFree(BA _ba) throws Exception {
        boolean isAdFree = false;
        isAdFree = false;
        return isAdFree;
    }

    /**
     * Always true, so the not-supported early returns in the ad methods are never taken.
     */
    public static boolean isAdSupported(BA _ba) throws Exception {
        return true;
    }

    //Type FileAndTime (Name As String, Time As Long)
    public static class _fileandtime {
        public boolean IsInitialized;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Time = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }

        public String Name;
        public long Time;
    }

    /**
     * getAdSize fills these fields without calling Initialize, so its results keep IsInitialized
     * false even when Width and Height are set.
     */
    public static class _adsize {
        public boolean IsInitialized;
        public Object Native;
        public int Width;
        public int Height;

        public void Initialize() {
            IsInitialized = true;
            Native = new Object();
            Width = 0;
            Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Wraps one boolean in an object, so a method given it can set val and the caller sees the new
     * value.
     */
    public static class _byrefboolean {
        public boolean IsInitialized;
        public boolean val;

        public void Initialize() {
            IsInitialized = true;
            val = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // builds the text listing of the current deck, one section per card type
    public static class ResumableSub_GetListOfCurrentDeck extends BA.ResumableSub {
        public ResumableSub_GetListOfCurrentDeck(common parent,
                                                 BA _ba,
                                                 boolean _doevts,
                                                 boolean _docardnumbers) {
            this.parent = parent;
            this._ba = _ba;
            this._doevts = _doevts;
            this._docardnumbers = _docardnumbers;
        }

        common parent;
        BA _ba;
        boolean _doevts;
        boolean _docardnumbers;
        /**
         * _decklist gathers the whole text across resumes, while _cardlist is replaced with each
         * section's lines in turn.
         */
        StringBuilderWrapper _decklist = null;
        List _cardlist = null;

        /**
         * Walks the eight card types in fixed order: LEADER, BATTLE, EXTRA, UNISON, Z-LEADER,
         * Z-BATTLE, Z-EXTRA, Z-UNISON. Each type gets a fetch state, a test state that skips empty
         * sections without a heading, and a state that writes the heading and sorted lines. With
         * _doevts true a Sleep follows each written section. State 80 returns the finished text.
         */
        @Override
        public void resume(BA ba, Object[] result) throws
                Exception {

            // Each case sets the next state before acting and continue re-enters the switch. Only
            // the end states and the Sleep states leave the method.
            while (true) {
                switch (state) {
                    case -1:
                        // Reached only on a resume after the result was already returned, in which
                        // case null is reported.
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _decklist = new StringBuilderWrapper();
                        _decklist.Initialize();
                        _cardlist = new List();
                        _cardlist.Initialize();
                        // The header line uses the deck name as it is at the start; later sections
                        // read the deck through starter._deckname on each fetch.
                        _decklist.Append("Deck Name : ").Append(starter._deckname).Append("\n");
                        _cardlist = common.getCardListByType(_ba, "LEADER", _docardnumbers);
                        continue;
                    case 1:
                        // The default path skips to the next type's fetch state; only a non-empty
                        // list redirects to the writing state.
                        state = 10;
                        if (_cardlist.getSize() > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _decklist.Append("LEADER").Append("\n");
                        // Sort(true) orders the section's lines ascending as plain strings before
                        // they are appended.
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 4:
                        state = 9;
                        if (_doevts) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 9;
                        // let pending events run
                        Common.Sleep(_ba, this, 0);
                        state = 81;
                        return;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = 11;
                        _cardlist = common.getCardListByType(_ba, "BATTLE", _docardnumbers);
                        continue;
                    case 11:
                        state = 20;
                        if (_cardlist.getSize() > 0) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        _decklist.Append("BATTLE").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 14:
                        state = 19;
                        if (_doevts) {
                            state = 16;
                        }
                        continue;
                    case 16:
                        state = 19;
                        Common.Sleep(_ba, this, 0);
                        state = 82;
                        return;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 21;
                        _cardlist = common.getCardListByType(_ba, "EXTRA", _docardnumbers);
                        continue;
                    case 21:
                        state = 30;
                        if (_cardlist.getSize() > 0) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        _decklist.Append("EXTRA").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 24:
                        state = 29;
                        if (_doevts) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 29;
                        Common.Sleep(_ba, this, 0);
                        state = 83;
                        return;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = 31;
                        _cardlist = common.getCardListByType(_ba, "UNISON", _docardnumbers);
                        continue;
                    case 31:
                        state = 40;
                        if (_cardlist.getSize() > 0) {
                            state = 33;
                        }
                        continue;
                    case 33:
                        state = 34;
                        _decklist.Append("UNISON").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 34:
                        state = 39;
                        if (_doevts) {
                            state = 36;
                        }
                        continue;
                    case 36:
                        state = 39;
                        Common.Sleep(_ba, this, 0);
                        state = 84;
                        return;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 41;
                        _cardlist = common.getCardListByType(_ba, "Z-LEADER", _docardnumbers);
                        continue;
                    case 41:
                        state = 50;
                        if (_cardlist.getSize() > 0) {
                            state = 43;
                        }
                        continue;
                    case 43:
                        state = 44;
                        _decklist.Append("Z-LEADER").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 44:
                        state = 49;
                        if (_doevts) {
                            state = 46;
                        }
                        continue;
                    case 46:
                        state = 49;
                        Common.Sleep(_ba, this, 0);
                        state = 85;
                        return;
                    case 49:
                        state = 50;
                        continue;
                    case 50:
                        state = 51;
                        _cardlist = common.getCardListByType(_ba, "Z-BATTLE", _docardnumbers);
                        continue;
                    case 51:
                        state = 60;
                        if (_cardlist.getSize() > 0) {
                            state = 53;
                        }
                        continue;
                    case 53:
                        state = 54;
                        _decklist.Append("Z-BATTLE").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 54:
                        state = 59;
                        if (_doevts) {
                            state = 56;
                        }
                        continue;
                    case 56:
                        state = 59;
                        Common.Sleep(_ba, this, 0);
                        state = 86;
                        return;
                    case 59:
                        state = 60;
                        continue;
                    case 60:
                        state = 61;
                        _cardlist = common.getCardListByType(_ba, "Z-EXTRA", _docardnumbers);
                        continue;
                    case 61:
                        state = 70;
                        if (_cardlist.getSize() > 0) {
                            state = 63;
                        }
                        continue;
                    case 63:
                        state = 64;
                        _decklist.Append("Z-EXTRA").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 64:
                        state = 69;
                        if (_doevts) {
                            state = 66;
                        }
                        continue;
                    case 66:
                        state = 69;
                        Common.Sleep(_ba, this, 0);
                        state = 87;
                        return;
                    case 69:
                        state = 70;
                        continue;
                    case 70:
                        state = 71;
                        _cardlist = common.getCardListByType(_ba, "Z-UNISON", _docardnumbers);
                        continue;
                    case 71:
                        state = 80;
                        if (_cardlist.getSize() > 0) {
                            state = 73;
                        }
                        continue;
                    case 73:
                        state = 74;
                        _decklist.Append("Z-UNISON").Append("\n");
                        _cardlist.Sort(true);
                        common.appendLines(_ba, _cardlist, _decklist);
                        continue;
                    case 74:
                        state = 79;
                        if (_doevts) {
                            state = 76;
                        }
                        continue;
                    case 76:
                        state = 79;
                        Common.Sleep(_ba, this, 0);
                        state = 88;
                        return;
                    case 79:
                        state = 80;
                        continue;
                    // state becomes -1 before the result is handed back, so a stray later resume
                    // takes the -1 branch instead of writing more text.
                    case 80:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _decklist.ToString());
                        return;
                    // The states 81 to 88 are the entry points after each Sleep, one per type,
                    // each joining that type's path just past its pause.
                    case 81:
                        state = 9;
                        continue;
                    case 82:
                        state = 19;
                        continue;
                    case 83:
                        state = 29;
                        continue;
                    case 84:
                        state = 39;
                        continue;
                    case 85:
                        state = 49;
                        continue;
                    case 86:
                        state = 59;
                        continue;
                    case 87:
                        state = 69;
                        continue;
                    case 88:
                        state = 79;
                        continue;
                    // No other state value is set in this machine, so this branch only loops back
                    // to the switch.
                    default:
                        continue;
                }
            }
        }

    }

}
