/*
 * Runs the backup screen. It builds six buttons in code that let the user copy the dbsuser.db
 * database out to a backup file, restore it from one, or clear the card image cache. Android
 * lifecycle callbacks are passed on as events through a process-wide BA object: activity_create,
 * activity_resume, activity_pause, key events and menu events. The static event subs reach the
 * live screen through mostCurrent. Creation waits until the root layout has a size, then runs
 * process globals, globals and activity_create in that order. Each button that opens a dialog or a
 * picker runs as a resumable sub, a state machine that returns at each WaitFor and is resumed by
 * the matching result event.
 */
package uk.co.lanvevan.dragonball;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;


import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class actbackup extends Activity implements B4AActivity{
	/**
	 * Instance currently in front. It is set in onCreate and onResume, and cleared in onPause
	 * unless dontPause is set. Every static sub below reads views and activityBA through it, so it
	 * must not be null while those subs run.
	 */
	public static actbackup mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width. It guards against a second queued poll
	 * running the create sequence twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It is passed to that
	 * event as FirstTime and also decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built on the first onCreate in the process, when it is still null, and reused by every later
	 * instance of this activity. This is why process globals such as _cc survive screen
	 * recreation.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity's layout. It is null from onCreate until
	 * afterFirstLayout runs, and onResume tests for that.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created on the first addMenuItem call. While it stays null, onCreateOptionsMenu shows no
     * menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A new onCreate finishes it if
     * it is still alive and is not the new instance. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in a process builds processBA. Later creations instead finish a stale
		// earlier instance, so only one copy of this screen stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actbackup");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actbackup).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The activityBA reference is cleared until afterFirstLayout installs the new one, so
        // nothing reaches the old activity's BA in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true. Otherwise wl
        // has already been handed to the helper along with the activity.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	// waits until the layout has been measured before the activity is created
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Width stays 0 until the first layout pass, so the poll re-posts itself every 5 ms
			// until the view has been measured.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured height and width are copied into the layout params, so the root keeps
			// this size from here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// The flag is set before the create sequence starts, so any poll still queued returns
			// at once.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have taken over while this one was waiting for layout. In that case
        // this one does not run the create sequence.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.dragonball", "uk.co.lanvevan.dragonball.actbackup");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first creation, and CREATE carries the BA
        // objects and the activity itself before the wrapper is re-initialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.dragonball.actbackup", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters. _globals creates the button and panel wrappers that _activity_create
        // initializes next. Without it, activity_create would dereference null fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actbackup) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can lead to this instance being replaced or paused. If mostCurrent has
		// changed, the resume event is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actbackup) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // From Honeycomb on, the options menu is rebuilt by reflection, so items added during
        // activity_create appear. Any reflection failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

public static Class<?> getObject() {
		return actbackup.class;
	}
	/**
	 * These cache whether the key subs exist. Null means not checked yet, and each is looked up
	 * once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is answered true at once and activity_keypress runs later
			// from the handler. There, HandleKeyDelayed decides whether to finish the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
				// A null or true result consumes the key. False finishes the activity for Back and
				// lets any other key fall through to the default handling.
				if (res == null || res == true) {
                    return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					return true;
				}
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress outside onKeyDown for the delayed Back key. The boolean from
	 * runDirectly is discarded in run, so only the finish side effect matters there.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// activity_keyup follows the same rule as keypress: null or true consumes the key, and
		// false passes it to the default handling.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// getIntent() returns this newest intent from here on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing more is done for an instance that never finished creating or has already been
        // replaced.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are dismissed before the activity pauses.
		Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (actbackup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (actbackup) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing, which is the UserClosed value
        // logged just above.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that stays alive is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting delays activity_resume until after onResume returns. On the very first
        	// resume, activityBA is still null and afterFirstLayout raises the event instead.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// A message queued for an instance that has since paused or been replaced is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (actbackup) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    	
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // processBA gets the full result including the data intent. The hook only receives the two
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each event carries the permission name and whether its grant result equals
        // PERMISSION_GRANTED. grantResults is read with the same index as permissions.
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised for each permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

@Override
public void addMenuItem(B4AMenuItem item) {
	// Items are only stored here. They become real menu entries when onCreateOptionsMenu runs.
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
    try {
        // The action bar home button is enabled only when an activity_actionbarhomeclick sub
        // exists. It is set by reflection, and failures are only printed.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook returning true takes over menu creation, so the stored items are not added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
   	// Returning false when no items were added means no options menu is shown.
   	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
                if (bmi.addToBar) {
				// Items flagged addToBar go on the action bar when there is room. The call uses
				// reflection so it works only from Honeycomb on.
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each item raises "<eventname>_click", with the event name lowercased using BA.cul.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
 @Override 
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here. It raises activity_actionbarhomeclick and consumes the
    // selection.
    if (item.getItemId() == android.R.id.home) { //action bar home button
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
	    return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 @Override
 protected void onStart() {
	 super.onStart();
     processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when the sub exists, to avoid an event nobody handles.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
				// The item title is passed as the event sender. Returning true marks the click as
				// handled.
				processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
    /**
     * Process-wide content chooser. _process_globals creates it, activity_create initializes it
     * with the event prefix "CC", and btnNewRestore waits for its cc_result event.
     */
    public static Phone.ContentChooser _cc = null;
public ButtonWrapper _btnbackup = null;
public ButtonWrapper _btnrestore = null;
public ButtonWrapper _btnclearcache = null;
public ButtonWrapper _btnclose = null;
public PanelWrapper _mainpanel = null;
/**
 * Holds the IOnActivityResult proxy that _startactivitywithintent creates for the current request.
 */
public Object _ionevent = null;
public main _main = null;
public dbutils _dbutils = null;
public actcardview _actcardview = null;
public actfiltermenu _actfiltermenu = null;
public common _common = null;
public starter _starter = null;
public actsearch _actsearch = null;
public statemanager _statemanager = null;
public ButtonWrapper _btnnewbackup = null;
public ButtonWrapper _btnnewrestore = null;
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Builds the whole screen in code. It sets each button's text and event prefix, places everything
 * on a full-screen panel, then initializes _cc.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Database for Super Ball TCG Utilities"));
mostCurrent._btnnewbackup.Initialize(mostCurrent.activityBA,"btnNewBackup");
mostCurrent._btnnewbackup.setText(BA.ObjectToCharSequence("BACKUP (New Version)"+anywheresoftware.b4a.keywords.Common.CRLF+"Back up your Decks & Lists"));
mostCurrent._btnnewrestore.Initialize(mostCurrent.activityBA,"btnNewRestore");
mostCurrent._btnnewrestore.setText(BA.ObjectToCharSequence("RESTORE (New Version)"+anywheresoftware.b4a.keywords.Common.CRLF+"Restore your Decks & Lists from a Backup"));
mostCurrent._btnbackup.Initialize(mostCurrent.activityBA,"btnBackup");
mostCurrent._btnbackup.setText(BA.ObjectToCharSequence("BACKUP (Old Version)"+anywheresoftware.b4a.keywords.Common.CRLF+"Back up your Decks & Lists"));
mostCurrent._btnrestore.Initialize(mostCurrent.activityBA,"btnRestore");
mostCurrent._btnrestore.setText(BA.ObjectToCharSequence("RESTORE (Old Version)"+anywheresoftware.b4a.keywords.Common.CRLF+"Restore your Decks & Lists from a Backup"));
mostCurrent._btnclose.Initialize(mostCurrent.activityBA,"btnClose");
mostCurrent._btnclearcache.Initialize(mostCurrent.activityBA,"btnClearCache");
mostCurrent._btnclearcache.setText(BA.ObjectToCharSequence("CLEAR CARD IMAGE CACHE"+anywheresoftware.b4a.keywords.Common.CRLF+"Deletes all large Card Images"));
mostCurrent._btnclose.setText(BA.ObjectToCharSequence("Done"));
// five equal button heights share the screen left after the margins
float _btnheight = (float)((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (14),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)*(float) (5))/(double)5);
// The panel has no event prefix and fills the activity at 100% by 100%.
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Button i (0 to 4) starts at PerY(i+1) + i × height, so consecutive buttons are 1% of the height
// apart. On a 1000 px tall screen the height is (1000 − 140 − 100) / 5 = 152. The first button
// then spans 10 to 162 and the second starts at 20 + 152 = 172.
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnnewbackup.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+_btnheight*(float) (0))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnnewrestore.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)+_btnheight*(float) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnclearcache.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)+_btnheight*(float) (2))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnbackup.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)+_btnheight*(float) (3))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnrestore.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA)+_btnheight*(float) (4))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),(int) (_btnheight));
// Done uses a fixed 10% height instead of _btnheight. On a 1000 px screen it starts at 60 + 5 ×
// 152 = 820 and ends at 920.
mostCurrent._mainpanel.AddView((View)(mostCurrent._btnclose.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6),mostCurrent.activityBA)+_btnheight*(float) (5))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_cc.Initialize("CC");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Each click creates a new resumable sub and runs it until its first WaitFor.
 */
