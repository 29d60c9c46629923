// Replaces part of the B4A runtime: the Typeface constants and CreateNew.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    public static final Typeface SANS_SERIF = Typeface.SANS_SERIF;
    public static final int STYLE_BOLD = Typeface.BOLD;

    public static Typeface CreateNew(Typeface family, int style) {
        return Typeface.create(family, style);
    }
}
