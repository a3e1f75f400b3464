/*
 * Lays out a scanning screen with a header strip and logo at the top and a bar at 13 percent of
 * height spanning 90 percent of width. Below it are two same-sized images on the same spot, three
 * text lines stacked from 53 percent of height, and a back button pinned to the bottom center.
 * Each text line after the first is placed from the top and height of the one above.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_scannerdni {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);
desiredViews.get("pnlshapeevento").vw.setWidth((int)(1.00*width));
desiredViews.get("pnlshapeevento").vw.setHeight((int)(15.00*scale));
desiredViews.get("imageview3").vw.setLeft((int)(0.28*width));
desiredViews.get("zb3").vw.setTop((int)(0.13*height));
desiredViews.get("zb3").vw.setWidth((int)(0.90*width));
desiredViews.get("zb3").vw.setLeft((int)(0.05*width));
desiredViews.get("zb3").vw.setHeight((int)(0.05*height));
// Width and height are both 0.12*height, so the button is square. With height 800 it is 96 by 96
// and its top is 704.
desiredViews.get("btnbackscndni").vw.setHeight((int)(0.12*height));
desiredViews.get("btnbackscndni").vw.setWidth((int)(0.12*height));
desiredViews.get("btnbackscndni").vw.setTop((int)(height*1.00-desiredViews.get("btnbackscndni").vw.getHeight()));
desiredViews.get("btnbackscndni").vw.setLeft((int)(0.41*width));
desiredViews.get("imgdnigreenlight").vw.setTop((int)(0.33*width));
desiredViews.get("imgdnigreenlight").vw.setLeft((int)(0.28*width));
desiredViews.get("imgdnigreenlight").vw.setHeight((int)(0.26*height));
desiredViews.get("imgdnigreenlight").vw.setWidth((int)(0.43*width));
// Gets exactly the frame of the green image above, so the two images overlap.
desiredViews.get("imgdniredlight").vw.setTop((int)(0.33*width));
desiredViews.get("imgdniredlight").vw.setLeft((int)(0.28*width));
desiredViews.get("imgdniredlight").vw.setHeight((int)(0.26*height));
desiredViews.get("imgdniredlight").vw.setWidth((int)(0.43*width));
desiredViews.get("lbldniline1").vw.setWidth((int)(0.90*width));
desiredViews.get("lbldniline1").vw.setLeft((int)(0.05*width));
desiredViews.get("lbldniline1").vw.setTop((int)(0.53*height));
desiredViews.get("lbldniline1").vw.setHeight((int)(0.13*height));
desiredViews.get("lbldniline2").vw.setWidth((int)(0.90*width));
desiredViews.get("lbldniline2").vw.setLeft((int)(0.05*width));
// With height 800 the first line spans 424 to 528, so this line starts at 528 and the third at
// 528+72 = 600.
desiredViews.get("lbldniline2").vw.setTop((int)(desiredViews.get("lbldniline1").vw.getTop()+desiredViews.get("lbldniline1").vw.getHeight()));
desiredViews.get("lbldniline2").vw.setHeight((int)(0.09*height));
desiredViews.get("lbldniline3").vw.setWidth((int)(0.90*width));
desiredViews.get("lbldniline3").vw.setLeft((int)(0.05*width));
desiredViews.get("lbldniline3").vw.setTop((int)(desiredViews.get("lbldniline2").vw.getTop()+desiredViews.get("lbldniline2").vw.getHeight()));
desiredViews.get("lbldniline3").vw.setHeight((int)(0.09*height));

}
}