public static void  _btnbackup_click() throws Exception{
new ResumableSub_btnBackup_Click(null).resume(processBA, null);
}
/**
 * State machine for the old-style backup. state picks the step, break loops on to the next state,
 * and each return suspends the sub until the awaited event calls resume with its result array.
 * State -1 ends it.
 */
public static class ResumableSub_btnBackup_Click extends BA.ResumableSub {
public ResumableSub_btnBackup_Click(actbackup parent) {
this.parent = parent;
}
actbackup parent;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlgbackup = null;
String _backupname = "";
Object _sf = null;
int _result = 0;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgbackup = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_backupname = "";
_sf = new Object();
// ShowAsync returns a sender object. WaitFor uses it to match the dialog_result event from this
// dialog only.
_sf = _dlgbackup.ShowAsync("Backup Name ","Backup","OK","Cancel","",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 19;
return;
case 19:
this.state = 1;
// result[0] is the dialog response code.
_result = (int) result[0];
// A 50 ms pause after the dialog closes, before hideKeyboard runs.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 20;
return;
case 20:
this.state = 1;
mostCurrent._common.hideKeyboard(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 18;
// Any response other than POSITIVE jumps straight to state 18 and ends the sub.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_backupname = mostCurrent._common.trimString(mostCurrent.activityBA,_dlgbackup.getInput());
if (true) break;

case 4:
this.state = 17;
// An empty name or the literal text "CANCEL" is rejected with an error message.
if (_backupname.length()==0 || _backupname.equals("CANCEL")) { 
this.state = 6;
}else if(anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
this.state = 8;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 17;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup Name is invalid"),BA.ObjectToCharSequence("Error"),processBA);
 if (true) break;

case 8:
this.state = 9;
// The shared connection on dbsuser.db is closed before the copy. State 14 reopens it whether the
// backup succeeded or failed.
mostCurrent._starter._fav_deck_sql.Close();
// A name such as "Decks1" becomes <storage dir>/backups/Decks1.dbsbk.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",mostCurrent._common.getStorageDir(mostCurrent.activityBA)+"/backups",_backupname+".dbsbk");
if (true) break;

case 9:
this.state = 14;
// Success is judged only by whether the target file exists after the copy.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._common.getStorageDir(mostCurrent.activityBA)+"/backups",_backupname+".dbsbk")) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to "+_backupname+" completed to :-"+"\n"+mostCurrent._common.getStorageDir(mostCurrent.activityBA)+"/backups/"+_backupname+".dbsbk"+"\n"+"You should now copy this file to somewhere for safe-keeping"),BA.ObjectToCharSequence("Success"),processBA);
 if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to "+_backupname+" failed"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 14:
this.state = 17;
mostCurrent._starter._fav_deck_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 16:
this.state = 17;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to write Backup File"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Each click creates a new resumable sub for the cache clear and runs it until its Yes/No box.
 */
public static void  _btnclearcache_click() throws Exception{
new ResumableSub_btnClearCache_Click(null).resume(processBA, null);
}
public static class ResumableSub_btnClearCache_Click extends BA.ResumableSub {
public ResumableSub_btnClearCache_Click(actbackup parent) {
this.parent = parent;
}
actbackup parent;
int _response = 0;
Object _sf = null;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
// The Yes/No box is cancellable. Its result arrives as msgbox_result from this sender.
_sf = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),BA.ObjectToCharSequence("Delete all large Card Images"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 5;
return;
case 5:
this.state = 1;
_response = (int) result[0];
if (true) break;

case 1:
this.state = 4;
if (_response==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = -1;
// clearImageCache runs on the calling thread while the progress dialog is shown, and the dialog is
// hidden when the call returns.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Clearing Image Cache"));
mostCurrent._common.clearImageCache(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Card Image Cache has been cleared"),BA.ObjectToCharSequence("Complete"),processBA);
if (true) break;
            }
        }
    }
}
public static String  _btnclose_click() throws Exception{
// Closing this screen ends the activity.
mostCurrent._activity.Finish();
return "";
}
public static void  _btnnewbackup_click() throws Exception{
new ResumableSub_btnNewBackup_Click(null).resume(processBA, null);
}
/**
 * New-style backup. It copies dbsuser.db to a temporary dbsuser.dbsbk in internal storage, then
 * writes that copy to a document the user picks through the system file creator.
 */
public static class ResumableSub_btnNewBackup_Click extends BA.ResumableSub {
public ResumableSub_btnNewBackup_Click(actbackup parent) {
this.parent = parent;
}
actbackup parent;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlgsave = null;
String _savename = "";
Object _sf = null;
int _result = 0;
boolean _success = false;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgsave = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_savename = "";
// The dialog title marks this as the new version. Otherwise it is the same name prompt as the old
// backup.
_sf = _dlgsave.ShowAsync("Backup Name ","Backup (New Version)","OK","Cancel","",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 17;
return;
case 17:
this.state = 1;
_result = (int) result[0];
// The keyboard is hidden right after the dialog closes, with no pause here.
mostCurrent._common.hideKeyboard(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 16;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_savename = mostCurrent._common.trimString(mostCurrent.activityBA,_dlgsave.getInput());
if (true) break;

case 4:
this.state = 15;
// An empty name or "CANCEL" is rejected before any file is touched, so no temporary copy needs
// deleting.
if (_savename.length()==0 || _savename.equals("CANCEL")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 15;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Save Name is invalid"),BA.ObjectToCharSequence("Error"),processBA);
 if (true) break;

case 8:
this.state = 9;
// The connection is closed only for the file copy and reopened at once, so the database stays
// usable while the picker is open.
mostCurrent._starter._fav_deck_sql.Close();
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsbk");
mostCurrent._starter._fav_deck_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.False);
// _savefile starts the save and returns a wrapper. WaitFor "complete" resumes this sub with its
// boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _savefile(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsbk"),"application/octet-stream",_savename+".dbsbk"));
this.state = 18;
return;
case 18:
this.state = 9;
// result[0] is True only when the picked document was written.
_success = (Boolean) result[0];
if (true) break;

case 9:
this.state = 14;
if (_success) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup succeeded"),BA.ObjectToCharSequence("Success"),processBA);
 if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup failed"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 14:
this.state = 15;
// The temporary copy is deleted after both the success and the failure message.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsbk");
 if (true) break;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Each click creates a new resumable sub for the new-style restore.
 */
public static void  _btnnewrestore_click() throws Exception{
new ResumableSub_btnNewRestore_Click(null).resume(processBA, null);
}
public static class ResumableSub_btnNewRestore_Click extends BA.ResumableSub {
public ResumableSub_btnNewRestore_Click(actbackup parent) {
this.parent = parent;
}
actbackup parent;
int _response = 0;
Object _sf = null;
boolean _success = false;
String _dir = "";
String _filename = "";
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _istream = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ostream = null;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
_sf = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 17;
return;
case 17:
this.state = 1;
_response = (int) result[0];
if (true) break;

case 1:
this.state = 4;
// Only POSITIVE continues. Any other response returns at state 3.
if (_response!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = 5;
// A leftover dbsuser.dbsrs from an earlier restore is removed before the picker opens.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsrs");
_cc.Show(processBA,"application/octet-stream","Select Backup file to Restore");
// The result arrives as cc_result with no sender filter. result holds success, directory and file
// name, in that order.
anywheresoftware.b4a.keywords.Common.WaitFor("cc_result", processBA, this, null);
this.state = 18;
return;
case 18:
this.state = 5;
_success = (Boolean) result[0];
_dir = (String) result[1];
_filename = (String) result[2];
if (true) break;

case 5:
this.state = 16;
if (_success) { 
this.state = 7;
}else {
this.state = 15;
}if (true) break;

case 7:
this.state = 8;
_istream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The chosen content is copied byte for byte into dbsuser.dbsrs in internal storage. dbsuser.db is
// not touched yet.
_istream = anywheresoftware.b4a.keywords.Common.File.OpenInput(_dir,_filename);
_ostream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ostream = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsrs",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_istream.getObject()),(java.io.OutputStream)(_ostream.getObject()));
_istream.Close();
_ostream.Close();
if (true) break;

case 8:
this.state = 13;
// The live database is replaced only if the copied file passes isDatabaseValid. Otherwise
// dbsuser.db stays as it was.
if (mostCurrent._common.isDatabaseValid(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsrs")) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
mostCurrent._starter._fav_deck_sql.Close();
// The validated file overwrites dbsuser.db while the connection is closed. The connection is then
// reopened on it.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbsrs",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db");
mostCurrent._starter._fav_deck_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.False);
// After the swap, the restored file goes through upgradeFavListsTable and deleteTempTables. The
// starter's deck and fav names are then cleared and movelistsback is set.
mostCurrent._common.upgradeFavListsTable(mostCurrent.activityBA);
mostCurrent._common.deleteTempTables(mostCurrent.activityBA);
mostCurrent._starter._deckname = "";
mostCurrent._starter._favname = "";
mostCurrent._starter._movelistsback = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Succeeded"),BA.ObjectToCharSequence("Success"),processBA);
 if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Selected file is not a valid backup"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
// Reached when the chooser reports failure, for example when no file was picked.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Failed"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 16:
this.state = -1;
if (true) break;
            }
        }
    }
}
public static void  _btnrestore_click() throws Exception{
new ResumableSub_btnRestore_Click(null).resume(processBA, null);
}
/**
 * Old-style restore. It lists <storage dir>/backups, offers every .dbsbk file by its bare name,
 * and copies the chosen one over dbsuser.db, keeping a dbsuser.dbk copy to fall back on.
 */
public static class ResumableSub_btnRestore_Click extends BA.ResumableSub {
public ResumableSub_btnRestore_Click(actbackup parent) {
this.parent = parent;
}
actbackup parent;
int _response = 0;
Object _sf = null;
anywheresoftware.b4a.objects.collections.List _allfiles = null;
anywheresoftware.b4a.objects.collections.List _dbsbkfiles = null;
String _sfile = "";
int _i = 0;
boolean _success = false;
/**
 * Step and limit of the file-listing loop. They are kept as fields so the loop survives across
 * resume calls.
 */
int step17;
int limit17;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_response = (int) (0);
_sf = new Object();
_sf = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),"Yes","No","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 45;
return;
case 45:
this.state = 1;
_response = (int) result[0];
if (true) break;

case 1:
this.state = 4;
if (_response==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The sub ends here without reaching the file listing.
if (true) return ;
 if (true) break;

case 4:
this.state = 5;
_allfiles = new anywheresoftware.b4a.objects.collections.List();
_allfiles.Initialize();
_dbsbkfiles = new anywheresoftware.b4a.objects.collections.List();
_dbsbkfiles.Initialize();
// "CANCEL" fills index 0, so real backups start at index 1. A list of size 1 therefore means no
// backups were found.
_dbsbkfiles.Add((Object)("CANCEL"));
_sfile = "";
_i = (int) (0);
if (true) break;

case 5:
this.state = 44;
// Without readable external storage, only the message in state 43 is shown.
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable()) { 
this.state = 7;
}else {
this.state = 43;
}if (true) break;

case 7:
this.state = 8;
_allfiles = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._common.getStorageDir(mostCurrent.activityBA)+"/backups");
if (true) break;

case 8:
this.state = 15;
step17 = 1;
// The limit is size − 1. An empty folder gives −1, so the loop body never runs.
limit17 = (int) (_allfiles.getSize()-1);
_i = (int) (0) ;
this.state = 46;
if (true) break;

case 46:
this.state = 15;
// The loop test from state 46 runs body states 10 to 14. State 47 then adds the step, and the loop
// exits to state 15 once _i passes the limit.
if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 10;
if (true) break;

case 47:
this.state = 46;
_i = ((int)(0 + _i + step17)) ;
if (true) break;

case 10:
this.state = 11;
_sfile = BA.ObjectToString(_allfiles.Get(_i));
if (true) break;

case 11:
this.state = 14;
if (_sfile.endsWith(".dbsbk")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// ".dbsbk" is 6 characters, so "Decks1.dbsbk" is offered as "Decks1".
_sfile = _sfile.substring((int) (0),(int) (_sfile.length()-6));
_dbsbkfiles.Add((Object)(_sfile));
 if (true) break;

case 14:
this.state = 47;
 if (true) break;

case 15:
this.state = 41;
if (_dbsbkfiles.getSize()==1) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 41;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("No Backup Files Found"),BA.ObjectToCharSequence("Restore Failed"),processBA);
 if (true) break;

case 19:
this.state = 20;
_sf = new Object();
// The list opens with index 0, the "CANCEL" entry, selected. The chosen index comes back in
// inputlist_result.
_sf = anywheresoftware.b4a.keywords.Common.InputListAsync(_dbsbkfiles,BA.ObjectToCharSequence("Select Backup to Restore"),(int) (0),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, _sf);
this.state = 48;
return;
case 48:
this.state = 20;
_i = (int) result[0];
if (true) break;

case 20:
this.state = 40;
// Index 0 is the placeholder and CANCEL is the dialog's own cancel response. Neither starts a
// restore.
if (_i>0 && _i!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sfile = BA.ObjectToString(_dbsbkfiles.Get(_i));
mostCurrent._starter._fav_deck_sql.Close();
// The current database is saved as dbsuser.dbk before the backup overwrites dbsuser.db, so it can
// be put back if reopening fails.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbk");
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._common.getStorageDir(mostCurrent.activityBA)+"/backups",_sfile+".dbsbk",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db");
// Success is assumed here and set to false only by the catch in state 27.
_success = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 23:
//try
this.state = 28;
// While catchState is 27, an exception thrown in state 25 is caught at the bottom of resume and
// continues at state 27.
this.catchState = 27;
this.state = 25;
if (true) break;

case 25:
this.state = 28;
this.catchState = 27;
mostCurrent._starter._fav_deck_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._common.upgradeFavListsTable(mostCurrent.activityBA);
 if (true) break;

case 27:
//catch
this.state = 28;
this.catchState = 0;
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 28:
this.state = 33;
// catchState is reset, so exceptions after this point propagate out of resume.
this.catchState = 0;
if (_success) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
 if (true) break;

case 32:
// the restored file could not be opened, so the previous database is put back
this.state = 33;
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbk",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.dbk");
mostCurrent._starter._fav_deck_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dbsuser.db",anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 33:
this.state = 34;
// Temporary tables and the starter's names are reset after both success and rollback.
mostCurrent._common.deleteTempTables(mostCurrent.activityBA);
mostCurrent._starter._deckname = "";
mostCurrent._starter._favname = "";
mostCurrent._starter._movelistsback = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 34:
this.state = 39;
if (_success) { 
this.state = 36;
}else {
this.state = 38;
}if (true) break;

case 36:
this.state = 39;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Backup File "+_sfile+" Restored"),BA.ObjectToCharSequence("Success"),processBA);
 if (true) break;

case 38:
this.state = 39;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("The restore file is not compatible with this device"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 39:
this.state = 40;
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 44;
 if (true) break;

case 43:
this.state = 44;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to read Backup Files"),BA.ObjectToCharSequence("Failure"),processBA);
 if (true) break;

case 44:
this.state = -1;
if (true) break;
            }
        }
        catch (Exception e) {
			// With no active try (catchState 0) the exception propagates. Otherwise the sub
			// records it and jumps to the catch state.
			if (this.catchState == 0) throw e;this.state = this.catchState;processBA.setLastException(e);
        }
    }
}
}
/**
 * No body. The chooser result is taken by the WaitFor on cc_result in btnNewRestore.
 */
