// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: starting the process's modules
// before the activity. The starter module keeps no service here (its process globals run with main's), so
// the activity goes on at once.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** True: nothing to wait for, the caller goes on with its layout. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable afterStart, boolean force) {
            return true;
        }
    }
}
