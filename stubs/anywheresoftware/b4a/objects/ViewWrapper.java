// Replaces the B4A library Core: the base of the view wrappers (events, size, position, colour, tag, visibility).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected void init(BA ba, T view, String eventName) {
        setObject(view);
        innerInitialize(ba, eventName);
    }

    // wires <eventName>_click and _longclick (with the view as sender) for the subs that exist
    public void innerInitialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul);
        final View v = getObject();
        if (ev.length() == 0)
            return;
        if (ba.subExists(ev + "_click"))
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(v, ev + "_click");
                }
            });
        if (ba.subExists(ev + "_longclick"))
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(v, ev + "_longclick");
                    return true;
                }
            });
    }

    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(getObject().getWidth(), getObject().getHeight());
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    public int getWidth() {
        int w = lp().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public int getHeight() {
        int h = lp().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int height) {
        lp().height = height;
        getObject().requestLayout();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(android.graphics.drawable.Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    // moves the view to index 0 of its parent
    public void SendToBack() {
        View v = getObject();
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent == null)
            return;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        parent.removeView(v);
        parent.addView(v, 0, lp);
    }
}
