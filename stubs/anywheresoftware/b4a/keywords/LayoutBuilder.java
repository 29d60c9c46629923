// Replaces part of the B4A runtime: LayoutBuilder, which loads a layout file into a panel and runs its designer script.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    // inflates res/layout/<name>.xml (a FrameLayout whose views carry android:tag names and sit at their
    // margins), moves its views into parent, binds each to the module's field "_" + lower-cased tag with
    // its events wired under the tag, then runs designerscripts.LS_<name>.LS_general
    @SuppressWarnings("unchecked")
    public static LayoutValues loadLayout(String name, BA ba, BALayout parent) throws Exception {
        String layoutName = name.toLowerCase(BA.cul);
        // B4A loads a layout from a .bal file in the assets. This stub instead looks up an Android
        // layout resource under the lower-cased name, and throws when there is none.
        int id = ba.context.getResources().getIdentifier(layoutName, "layout", ba.context.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, null);
        ViewWrapperOf p = new ViewWrapperOf(parent);
        int parentWidth = p.getWidth(), parentHeight = p.getHeight();
        Object module = ba.activity;
        Map<String, ViewWrapperAndAnchor> props = new HashMap<String, ViewWrapperAndAnchor>();
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            root.removeViewAt(0);
            int w = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? parentWidth - lp.leftMargin : lp.width;
            int h = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? parentHeight - lp.topMargin : lp.height;
            parent.addView(v, new BALayout.LayoutParams(lp.leftMargin, lp.topMargin, w, h));
            if (v.getTag() == null)
                continue;
            String tag = v.getTag().toString();
            ViewWrapper<View> vw = null;
            Field f = field(module, "_" + tag.toLowerCase(BA.cul));
            if (f != null && ViewWrapper.class.isAssignableFrom(f.getType())) {
                vw = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
                f.set(module, vw);
            } else {
                vw = new ViewWrapperOf(v);
            }
            vw.setObject(v);
            vw.innerInitialize(ba, tag);
            props.put(tag.toLowerCase(BA.cul), new ViewWrapperAndAnchor(vw));
        }
        LayoutValues lv = Common.GetDeviceLayoutValues(ba);
        try {
            Class<?> script = Class.forName(BA.packageName + ".designerscripts.LS_" + layoutName);
            script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                    int.class, int.class, float.class).invoke(null, ba, parent, lv, new HashMap<Object, Object>(),
                    props, parentWidth, parentHeight, Common.Density);
        } catch (ClassNotFoundException e) {
            // a layout without a designer script
        }
        return lv;
    }

    private static Field field(Object module, String name) {
        for (Class<?> c = module == null ? null : module.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static class ViewWrapperOf extends ViewWrapper<View> {
        ViewWrapperOf(View v) {
            setObject(v);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    // scales each view's left, top, width, height and text size by 1 + rate * (r - 1), r being this
    // screen's size in dip against a 320 x 480 dip reference
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> props) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        // B4A's designer scales by (100%x + 100%y) / (320dip + 480dip). This code averages the two
        // ratios instead, so a 360 x 640 dip screen gives r = (1.125 + 1.333) / 2 = 1.229 here,
        // against 1000 / 800 = 1.25 in B4A.
        double r = (dm.widthPixels / dm.density / 320 + dm.heightPixels / dm.density / 480) / 2;
        double factor = 1 + scaleRate * (r - 1);
        for (ViewWrapperAndAnchor a : props.values()) {
            View v = a.vw.getObject();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof BALayout.LayoutParams) {
                ((BALayout.LayoutParams) lp).left = (int) (((BALayout.LayoutParams) lp).left * factor);
                ((BALayout.LayoutParams) lp).top = (int) (((BALayout.LayoutParams) lp).top * factor);
            }
            if (lp.width > 0)
                lp.width = (int) (lp.width * factor);
            if (lp.height > 0)
                lp.height = (int) (lp.height * factor);
            v.setLayoutParams(lp);
            if (v instanceof TextView)
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) v).getTextSize() * factor));
        }
    }
}
