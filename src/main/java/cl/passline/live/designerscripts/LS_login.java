/*
 * Lays out a screen whose two labelled fields and next button form one column at 15 percent of
 * width and 71 percent wide. Each field sits directly under its label, and each lower item is
 * placed from the top and height of the one above, so reordering the lines changes the result. A
 * back button is pinned to the bottom edge.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_login {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);
desiredViews.get("panellogin").vw.setWidth((int)(1.00*width));
desiredViews.get("panellogin").vw.setHeight((int)(15.00*scale));
desiredViews.get("imageview2").vw.setLeft((int)(0.28*width));
desiredViews.get("imageview2").vw.setTop((int)(0.10*height));
desiredViews.get("label8").vw.setLeft((int)(0.15*width));
desiredViews.get("label8").vw.setWidth((int)(0.71*width));
desiredViews.get("label8").vw.setTop((int)(0.25*height));
desiredViews.get("edittext3").vw.setLeft((int)(0.15*width));
desiredViews.get("edittext3").vw.setWidth((int)(0.71*width));
desiredViews.get("edittext3").vw.setTop((int)(desiredViews.get("label8").vw.getTop()+desiredViews.get("label8").vw.getHeight()));
desiredViews.get("label9").vw.setLeft((int)(0.15*width));
desiredViews.get("label9").vw.setWidth((int)(0.71*width));
// The second label leaves a 25*scale gap under the first field. With a field top of 200, a field
// height of 50 and scale 2, its top is 300.
desiredViews.get("label9").vw.setTop((int)(desiredViews.get("edittext3").vw.getTop()+desiredViews.get("edittext3").vw.getHeight()+25.00*scale));
desiredViews.get("edittext4").vw.setLeft((int)(0.15*width));
desiredViews.get("edittext4").vw.setWidth((int)(0.71*width));
desiredViews.get("edittext4").vw.setTop((int)(desiredViews.get("label9").vw.getTop()+desiredViews.get("label9").vw.getHeight()));
// Copies the field's left rather than recomputing it, so the button stays aligned if the field's
// left is changed.
desiredViews.get("btnloginnext").vw.setLeft((int)(desiredViews.get("edittext4").vw.getLeft()));
desiredViews.get("btnloginnext").vw.setHeight((int)(40.00*scale));
desiredViews.get("btnloginnext").vw.setTop((int)(desiredViews.get("edittext4").vw.getTop()+desiredViews.get("edittext4").vw.getHeight()+40.00*scale));
desiredViews.get("btnloginnext").vw.setWidth((int)(0.71*width));
desiredViews.get("lblregistrarvalidador").vw.setLeft((int)(0.15*width));
desiredViews.get("lblregistrarvalidador").vw.setWidth((int)(0.71*width));
desiredViews.get("lblregistrarvalidador").vw.setTop((int)(0.80*height));
desiredViews.get("lblregistrarvalidador").vw.setHeight((int)(21.00*scale));
desiredViews.get("btnloginback").vw.setLeft((int)(0.18*width));
desiredViews.get("btnloginback").vw.setHeight((int)(60.00*scale));
// Uses the height set on the line above, so that line must come first. With height 800 and scale 2
// the top is 800-120 = 680.
desiredViews.get("btnloginback").vw.setTop((int)(height*1.00-desiredViews.get("btnloginback").vw.getHeight()));

}
}
