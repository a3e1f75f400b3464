// Stand-in for the app's runtime library: a menu item as main's onCreateOptionsMenu reads it.
package anywheresoftware.b4a;

public class B4AMenuItem {
    public String title;
    public android.graphics.drawable.Drawable drawable;
    public boolean addToBar;
    public String eventName;
}
