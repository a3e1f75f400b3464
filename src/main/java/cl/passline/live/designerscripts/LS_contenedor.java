/*
 * Only scales every view of the layout as a group at rate 0.3. No view gets an explicit position
 * or size.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_contenedor {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);

}
}
