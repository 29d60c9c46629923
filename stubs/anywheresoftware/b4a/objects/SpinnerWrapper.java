// Replaces the B4A library Core: Spinner, on an android Spinner with a list of strings (bound from a layout).
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    @SuppressWarnings("unchecked")
    public void Add(String item) {
        Spinner s = getObject();
        if (!(s.getAdapter() instanceof ArrayAdapter))
            s.setAdapter(new ArrayAdapter<String>(s.getContext(), android.R.layout.simple_spinner_item,
                    new java.util.ArrayList<String>()));
        ((ArrayAdapter<String>) s.getAdapter()).add(item);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        getObject().setSelection(index);
    }
}
