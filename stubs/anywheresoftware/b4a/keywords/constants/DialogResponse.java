// Replaces part of the B4A runtime: the DialogResponse constants.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int CANCEL = -3;
}
