// Replaces part of the B4A runtime: starts the starter service module before the first activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        private static Context startedFor;

        // once per process: main's process globals, then the starter's Service_Create; true: go on now
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted,
                                                boolean notUsed) {
            if (startedFor == activity.getApplicationContext())
                return true;
            startedFor = activity.getApplicationContext();
            try {
                Class.forName(BA.packageName + ".main").getMethod("initializeProcessGlobals").invoke(null);
                Class<?> starter = Class.forName(BA.packageName + ".starter");
                BA starterBA = new BA(startedFor, null, null, BA.packageName, starter.getName());
                starterBA.loadHtSubs(starter);
                starter.getField("processBA").set(null, starterBA);
                starterBA.raiseEvent(null, "service_create");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return true;
        }
    }
}
