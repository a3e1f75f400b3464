// Stand-in for the app's runtime library: keeps the open dialog so that a pause can dismiss it.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog visible;

    public static void dismiss(boolean closing) {
        if (visible != null)
            visible.dismiss();
        visible = null;
    }
}
