// Replaces the B4A library AndroidResources: the platform's drawables by name.
package uk.co.martinpearman.b4a.androidresources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class AndroidResources {
    // the drawable of that name in the android package, or null
    public static Drawable GetAndroidDrawable(String name) {
        int id = Resources.getSystem().getIdentifier(name, "drawable", "android");
        return id == 0 ? null : BA.applicationContext.getDrawable(id);
    }
}
