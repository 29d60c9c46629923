// Replaces the B4A library Dialogs: a text input dialog and a number dialog, raising dialog_result.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
    private String input = "";

    public String getInput() {
        return input;
    }

    public Object ShowAsync(String prompt, String title, String positive, String cancel, String negative,
                            BA ba, Bitmap icon, boolean cancelable) {
        // The icon argument is ignored in this stub, whereas the Dialogs library shows it on the
        // dialog.
        final EditText et = new EditText(ba.currentActivity());
        return show(et, prompt, title, positive, cancel, negative, ba, cancelable, new Runnable() {
            public void run() {
                input = et.getText().toString();
            }
        });
    }

    // buttons as Common.Msgbox2Async: positive -1, cancel (neutral) -3, negative -2; "" = no button
    static Object show(EditText et, String message, String title, String positive, String cancel,
                       String negative, final BA ba, boolean cancelable, final Runnable onButton) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setView(et);
        if (message != null && message.length() > 0)
            b.setMessage(message);
        final Object[] sender = new Object[1];
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                onButton.run();
                ba.raiseEvent(sender[0], "dialog_result", which);
            }
        };
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        return Common.show(b, sender, ba, "dialog_result", cancelable);
    }

    public static class NumberDialog {
        private int digits = 1;
        private boolean showSign;
        private int number;

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public void setShowSign(boolean showSign) {
            this.showSign = showSign;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public Object ShowAsync(String title, String positive, String cancel, String negative, BA ba,
                                Bitmap icon, boolean cancelable) {
            final EditText et = new EditText(ba.currentActivity());
            et.setInputType(InputType.TYPE_CLASS_NUMBER | (showSign ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
            et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(digits + (showSign ? 1 : 0))});
            et.setText(String.valueOf(number));
            return show(et, null, title, positive, cancel, negative, ba, cancelable, new Runnable() {
                public void run() {
                    String s = et.getText().toString().trim();
                    number = s.length() == 0 || s.equals("-") ? 0 : Integer.parseInt(s);
                }
            });
        }
    }
}
