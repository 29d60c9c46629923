/*
 * Edits the card search: a text box, a spinner that chooses which cards to search, and a
 * simple-search check box. All three are restored from, and saved to, statemanager settings.
 * activity_create loads the searchtemplate layout, fills the spinner and puts the saved
 * CurrentSearch, FilterSetsSearch and SimpleSearch values back into the views. _btnsearch_click
 * writes them back, saves state, sets the current tab to card and finishes. The lifecycle code
 * follows the same wait-for-layout pattern as the other activities.
 */
package uk.co.lanvevan.dragonball;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CheckBoxWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

public class actsearch extends Activity {
	public static actsearch mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes the instance that the static subs reach through mostCurrent.
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actsearch");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Held paused, with no shared activity BA, until afterFirstLayout builds one.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
	// waits until the layout has been measured before the activity is created
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// An unmeasured layout is checked again every 5 ms.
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
        // An instance replaced while it waited is not built.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actsearch");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The process globals run once per process, whichever activity calls this first.
        main.initializeProcessGlobals();
        // The globals run first, so the view wrappers exist when activity_create loads the layout
        // into them.
        initializeGlobals();
        BA.LogInfo("** Activity (actsearch) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create sub may have made another instance current, which leaves this one paused.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actsearch) Resume **");
	}
    public static Class<?> getObject() {
		return actsearch.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // There is nothing to pause before creation finished or when a newer instance is current.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actsearch) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null during the layout wait, and afterFirstLayout unpauses the BA then.
        if (activityBA != null)
            processBA.setActivityPaused(false);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
/**
 * LoadLayout fills these from the views of searchtemplate; _globals only gives them empty wrappers
 * first.
 */
public EditTextWrapper _txtsearch = null;
public SpinnerWrapper _spnsets = null;
public CheckBoxWrapper _chksimple = null;
public ButtonWrapper _btnsearch = null;

// The views come from the layout "searchtemplate" (bound by tag, then LS_searchtemplate scales them).
public static String  _activity_create(boolean _firsttime) throws Exception{
String _sets = "";
int _index = 0;
mostCurrent._activity.LoadLayout("searchtemplate",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Search Cards"));
// The item order matters: positions 0, 1 and 2 are stored as FilterSetsSearch 1, 2 and 3.
mostCurrent._spnsets.Add("Standard cards");
mostCurrent._spnsets.Add("Promo cards");
mostCurrent._spnsets.Add("Within the current filter");
// the last search is shown again
mostCurrent._txtsearch.setText(BA.ObjectToCharSequence(statemanager._getsettingwithdefault(mostCurrent.activityBA,"CurrentSearch","")));
_sets = statemanager._getsettingwithdefault(mostCurrent.activityBA,"FilterSetsSearch","1");
// Maps the saved 1, 2 and 3 to spinner positions 0, 1 and 2, so the default 1 selects Standard
// cards.
_index = BA.switchObjectToInt(_sets,"1","2","3");
mostCurrent._spnsets.setSelectedIndex(_index);
// SimpleSearch is stored as the text true or false; a missing value defaults to false, which
// leaves the box unchecked.
mostCurrent._chksimple.setChecked(BA.ObjectToBoolean(statemanager._getsettingwithdefault(mostCurrent.activityBA,"SimpleSearch",BA.ObjectToString(Common.False))));
return "";
}
// saves the search for common.buildSearchQuery and closes; main shows the Cards tab
public static String  _btnsearch_click() throws Exception{
// The search is stored trimmed, so leading and trailing spaces never reach the saved text.
statemanager._setsetting(mostCurrent.activityBA,"CurrentSearch",common.trimString(mostCurrent.activityBA,mostCurrent._txtsearch.getText()));
// FilterSetsSearch: 1 standard, 2 promo, 3 within the current filter
statemanager._setsetting(mostCurrent.activityBA,"FilterSetsSearch",BA.NumberToString(mostCurrent._spnsets.getSelectedIndex()+1));
statemanager._setsetting(mostCurrent.activityBA,"SimpleSearch",BA.ObjectToString(mostCurrent._chksimple.getChecked()));
// savestate persists all three settings before the activity finishes.
statemanager._savestate(mostCurrent.activityBA);
// main's _activity_resume passes this value to _showtab.
starter._currenttab = "card";
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
// Runs before activity_create, so these wrappers exist for LoadLayout to fill.
mostCurrent._txtsearch = new EditTextWrapper();
mostCurrent._spnsets = new SpinnerWrapper();
mostCurrent._chksimple = new CheckBoxWrapper();
mostCurrent._btnsearch = new ButtonWrapper();
return "";
}
}
