package cl.passline.live;

import anywheresoftware.b4a.objects.RuntimePermissions;

/** The starter module: the process-wide objects that the activity shares. */
public class starter {
    public static RuntimePermissions _rp = null;

    public static String _process_globals() throws Exception {
        _rp = new RuntimePermissions();
        return "";
    }
}
