// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: a list view.
package anywheresoftware.b4a.objects;

import android.widget.ListView;

public class ListViewWrapper extends ViewWrapper<ListView> {
}
