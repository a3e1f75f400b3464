// Stand-in for the app's runtime library: the layout variant handed to the designer scripts (none is kept here).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
