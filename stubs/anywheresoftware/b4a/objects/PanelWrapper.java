// Replaces the B4A library Core: Panel, on a BALayout that places its views at left, top, width, height.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    public void Initialize(BA ba, String eventName) {
        init(ba, new BALayout(ba.context), eventName);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    // throws when there is no view at that index
    public ConcreteViewWrapper GetView(int index) {
        View v = getObject().getChildAt(index);
        if (v == null)
            throw new RuntimeException("No view at index " + index);
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(v);
        return w;
    }
}