public static void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
}
/**
 * No body. The two backup subs take this result through WaitFor on dialog_result.
 */
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * No body. btnRestore takes the chosen index through WaitFor on inputlist_result.
 */
public static void  _inputlist_result(int _i) throws Exception{
}
/**
 * No body. ResumableSub_SaveFile takes the activity result through WaitFor on ion_event.
 */
public static void  _ion_event(String _methodname,Object[] _args) throws Exception{
}
/**
 * No body. Yes/No answers are taken by the WaitFor on msgbox_result in the restore and cache subs.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Asks the system to create a document with the given title and MIME type, then copies _source
 * into it. True or False is returned to the awaiting caller through ReturnFromResumableSub.
 */
public static class ResumableSub_SaveFile extends BA.ResumableSub {
public ResumableSub_SaveFile(actbackup parent,anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _source,String _mimetype,String _title) {
this.parent = parent;
this._source = _source;
this._mimetype = _mimetype;
this._title = _title;
}
actbackup parent;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _source;
String _mimetype;
String _title;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
String _methodname = "";
Object[] _args = null;
anywheresoftware.b4a.objects.IntentWrapper _result = null;
JavaObject _jo = null;
JavaObject _ctxt = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

  @Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
// CREATE_DOCUMENT with the OPENABLE category opens the system picker for a new file, with _title
// suggested as its name.
_intent.Initialize("android.intent.action.CREATE_DOCUMENT","");
_intent.AddCategory("android.intent.category.OPENABLE");
_intent.PutExtra("android.intent.extra.TITLE",(Object)(_title));
_intent.SetType(_mimetype);
_startactivitywithintent(_intent);
anywheresoftware.b4a.keywords.Common.WaitFor("ion_event", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
// The ion event gives the callback's method name and its arguments. args[0] is the result code and
// args[1] is the returned Intent.
_methodname = (String) result[0];
_args = (Object[]) result[1];
if (true) break;

case 1:
// RESULT_OK means the user picked a destination
this.state = 4;
if (Activity.RESULT_OK == BA.ObjectToNumber(_args[0])) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_result = new IntentWrapper();
_result = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)]));
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _result.getObject());
_ctxt = new JavaObject();
_out = new File.OutputStreamWrapper();
// The picked URI from getData() is opened for writing through the application context's
// ContentResolver, and _source is streamed into it.
_out = (File.OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(), (OutputStream)(_ctxt.InitializeContext(processBA).RunMethodJO("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("openOutputStream",new Object[]{_jo.RunMethod("getData",(Object[])(anywheresoftware.b4a.keywords.Common.Null))})));
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_source.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 4:
this.state = -1;
// Any result other than RESULT_OK, such as a cancelled picker, returns False.
_source.Close();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;
            }
        }
    }
}
// returns the processBA field of this activity class, looked up by reflection
public static Object  _getba() throws Exception{
JavaObject _jo = new JavaObject();
// Class.toString() prefixes "class " (6 characters), so "class
// uk.co.lanvevan.dragonball.actbackup" becomes the bare class name that InitializeStatic needs.
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
return _jo.GetField("processBA");
}
/**
 * Starts the intent through processBA's startActivityForResult. A dynamic IOnActivityResult proxy
 * with prefix "ion" makes the activity result arrive as ion_event.
 */
