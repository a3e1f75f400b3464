// Stand-in for the app's runtime library (not served by any registry): loads a layout resource into a
// parent, binds each named view to main's field "_<name>", routes its events to main's subs, then runs
// the layout's designer script (designerscripts.LS_<name>).
package anywheresoftware.b4a.keywords;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    /** The size the layouts are drawn for, in dip. */
    private static final int DESIGN_WIDTH = 320, DESIGN_HEIGHT = 470;
    private static double scaleRate;
    private static double screenRatio = 1;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Grows or shrinks every view by the rate's share of the difference between this screen and the design size. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double factor = 1 + scaleRate * (screenRatio - 1);
        // Only position and size are scaled in this stub. B4A's AutoScaleAll also scales the text
        // size of the views.
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * factor));
            v.vw.setTop((int) (v.vw.getTop() * factor));
            v.vw.setWidth((int) (v.vw.getWidth() * factor));
            v.vw.setHeight((int) (v.vw.getHeight() * factor));
        }
    }

    public static void loadLayout(String name, final BA ba, ViewGroup parent, int width, int height) throws Exception {
        String layout = name.toLowerCase(BA.cul);
        int first = parent.getChildCount();
        // This stub inflates an Android XML layout resource named after the layout. B4A reads the
        // designer's .bal layout file from the assets instead.
        LayoutInflater.from(ba.context).inflate(ba.context.getResources().getIdentifier(layout, "layout", ba.packageName), parent, true);
        HashMap<String, ViewWrapperAndAnchor> views = new HashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            String viewName = ba.context.getResources().getResourceEntryName(view.getId());
            views.put(viewName, new ViewWrapperAndAnchor(bind(ba, viewName, view)));
        }
        float scale = ba.context.getResources().getDisplayMetrics().density;
        screenRatio = (width + height) / (scale * (DESIGN_WIDTH + DESIGN_HEIGHT));
        Class.forName(ba.packageName + ".designerscripts.LS_" + layout)
                .getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
                .invoke(null, ba, parent, null, new HashMap<Object, Object>(), views, width, height, scale);
    }

    @SuppressWarnings("unchecked")
    private static ViewWrapper<View> bind(final BA ba, final String name, View view) throws Exception {
        ViewWrapper<View> wrapper = new ViewWrapper<View>();
        try {
            Field field = ba.activity.getClass().getField("_" + name);
            wrapper = (ViewWrapper<View>) field.get(ba.activity);
        } catch (NoSuchFieldException e) {
            // a view main keeps no field for: the script still places it
        }
        wrapper.setObject(view);
        final ViewWrapper<View> sender = wrapper;
        if (ba.subExists(name + "_click"))
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(sender, name + "_click");
                }
            });
        if (ba.subExists(name + "_longclick"))
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(sender, name + "_longclick");
                    return true;
                }
            });
        if (view instanceof TextView && ba.subExists(name + "_textchanged"))
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ba.raiseEvent(sender, name + "_textchanged", old, s.toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
        return wrapper;
    }
}
