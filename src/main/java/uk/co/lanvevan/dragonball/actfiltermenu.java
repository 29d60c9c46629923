/*
 * Lets the user pick a colour filter for whichever tab main showed last. activity_create reads
 * starter._currenttab to build the title, then adds seven buttons: the six colours plus None.
 * Every button raises btnColor_click and carries its colour name as its tag. The click turns that
 * tag into a condition and saves it before the activity finishes.
 */
package uk.co.lanvevan.dragonball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

public class actfiltermenu extends Activity {
	public static actfiltermenu mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes the instance that WaitForLayout and the static subs act on.
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actfiltermenu");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Events are held, and no activity BA is shared, until the layout has been measured.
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
			// The layout is not measured yet, so the check runs again in 5 ms.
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
        // Skips an instance that a newer onCreate replaced before its layout was measured.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actfiltermenu");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The process globals run only on the first call in the process. This activity has no
        // globals sub of its own, so none is raised.
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (actfiltermenu) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the create sub made another instance current, this one is left paused.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actfiltermenu) Resume **");
	}
    public static Class<?> getObject() {
		return actfiltermenu.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Nothing was created yet, or a newer instance is current, so there is nothing to pause.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actfiltermenu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before afterFirstLayout runs, activityBA is null and that method does the unpausing.
        if (activityBA != null)
            processBA.setActivityPaused(false);
	}
// One button per colour that common.getColorByName knows, then None; the tab shown gets the filter.
public static String  _activity_create(boolean _firsttime) throws Exception{
String[] _colornames = null;
String _tab = "";
String _color = "";
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_colornames = new String[] {"Red","Green","Blue","Yellow","Black","White"};
_tab = starter._currenttab;
// Tab fav gives the title Filter Lists by Colour and deck gives Decks. Any other value, card
// included, gives Cards.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filter "+(_tab.equals("fav") ? "Lists" : _tab.equals("deck") ? "Decks" : "Cards")+" by Colour"));
// The loop runs length + 1 times: indices 0 to 5 are the colours and index 6 is the None button.
for (int _i = 0; _i <= _colornames.length; _i++) {
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(mostCurrent.activityBA,"btnColor");
if (_i<_colornames.length) {
_color = _colornames[_i];
_btn.setColor(common.getColorByName(mostCurrent.activityBA,_color));
// White and Yellow buttons get black text; every other colour gets white.
_btn.setTextColor(_color.equals("White") || _color.equals("Yellow") ? Common.Colors.Black : Common.Colors.White);
 }else {
_color = "None";
_btn.setColor(common.gray);
_btn.setTextColor(Common.Colors.White);
 };
_btn.setText(BA.ObjectToCharSequence(_color));
// The tag carries the colour name to btnColor_click, which reads it back from the sender.
_btn.setTag((Object)(_color));
// seven rows of 12%y with 1%y gaps
mostCurrent._activity.AddView((View)(_btn.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),Common.PerYToCurrent((float) (1+_i*13),mostCurrent.activityBA),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
}
return "";
}
// writes <tab>Filter, the text that the tab's query builder appends, and closes; main reloads on resume
public static String  _btncolor_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
String _color = "";
String _tab = "";
String _filter = "";
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
// The sender is the button that was pressed; all seven buttons share this one sub.
_btn.setObject((android.widget.Button)(Common.Sender(mostCurrent.activityBA)));
_color = BA.ObjectToString(_btn.getTag());
_tab = starter._currenttab;
// only the fixed colour names above reach the SQL text
if (_color.equals("None")) {
// None stores an empty string, which clears the tab's filter.
_filter = "";
 }else if (_tab.equals("card")) {
// For Red on the card tab the stored text is WHERE color LIKE '%Red%', which matches any colour
// value that contains Red. The card tab's text starts a WHERE clause.
_filter = " WHERE color LIKE '%"+_color+"%'";
 }else {
// On the other tabs the text extends a clause with AND: Red on fav stores AND color LIKE '%Red%'
// under favFilter.
_filter = " AND color LIKE '%"+_color+"%'";
 };
statemanager._setsetting(mostCurrent.activityBA,_tab+"Filter",_filter);
// savestate persists the setting before the activity closes.
statemanager._savestate(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
}
