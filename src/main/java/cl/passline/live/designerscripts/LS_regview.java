/*
 * Lays out a screen as a full-width title strip at the top, a list taking 70 percent of height
 * under it, and four summary labels stacked under the list. Each label is 6 percent of height tall
 * and 65 percent of width wide. Every stacked item reads the top and height of the item above, so
 * the statements must keep this order. A close button sits at the right edge beside the labels.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_regview {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);
desiredViews.get("lblregview").vw.setWidth((int)(1.00*width));
desiredViews.get("lblregview").vw.setHeight((int)(0.06*height));
desiredViews.get("lblregview").vw.setLeft((int)(0.00*width));
desiredViews.get("lblregview").vw.setTop((int)(0.00*height));
// Starts the list right under the title. With height 1000 the title is 60 tall and the list spans
// 60 to 760.
desiredViews.get("lvwregs").vw.setTop((int)(desiredViews.get("lblregview").vw.getTop()+desiredViews.get("lblregview").vw.getHeight()));
desiredViews.get("lvwregs").vw.setWidth((int)(1.00*width));
desiredViews.get("lvwregs").vw.setHeight((int)(0.70*height));
desiredViews.get("lvwregs").vw.setLeft((int)(0.00*width));
desiredViews.get("lblregasistencia").vw.setLeft((int)(0));
desiredViews.get("lblregasistencia").vw.setWidth((int)(0.65*width));
desiredViews.get("lblregasistencia").vw.setTop((int)(desiredViews.get("lvwregs").vw.getTop()+desiredViews.get("lvwregs").vw.getHeight()));
desiredViews.get("lblregasistencia").vw.setHeight((int)(0.06*height));
desiredViews.get("lblandroidid").vw.setLeft((int)(0.00*width));
desiredViews.get("lblandroidid").vw.setTop((int)(desiredViews.get("lblregasistencia").vw.getTop()+desiredViews.get("lblregasistencia").vw.getHeight()));
desiredViews.get("lblandroidid").vw.setHeight((int)(0.06*height));
desiredViews.get("lblandroidid").vw.setWidth((int)(0.65*width));
desiredViews.get("lblregs101").vw.setLeft((int)(0.00*width));
desiredViews.get("lblregs101").vw.setHeight((int)(0.06*height));
desiredViews.get("lblregs101").vw.setTop((int)(desiredViews.get("lblandroidid").vw.getTop()+desiredViews.get("lblandroidid").vw.getHeight()));
desiredViews.get("lblregs101").vw.setWidth((int)(0.65*width));
desiredViews.get("lblregvalidados").vw.setLeft((int)(0.00*width));
desiredViews.get("lblregvalidados").vw.setWidth((int)(0.65*width));
desiredViews.get("lblregvalidados").vw.setTop((int)(desiredViews.get("lblregs101").vw.getTop()+desiredViews.get("lblregs101").vw.getHeight()));
desiredViews.get("lblregvalidados").vw.setHeight((int)(0.06*height));
desiredViews.get("btnrvcerrar").vw.setWidth((int)(0.25*width));
// Right-aligns the button using the width set on the line above. With width 720 the button is 180
// wide and its left is 540.
desiredViews.get("btnrvcerrar").vw.setLeft((int)(1.00*width-desiredViews.get("btnrvcerrar").vw.getWidth()));
desiredViews.get("btnrvcerrar").vw.setHeight((int)(0.10*height));
// Placed 11 percent of height below the bottom of the list, so with height 1000 its top is 760+110
// = 870.
desiredViews.get("btnrvcerrar").vw.setTop((int)(desiredViews.get("lvwregs").vw.getTop()+desiredViews.get("lvwregs").vw.getHeight()+0.11*height));

}
}
