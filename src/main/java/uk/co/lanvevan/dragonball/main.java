/*
 * The launcher screen, with three tabs (Cards, Lists and Decks). Each tab is a panel holding a
 * dbsulv list of one mode: card, fav or deck. Its options menu opens the search, filter and backup
 * screens, or creates and loads named lists and decks. Each resume reloads all three lists from
 * queries built in common and shows the tab held in starter._currenttab, which the other
 * activities change. Creating or loading runs as a resumable sub that waits for a dialog and then
 * makes the chosen name current through _setcurrentlist.
 */
package uk.co.lanvevan.dragonball;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the module process globals run once per process,
     * whichever activity comes first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Points to a paused instance that did not finish. The next onCreate finishes it, and
     * onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			// Only one instance is kept alive: a paused earlier instance that did not finish is closed here.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // the first activity of the process starts the starter service (process globals, then Service_Create)
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
	// waits until the layout has been measured before the activity is created
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// Polls every 5 ms until the layout has a width.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance that a newer onCreate replaced during the wait is not built.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The first call in the process also runs the other modules' process globals, so starter
        // and common are set up before activity_create.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have made another instance current; in that case no resume is raised
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        // The first resume is raised right after create, so _activity_resume loads the lists on
        // the first start too.
        processBA.raiseEvent(null, "activity_resume");
        // Menu items are added during activity_create, which runs after a delay, so the options
        // menu is rebuilt on API 11 and later to include them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            invalidateOptionsMenu();
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Skips an instance that was never created or is no longer current.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised while this instance is still current, so _activity_pause can
        // save state through its BA.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not finishing leaves a weak reference behind for the next onCreate
        // to close.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume has
        	// returned.
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event if another instance became current, or this one paused, before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
@Override
public void addMenuItem(B4AMenuItem item) {
	// The list is created on the first item added.
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
   	// No items yet means no menu is shown.
   	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
		if (bmi.addToBar)
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// the click raises "<eventname>_click" with the item title as sender
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	return true;
}
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		// The title goes in as the sender, and the lowercased event name matches subs such as
		// _mnusearch_click.
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
public PanelWrapper _pnlcards = null;
public PanelWrapper _pnllists = null;
public PanelWrapper _pnldecks = null;
public ButtonWrapper _btncards = null;
public ButtonWrapper _btnlists = null;
public ButtonWrapper _btndecks = null;
/**
 * Each list draws into its own tab's panel; the three are given the modes card, fav and deck at
 * initialize.
 */
public dbsulv _cardlist = null;
public dbsulv _favlist = null;
public dbsulv _decklist = null;

