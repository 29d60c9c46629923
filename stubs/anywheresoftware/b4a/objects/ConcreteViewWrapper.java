// Replaces the B4A library Core: a wrapper of any view (what PanelWrapper.GetView gives).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
