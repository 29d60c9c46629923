// Replaces the B4A library RuntimePermissions: the app's own folder on the external storage.
package anywheresoftware.b4a.objects;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public String GetSafeDirDefaultExternal(String subFolder) {
        File dir = BA.applicationContext.getExternalFilesDir(null);
        if (subFolder.length() > 0)
            dir = new File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
