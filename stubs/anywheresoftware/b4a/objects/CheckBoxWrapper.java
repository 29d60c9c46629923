// Replaces the B4A library Core: CheckBox, on an android CheckBox (bound from a layout).
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;

public class CheckBoxWrapper extends ViewWrapper<CheckBox> {
    public boolean getChecked() {
        return getObject().isChecked();
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }
}
