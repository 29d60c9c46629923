// Replaces part of the B4A runtime: the BA that each module holds, its subs, events and conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import anywheresoftware.b4a.keywords.Common;

public class BA {
    public static Handler handler;
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static Context applicationContext;
    public static String packageName;

    public final Context context;
    // the activity of an activity BA, and of a class BA created on one; null for a process BA
    public final Activity activity;
    // an activity BA's layout, which common.getActivity reads by reflection
    public final BALayout layout;
    // null for a process BA
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    private final Object eventsTarget;
    private final HashMap<Integer, IOnActivityResult> resultCallbacks = new HashMap<Integer, IOnActivityResult>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean activityPaused = true;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public static abstract class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    // a process BA (processBA null) or an activity BA (its events go to processBA)
    public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.layout = layout;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.eventsTarget = null;
        applicationContext = context.getApplicationContext();
        BA.packageName = packageName;
        handler = new Handler(Looper.getMainLooper());
    }

    // a class BA: its events go to the instance's subs
    public BA(BA parent, Object instance, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.layout = parent.layout;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
        this.eventsTarget = instance;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    // the BA whose subs receive this BA's events
    public BA eventsBA() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    public boolean subExists(String sub) {
        BA target = eventsBA();
        return target.htSubs != null && target.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * allowDuringPause and throwErrorsEvenInRelease are ignored in this stub, so an event reaches
     * its sub even while isActivityPaused is true; B4A instead drops an event raised while the
     * activity is paused unless allowDuringPause is set.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorsEvenInRelease,
                              Object... params) {
        BA target = eventsBA();
        String sub = event.toLowerCase(cul);
        if (Common.resumeWaitingSub(target, sub, sender, params))
            return null;
        Object last = senderHolder.get();
        try {
            if (target.eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) target.eventsTarget).callSub(sub, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = target.htSubs == null ? null : target.htSubs.get(sub);
            if (m == null)
                return null;
            senderHolder.set(sender);
            return m.invoke(target.eventsTarget, convertArgs(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (Exception e) {
            throw asRuntime(e);
        } finally {
            senderHolder.set(last);
        }
    }

    private static RuntimeException asRuntime(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] params) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++)
            args[i] = convert(types[i], params != null && i < params.length ? params[i] : null);
        return args;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Class<?> type, Object o) {
        if (type == int.class || type == Integer.class)
            return (int) ObjectToNumber(o);
        if (type == long.class || type == Long.class)
            return ObjectToLongNumber(o);
        if (type == boolean.class)
            return ObjectToBoolean(o);
        if (type == String.class)
            return o == null ? null : ObjectToString(o);
        if (AbsObjectWrapper.class.isAssignableFrom(type) && !type.isInstance(o)) {
            try {
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
                w.setObject(o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
                return w;
            } catch (Exception e) {
                throw asRuntime(e);
            }
        }
        return o;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
                                              boolean throwErrorsEvenInRelease, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    // the activity that dialogs and started activities belong to
    public Activity currentActivity() {
        if (activity != null)
            return activity;
        BA activityBA = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return activityBA == null ? null : activityBA.activity;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return subExists(hook) && Boolean.TRUE.equals(raiseEvent2(target, true, hook, false, args));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.activityPaused = paused;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.activityPaused;
    }

    /**
     * This stub only logs the exception, whereas B4A keeps it so that the LastException keyword
     * can return it.
     */
    public void setLastException(Exception e) {
        Log.w("B4A", String.valueOf(e));
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        int requestCode = resultCallbacks.size() + 1;
        resultCallbacks.put(requestCode, callback);
        currentActivity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult callback = resultCallbacks.remove(requestCode);
        if (callback != null)
            callback.ResultArrived(resultCode, intent);
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub; B4A returns true when the app runs in the rapid debugger's
        // shell mode.
        return false;
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number: " + o);
        return Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) ObjectToNumber(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return String.valueOf((long) d);
        return String.valueOf(d);
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) v).doubleValue()
                    : String.valueOf(test).equals(String.valueOf(v)))
                return i;
        }
        return -1;
    }

    // a B4A type's text: its public fields as [name=value, ...]
    public static String TypeToString(Object type, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : type.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(type)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
