// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: a view seen through the cross-platform view type.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
}