public static String  _startactivitywithintent(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
JavaObject _jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
mostCurrent._ionevent = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null);
_jo.RunMethod("startActivityForResult",new Object[]{mostCurrent._ionevent,(Object)(_intent.getObject())});
return "";
}
/**
 * Per-instance globals. These are fresh wrappers that activity_create initializes. It is raised as
 * the "globals" event from afterFirstLayout before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclearcache = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnbackup = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnrestore = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnewbackup = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnewrestore = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._mainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ionevent = new Object();
return "";
}
public static String  _process_globals() throws Exception{
// Creates the content chooser shared by every instance of this activity.
_cc = new anywheresoftware.b4a.phone.Phone.ContentChooser();
return "";
}
/**
 * Starts SaveFile at once; it runs until its first WaitFor. The returned wrapper lets the caller
 * wait for the "complete" event carrying the boolean result.
 */
public static Common.ResumableSubWrapper  _savefile(File.InputStreamWrapper _source,String _mimetype,String _title) throws Exception{
ResumableSub_SaveFile rsub = new ResumableSub_SaveFile(null,_source,_mimetype,_title);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void initializeProcessGlobals() {
		try {
		    // Calls the static initializeProcessGlobals of the package's main class by reflection.
		    // Any failure, such as a missing class or method, is rethrown unchecked.
		    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

public Common __c = null;
}
