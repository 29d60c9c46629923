/*
 * Displays one card full screen: its picture in the top half, its name under it, and its skill
 * text with any rulings below that. onCreate creates the process-wide BA once, installs an empty
 * BALayout and polls with WaitForLayout until the layout has a size. afterFirstLayout then builds
 * this instance's BA, runs the process and activity globals and raises activity_create, which
 * reads the row at the current position of the static _cardcursor. The cursor and _cardfilter are
 * process state that the caller fills before starting this activity, and nothing here moves or
 * closes the cursor.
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
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;

public class actcardview extends Activity {
	/**
	 * The instance on screen. onCreate and onResume set it and onPause clears it. The static event
	 * subs reach their views only through it, so they need it non-null.
	 */
	public static actcardview mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has run, and is passed to that sub
	 * as its firsttime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and kept for every later instance, so later
	 * creates reuse the subs it registered.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actcardview");
			// Registers this class's subs by name, so that raiseEvent2 can find _activity_create
			// and _globals from the strings activity_create and globals.
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Events stay paused and no activity BA is shared until afterFirstLayout has built one for
        // this instance.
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
			// A width of 0 means the view has not been measured yet, so the same check is posted
			// again every 5 ms until it has been.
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
        // A later instance may have become mostCurrent while this one waited for its layout; only
        // the current one is built.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actcardview");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Runs the process globals of every listed module, but only on the first call in the
        // process; later activities pass straight through.
        main.initializeProcessGlobals();
        // The globals run before activity_create so that the view wrapper fields exist when the
        // create sub initializes them.
        initializeGlobals();
        BA.LogInfo("** Activity (actcardview) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish this activity or start another one, which changes
		// mostCurrent; in that case this instance is not unpaused.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actcardview) Resume **");
	}
    public static Class<?> getObject() {
		return actcardview.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // _activity is still null while the layout is pending, so a pause before creation changes
        // nothing.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actcardview) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout has run, and that method unpauses the BA
        // itself.
        if (activityBA != null)
            processBA.setActivityPaused(false);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
/**
 * Static so that the list that starts this activity can hand over a cursor already positioned on
 * the chosen row.
 */
public static SQL.CursorWrapper _cardcursor = null;
public static String _cardfilter = "";
public ImageViewWrapper _imgcard = null;
public LabelWrapper _lblname = null;
public LabelWrapper _lblskill = null;

// Shows the card that dbsulv left _cardcursor on; _cardfilter is that list's mode ("card", "fav", "deck").
public static String  _activity_create(boolean _firsttime) throws Exception{
int _w = 0;
int _h = 0;
int _imgh = 0;
String _number = "";
boolean _isleader = false;
boolean _awake = false;
String _imagename = "";
String _name = "";
String _skill = "";
String _rulings = "";
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Card"));
_w = mostCurrent._activity.getWidth();
_h = mostCurrent._activity.getHeight();
// The picture gets the top half: with a height of 1600 px, _imgh is 800 and the name label starts
// at y 800.
_imgh = (int) (_h*0.5);
_number = _cardcursor.GetString("number");
// Only the exact type text LEADER counts as a leader; every other type shows a single side.
_isleader = _cardcursor.GetString("type").equals("LEADER");
// a leader shows the side that its list remembers under <mode><number>_awake
if (_isleader) {
// The setting is read as a string with false as the default, so a leader that was never toggled
// shows its front. For mode card and number 12 the key is card12_awake.
_awake = BA.ObjectToBoolean(statemanager._getsettingwithdefault(mostCurrent.activityBA,_cardfilter+_number+"_awake",BA.ObjectToString(Common.False)));
}
_name = _cardcursor.GetString("name");
_skill = _cardcursor.GetString("skill");
_rulings = _cardcursor.GetString("rulings");
if (_isleader) {
_name = common.getCardNamePart(mostCurrent.activityBA,_name,_awake,Common.False);
_skill = common.getCardNamePart(mostCurrent.activityBA,_skill,_awake,Common.False);
}
// the same file name as the list's picture: leaders add _b (awake) or _f (front)
_imagename = common.replaceSpecialChars(mostCurrent.activityBA,_number);
if (_isleader) {
// With <n> standing for the number after replaceSpecialChars, an awake leader loads <n>_b.jpg, a
// leader's front loads <n>_f.jpg, and any other card loads <n>.jpg, all from the assets folder.
_imagename = _imagename+(_awake ? "_b" : "_f");
}
_imagename = _imagename+".jpg";
mostCurrent._imgcard.Initialize(mostCurrent.activityBA,"");
mostCurrent._imgcard.setGravity(Common.Gravity.CENTER);
try {
mostCurrent._imgcard.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_imagename).getObject()));
}
       catch (Exception e20) {
			// The failure is kept as the last exception, and the screen still opens, with an empty
			// image view.
			processBA.setLastException(e20);
// no picture for this card
mostCurrent._imgcard.setBitmap((android.graphics.Bitmap)(Common.Null));
}
mostCurrent._activity.AddView((View)(mostCurrent._imgcard.getObject()),(int) (0),(int) (0),_w,_imgh);
mostCurrent._lblname.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblname.setText(BA.ObjectToCharSequence(_name));
mostCurrent._lblname.setTextSize((float) (18));
mostCurrent._lblname.setTextColor(Common.Colors.Black);
mostCurrent._lblname.setGravity(Common.Gravity.CENTER);
// The name row is 40 dip tall and sits directly under the picture.
mostCurrent._activity.AddView((View)(mostCurrent._lblname.getObject()),(int) (0),_imgh,_w,Common.DipToCurrent((int) (40)));
// A rulings value of - stands for none; otherwise the rulings follow the skill after one blank
// line, before the text is formatted.
if (!_rulings.equals("-")) {
_skill = _skill+"\n\n"+_rulings;}
mostCurrent._lblskill.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblskill.setText(BA.ObjectToCharSequence(common.formatCardText(mostCurrent.activityBA,_skill,Common.True,Common.True,Common.True).getObject()));
mostCurrent._lblskill.setTextSize((float) (14));
mostCurrent._lblskill.setTextColor(Common.Colors.Black);
mostCurrent._lblskill.setGravity(android.view.Gravity.TOP|android.view.Gravity.LEFT);
// The skill label fills what is left, with 8 dip margins at each side. With h 1600, _imgh 800 and
// 40 dip equal to 80 px, it starts at y 880 and is 720 px tall.
mostCurrent._activity.AddView((View)(mostCurrent._lblskill.getObject()),Common.DipToCurrent((int) (8)),(int) (_imgh+Common.DipToCurrent((int) (40))),(int) (_w-Common.DipToCurrent((int) (16))),(int) (_h-_imgh-Common.DipToCurrent((int) (40))));
return "";
}
public static String  _globals() throws Exception{
mostCurrent._imgcard = new ImageViewWrapper();
mostCurrent._lblname = new LabelWrapper();
mostCurrent._lblskill = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Each process gets a fresh, empty cursor wrapper, and a real cursor must replace it before this
// activity starts.
_cardcursor = new SQL.CursorWrapper();
_cardfilter = "";
return "";
}
}
