// Replaces the B4A library Core: Activity, the activity's BALayout with its title, menu and layouts.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.layout);
    }

    private Activity activity() {
        return (Activity) getObject().getContext();
    }

    public void setTitle(CharSequence title) {
        activity().setTitle(title);
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) activity()).addMenuItem(new B4AMenuItem(String.valueOf(title), null, eventName, false));
    }

    public void Finish() {
        activity().finish();
    }

    public LayoutValues LoadLayout(String layoutName, BA ba) throws Exception {
        return LayoutBuilder.loadLayout(layoutName, ba, getObject());
    }
}
