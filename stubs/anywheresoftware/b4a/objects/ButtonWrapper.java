// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: a button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

public class ButtonWrapper extends ViewWrapper<Button> {
}
