// Replaces part of the B4A runtime: the Common keywords (dialogs, Wait For, Sleep, activities, sizes, constants).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final File File = null;
    public static final Colors Colors = null;
    public static final TypefaceWrapper Typeface = null;
    public static final Gravity Gravity = null;
    public static final Bit Bit = null;
    public static final DialogResponse DialogResponse = null;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    private static class Waiter {
        final String event;
        final BA ba;
        final BA.ResumableSub sub;
        final Object sender;

        Waiter(String event, BA ba, BA.ResumableSub sub, Object sender) {
            this.event = event;
            this.ba = ba;
            this.sub = sub;
            this.sender = sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObject() : sender;
        }
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public static boolean Not(boolean value) {
        return !value;
    }

    // the next time the event is raised on the BA by that sender (any sender for null), the sub resumes
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        waiters.add(new Waiter(event.toLowerCase(BA.cul), ba.eventsBA(), sub, senderFilter));
    }

    // called by BA before an event's sub: resumes the sub that waits for it instead (ba null: on any BA)
    public static boolean resumeWaitingSub(BA ba, String event, Object sender, Object[] params) {
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
            Waiter w = it.next();
            if ((ba == null || w.ba == ba) && w.event.equals(event) && (w.sender == null || w.sender == sender)) {
                it.remove();
                resume(w.sub, w.ba, params);
                return true;
            }
        }
        return false;
    }

    private static void resume(BA.ResumableSub sub, BA ba, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                resume(sub, ba, null);
            }
        }, milliseconds);
    }

    // raises "complete" with the value for the sub that waits on this one, on a later message
    public static void ReturnFromResumableSub(final BA.ResumableSub sub, final Object value) {
        BA.handler.post(new Runnable() {
            public void run() {
                resumeWaitingSub(null, "complete", sub, new Object[] {value});
            }
        });
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static void LogImpl(String logId, String message, int color) {
        Log.i("B4A", message);
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    private static BALayout layoutOf(BA ba) {
        if (ba.layout != null)
            return ba.layout;
        return ba.sharedProcessBA.activityBA.get().layout;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layoutOf(ba).getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layoutOf(ba).getHeight());
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues lv = new LayoutValues();
        lv.Width = ba.context.getResources().getDisplayMetrics().widthPixels;
        lv.Height = ba.context.getResources().getDisplayMetrics().heightPixels;
        lv.Scale = Density;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.Initialize(dir, fileName);
        return bw;
    }

    // a module given by its class or by its name in any case
    private static Class<?> moduleClass(Object component) throws ClassNotFoundException {
        return component instanceof Class ? (Class<?>) component
                : Class.forName(BA.packageName + "." + String.valueOf(component).toLowerCase(BA.cul));
    }

    private static BA moduleBA(Object component) throws Exception {
        return (BA) moduleClass(component).getField("processBA").get(null);
    }

    public static boolean IsPaused(BA ba, Object component) throws Exception {
        BA target = moduleBA(component);
        return target == null || target.isActivityPaused();
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
        BA target = moduleBA(component);
        return target == null ? "" : target.raiseEvent(null, sub, argument);
    }

    public static void StartActivity(BA ba, Object component) throws Exception {
        Activity activity = ba.currentActivity();
        Intent intent = new Intent(activity != null ? activity : BA.applicationContext, moduleClass(component));
        if (activity == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (activity != null ? activity : BA.applicationContext).startActivity(intent);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        ProgressDialog pd = new ProgressDialog(ba.currentActivity());
        pd.setMessage(text);
        pd.setCancelable(false);
        pd.show();
        Msgbox.progressDialog = pd;
    }

    public static void ProgressDialogHide() {
        Msgbox.dismiss(true);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    // buttons: positive, cancel, negative ("" = none); answers DialogResponse's values, CANCEL when dismissed
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                      String negative, CanvasWrapper.BitmapWrapper icon, final BA ba,
                                      boolean cancelable) {
        // The icon argument is ignored here, while B4A's Msgbox2Async draws it near the dialog's
        // title.
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message);
        final Object[] sender = new Object[1];
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                ba.raiseEvent(sender[0], "msgbox_result", which);
            }
        };
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        return show(b, sender, ba, "msgbox_result", cancelable);
    }

    // answers the index picked, or DialogResponse.CANCEL when dismissed
    public static Object InputListAsync(List items, CharSequence title, int checkedItem, final BA ba,
                                        boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        final Object[] sender = new Object[1];
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title)
                .setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        ba.raiseEvent(sender[0], "inputlist_result", which);
                    }
                });
        return show(b, sender, ba, "inputlist_result", cancelable);
    }

    // shows the dialog; a cancel (Back or a touch outside) raises the event with DialogResponse.CANCEL
    public static Object show(AlertDialog.Builder b, final Object[] sender, final BA ba, final String event,
                              boolean cancelable) {
        b.setCancelable(cancelable).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                ba.raiseEvent(sender[0], event, anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
            }
        });
        AlertDialog d = b.create();
        sender[0] = d;
        d.show();
        return d;
    }
}
