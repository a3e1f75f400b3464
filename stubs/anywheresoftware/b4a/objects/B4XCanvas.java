// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: a canvas over a view (main initializes it and draws nothing).
package anywheresoftware.b4a.objects;

import android.view.View;

public class B4XCanvas {
    private View target;

    public void Initialize(B4XViewWrapper view) {
        target = (View) view.getObject();
    }
}
