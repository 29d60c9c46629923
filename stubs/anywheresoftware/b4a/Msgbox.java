// Replaces part of the B4A runtime: the progress dialog that a paused activity closes.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog progressDialog;

    public static void dismiss(boolean includeProgressDialog) {
        if (includeProgressDialog && progressDialog != null) {
            isDismissing = true;
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
