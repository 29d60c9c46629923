// Replaces the B4A library Core: EditText, on an android EditText (bound from a layout).
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
}
