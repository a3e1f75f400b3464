/*
 * Places the views of one screen for the current display. Every view is first scaled as a group,
 * then the named views get positions and sizes as fractions of the parent width and height or as
 * multiples of scale. Several views are stacked by reading the top and height of the view placed
 * just before them, so the statements must run in this order. If a name is absent from
 * desiredViews, get returns null and the next call throws a NullPointerException.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_abbarcodetest {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
// Sets the rate that the scaleAll call below uses. The explicit setters that follow replace the
// scaled values only for the properties they touch.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);
desiredViews.get("panel1").vw.setTop((int)(0.00*height));
desiredViews.get("panel1").vw.setLeft((int)(0.00*width));
desiredViews.get("panel1").vw.setHeight((int)(15.00*scale));
desiredViews.get("panel1").vw.setWidth((int)(1.00*width));
desiredViews.get("imageview1").vw.setTop((int)(0.04*height));
desiredViews.get("imageview1").vw.setLeft((int)(0.28*width));
// Overlaps the bottom of the image by one percent of height. With height 800, an imageview1 top of
// 32 and an image height of 100, lblversion's top is (int)(32+100-8) = 124.
desiredViews.get("lblversion").vw.setTop((int)(desiredViews.get("imageview1").vw.getTop()+desiredViews.get("imageview1").vw.getHeight()-0.01*height));
desiredViews.get("lblversion").vw.setLeft((int)(0.33*width));
desiredViews.get("lblversion").vw.setHeight((int)(0.05*height));
desiredViews.get("evt_img").vw.setTop((int)(0.14*height));
desiredViews.get("evt_img").vw.setLeft((int)(0.12*width));
desiredViews.get("evt_img").vw.setWidth((int)(0.76*width));
desiredViews.get("evt_img").vw.setHeight((int)(0.44*height));
desiredViews.get("label3").vw.setLeft((int)(0.03*width));
desiredViews.get("label3").vw.setTop((int)(0.60*height));
desiredViews.get("label3").vw.setWidth((int)(0.94*width));
desiredViews.get("label4").vw.setLeft((int)(0.03*width));
desiredViews.get("label4").vw.setTop((int)(desiredViews.get("label3").vw.getTop()+desiredViews.get("label3").vw.getHeight()));
desiredViews.get("label4").vw.setWidth((int)(0.94*width));
desiredViews.get("label5").vw.setLeft((int)(0.03*width));
desiredViews.get("label5").vw.setTop((int)(desiredViews.get("label4").vw.getTop()+desiredViews.get("label4").vw.getHeight()));
desiredViews.get("label5").vw.setWidth((int)(0.94*width));
desiredViews.get("lbluid").vw.setLeft((int)(0.03*width));
desiredViews.get("lbluid").vw.setTop((int)(desiredViews.get("label5").vw.getTop()+desiredViews.get("label5").vw.getHeight()+2.00*scale));
desiredViews.get("lbluid").vw.setWidth((int)(0.94*width));
// The four buttons share one top, 8*scale below lbluid, and their lefts at 0, 25, 50 and 75
// percent of width form a single row. Their widths stay as scaleAll left them.
desiredViews.get("button1").vw.setTop((int)(desiredViews.get("lbluid").vw.getTop()+desiredViews.get("lbluid").vw.getHeight()+8.00*scale));
desiredViews.get("button1").vw.setLeft((int)(0.00*width));
desiredViews.get("button1").vw.setHeight((int)(90.00*scale));
desiredViews.get("button2").vw.setTop((int)(desiredViews.get("lbluid").vw.getTop()+desiredViews.get("lbluid").vw.getHeight()+8.00*scale));
desiredViews.get("button2").vw.setLeft((int)(0.25*width));
desiredViews.get("button2").vw.setHeight((int)(90.00*scale));
desiredViews.get("button3").vw.setTop((int)(desiredViews.get("lbluid").vw.getTop()+desiredViews.get("lbluid").vw.getHeight()+8.00*scale));
desiredViews.get("button3").vw.setLeft((int)(0.50*width));
desiredViews.get("button3").vw.setHeight((int)(90.00*scale));
desiredViews.get("button4").vw.setTop((int)(desiredViews.get("lbluid").vw.getTop()+desiredViews.get("lbluid").vw.getHeight()+8.00*scale));
desiredViews.get("button4").vw.setLeft((int)(0.75*width));
desiredViews.get("button4").vw.setHeight((int)(90.00*scale));

}
}