public static String  _activity_create(boolean _firsttime) throws Exception{
int _w = 0;
int _h = 0;
int _tabh = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Database for Super Ball TCG"));
// The measured activity size is available here because create waits for the first layout.
_w = mostCurrent._activity.getWidth();
_h = mostCurrent._activity.getHeight();
_tabh = Common.DipToCurrent((int) (48));
// the tab row: three equal buttons across the top
mostCurrent._btncards.Initialize(mostCurrent.activityBA,"btnCards");
mostCurrent._btncards.setText(BA.ObjectToCharSequence("Cards"));
mostCurrent._btnlists.Initialize(mostCurrent.activityBA,"btnLists");
mostCurrent._btnlists.setText(BA.ObjectToCharSequence("Lists"));
mostCurrent._btndecks.Initialize(mostCurrent.activityBA,"btnDecks");
mostCurrent._btndecks.setText(BA.ObjectToCharSequence("Decks"));
mostCurrent._btncards.setTextColor(Common.Colors.White);
mostCurrent._btnlists.setTextColor(Common.Colors.White);
mostCurrent._btndecks.setTextColor(Common.Colors.White);
// Each tab is w/3 wide, truncated. With w 1000 the first two are 333 wide at x 0 and 333, and the
// third starts at 666 with a width of 1000 - 666 = 334, so the row fills the whole width.
mostCurrent._activity.AddView((View)(mostCurrent._btncards.getObject()),(int) (0),(int) (0),(int) (_w/(double)3),_tabh);
mostCurrent._activity.AddView((View)(mostCurrent._btnlists.getObject()),(int) (_w/(double)3),(int) (0),(int) (_w/(double)3),_tabh);
mostCurrent._activity.AddView((View)(mostCurrent._btndecks.getObject()),(int) (_w*2/(double)3),(int) (0),(int) (_w-(int) (_w*2/(double)3)),_tabh);
// one panel per tab under the row, each holding its list
mostCurrent._pnlcards.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnllists.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnldecks.Initialize(mostCurrent.activityBA,"");
// The three panels share one rectangle, and _showtab makes only one of them visible.
mostCurrent._activity.AddView((View)(mostCurrent._pnlcards.getObject()),(int) (0),_tabh,_w,(int) (_h-_tabh));
mostCurrent._activity.AddView((View)(mostCurrent._pnllists.getObject()),(int) (0),_tabh,_w,(int) (_h-_tabh));
mostCurrent._activity.AddView((View)(mostCurrent._pnldecks.getObject()),(int) (0),_tabh,_w,(int) (_h-_tabh));
mostCurrent._cardlist._initialize(mostCurrent.activityBA,mostCurrent._pnlcards,(int) (0),(int) (0),_w,(int) (_h-_tabh),"card");
mostCurrent._favlist._initialize(mostCurrent.activityBA,mostCurrent._pnllists,(int) (0),(int) (0),_w,(int) (_h-_tabh),"fav");
mostCurrent._decklist._initialize(mostCurrent.activityBA,mostCurrent._pnldecks,(int) (0),(int) (0),_w,(int) (_h-_tabh),"deck");
// These event names, lowercased, become the _mnu..._click subs below.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Search"),"mnuSearch");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Filter"),"mnuFilter");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("New List"),"mnuNewList");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Load List"),"mnuLoadList");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("New Deck"),"mnuNewDeck");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Load Deck"),"mnuLoadDeck");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Utilities"),"mnuUtilities");
return "";
}
// the lists load here, after a create and after each return from search, filter, card view or a restore
public static String  _activity_resume() throws Exception{
// All three lists reload on every resume, because search, filter and the list dialogs change
// settings while main is hidden. movelistsback tells each list whether to return to the top.
_updatecards(starter._movelistsback);
_updatefav(starter._movelistsback);
_updatedeck(starter._movelistsback);
// actbackup sets the flag after a restore: the lists went back to the top once
starter._movelistsback = Common.False;
// The tab comes from starter._currenttab, which actsearch sets to card.
_showtab(starter._currenttab);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Saves the current state each time main pauses, including when it is closing.
common.saveCurrentState(mostCurrent.activityBA);
return "";
}
public static String  _showtab(String _tab) throws Exception{
// Storing the tab lets actfiltermenu know which list to filter, and lets the next resume show the
// same tab.
starter._currenttab = _tab;
mostCurrent._pnlcards.setVisible(_tab.equals("card"));
mostCurrent._pnllists.setVisible(_tab.equals("fav"));
mostCurrent._pnldecks.setVisible(_tab.equals("deck"));
// the tab shown is dark blue, the others gray
mostCurrent._btncards.setColor(_tab.equals("card") ? common.darkBlue : common.gray);
mostCurrent._btnlists.setColor(_tab.equals("fav") ? common.darkBlue : common.gray);
mostCurrent._btndecks.setColor(_tab.equals("deck") ? common.darkBlue : common.gray);
return "";
}
public static String  _btncards_click() throws Exception{
_showtab("card");
return "";
}
public static String  _btnlists_click() throws Exception{
_showtab("fav");
return "";
}
public static String  _btndecks_click() throws Exception{
_showtab("deck");
return "";
}
public static String  _updatecards(boolean _moveback) throws Exception{
String _count = "";
// The reload returns the count text that is added to the tab caption.
_count = mostCurrent._cardlist._reloadlist(BA.ObjectToString(common.buildSearchQuery(mostCurrent.activityBA,Common.True)),_moveback);
mostCurrent._btncards.setText(BA.ObjectToCharSequence("Cards "+_count));
return "";
}
// called by clspopupactions through CallSubNew2 ("UpdateFav") after a list changed
public static String  _updatefav(boolean _moveback) throws Exception{
String _count = "";
_count = mostCurrent._favlist._reloadlist(BA.ObjectToString(common.buildFavQuery(mostCurrent.activityBA,Common.True)),_moveback);
mostCurrent._btnlists.setText(BA.ObjectToCharSequence("Lists "+_count));
return "";
}
// called by clspopupactions through CallSubNew2 ("UpdateDeck") after a deck changed
public static String  _updatedeck(boolean _moveback) throws Exception{
// The deck caption uses getDeckCountText instead of the value the reload returns.
mostCurrent._decklist._reloadlist(BA.ObjectToString(common.buildDeckQuery(mostCurrent.activityBA,Common.True)),_moveback);
mostCurrent._btndecks.setText(BA.ObjectToCharSequence("Decks "+common.getDeckCountText(mostCurrent.activityBA)));
return "";
}
public static String  _mnusearch_click() throws Exception{
Common.StartActivity(processBA,(Object)(actsearch.getObject()));
return "";
}
public static String  _mnufilter_click() throws Exception{
Common.StartActivity(processBA,(Object)(actfiltermenu.getObject()));
return "";
}
public static String  _mnuutilities_click() throws Exception{
Common.StartActivity(processBA,(Object)(actbackup.getObject()));
return "";
}
public static String  _mnunewlist_click() throws Exception{
_newlist("fav");
return "";
}
public static String  _mnunewdeck_click() throws Exception{
_newlist("deck");
return "";
}
public static String  _mnuloadlist_click() throws Exception{
_loadlist("fav");
return "";
}
public static String  _mnuloaddeck_click() throws Exception{
_loadlist("deck");
return "";
}
// makes the list ("fav") or deck ("deck") of that name the current one and shows it from the top
public static String  _setcurrentlist(String _mode,String _name) throws Exception{
if (_mode.equals("fav")) {
starter._favname = _name;
// True sends the list back to the top for the newly chosen name.
_updatefav(Common.True);
 }else {
starter._deckname = _name;
_updatedeck(Common.True);
 };
_showtab(_mode);
return "";
}
// New List / New Deck: asks a name; an empty name is refused, a new one is added to favs or decks
public static void  _newlist(String _mode) throws Exception{
// Each call makes a new resumable sub. Its first resume runs until the dialog is shown and then
// returns; later resumes come from WaitFor.
ResumableSub_NewList rsub = new ResumableSub_NewList(null,_mode);
rsub.resume(processBA, null);
}
public static class ResumableSub_NewList extends BA.ResumableSub {
public ResumableSub_NewList(main parent,String _mode) {
this.parent = parent;
this._mode = _mode;
}
main parent;
String _mode;
String _what = "";
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
Object _sf = null;
int _result = 0;
String _name = "";
List _rows = null;
Map _m = null;
  @Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        // state records where to continue. Each return leaves it at the step that handles the next
        // result, and -1 ends the sub.
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_what = _mode.equals("fav") ? "List" : "Deck";
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_sf = _dlg.ShowAsync(_what+" Name","New "+_what,"OK","Cancel","",mostCurrent.activityBA,(Bitmap)(Common.Null),Common.True);
// WaitFor resumes this object when the dialog's dialog_result event arrives, with the response
// code in result[0].
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 11;
return;
case 11:
this.state = 1;
_result = (int) result[0];
if (true) break;
case 1:
this.state = 10;
// Only the POSITIVE response goes on to read the name; any other response ends the sub.
if (_result==Common.DialogResponse.POSITIVE) {
this.state = 3;
}if (true) break;
case 3:
this.state = 9;
_name = common.trimString(mostCurrent.activityBA,_dlg.getInput());
// A name made only of spaces trims to empty and is refused as well.
if (_name.length()==0) {
this.state = 5;
}else {
this.state = 7;
}if (true) break;
case 5:
this.state = 9;
Common.MsgboxAsync(BA.ObjectToCharSequence(_what+" Name is empty"),BA.ObjectToCharSequence("Error"),processBA);
if (true) break;
case 7:
this.state = 9;
// the new name gets its row (the value goes in as a parameter)
_m = new Map();
_m.Initialize();
_m.Put((Object)("name"),(Object)(_name));
_rows = new List();
_rows.Initialize();
_rows.Add((Object)(_m.getObject()));
// The mode picks the table: favs for fav, decks for deck.
dbutils._insertrows(mostCurrent.activityBA,starter._fav_deck_sql,_mode.equals("fav") ? "favs" : "decks",_rows);
// The new name at once becomes current and is shown on its tab.
_setcurrentlist(_mode,_name);
if (true) break;
case 9:
this.state = 10;
if (true) break;
case 10:
this.state = -1;
if (true) break;
            }
        }
    }
}
// Load List / Load Deck: offers the saved names; the one picked becomes current
public static void  _loadlist(String _mode) throws Exception{
ResumableSub_LoadList rsub = new ResumableSub_LoadList(null,_mode);
rsub.resume(processBA, null);
}
public static class ResumableSub_LoadList extends BA.ResumableSub {
public ResumableSub_LoadList(main parent,String _mode) {
this.parent = parent;
this._mode = _mode;
}
main parent;
String _mode;
List _names = null;
Object _sf = null;
int _index = 0;
  @Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// The offered names come from common for the chosen mode, in the order that common returns them.
_names = _mode.equals("fav") ? common.getFavNames(mostCurrent.activityBA) : common.getDeckNames(mostCurrent.activityBA);
// The current name is preselected; if it is not in the list, IndexOf gives -1 and nothing is
// preselected.
_sf = Common.InputListAsync(_names,BA.ObjectToCharSequence(_mode.equals("fav") ? "Load List" : "Load Deck"),_names.IndexOf((Object)(_mode.equals("fav") ? starter._favname : starter._deckname)),processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, _sf);
this.state = 2;
return;
case 2:
this.state = 1;
// result[0] holds either the picked index or a negative dialog response.
_index = (int) result[0];
if (true) break;
case 1:
this.state = -1;
// an index picks a name; DialogResponse.CANCEL (negative) leaves the current one
if (_index>-1) {
_setcurrentlist(_mode,BA.ObjectToString(_names.Get(_index)));
}
if (true) break;
            }
        }
    }
}
public static String  _globals() throws Exception{
// Runs through the globals event before activity_create, so these wrappers exist when create
// initializes them.
mostCurrent._pnlcards = new PanelWrapper();
mostCurrent._pnllists = new PanelWrapper();
mostCurrent._pnldecks = new PanelWrapper();
mostCurrent._btncards = new ButtonWrapper();
mostCurrent._btnlists = new ButtonWrapper();
mostCurrent._btndecks = new ButtonWrapper();
mostCurrent._cardlist = new dbsulv();
mostCurrent._favlist = new dbsulv();
mostCurrent._decklist = new dbsulv();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
// The project's hidden strings stay hidden: nothing is decoded here, every value is "".
public static String _decodestring(byte[] b, int i) {
    return "";
}
/**
 * Every activity calls this from afterFirstLayout. The flag is set before the calls, so a failure
 * is not run again on a later call; it surfaces as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		    main._process_globals();
		    common._process_globals();
		    starter._process_globals();
		    statemanager._process_globals();
		    actbackup._process_globals();
		    // actcardview's process globals reset its cursor and filter once, at process start.
		    actcardview._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
}
