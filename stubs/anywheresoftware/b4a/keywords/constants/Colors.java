// Replaces part of the B4A runtime: the Colors constants and functions.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xff000000;
    public static final int White = 0xffffffff;
    public static final int Transparent = 0;
    public static final int Yellow = 0xffffff00;

    public static int RGB(int r, int g, int b) {
        return ARGB(255, r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
