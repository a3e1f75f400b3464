/*
 * Lays out a screen by scaling all views, then widening the header views to full width and lining
 * up the form views on a left margin of 15 percent of width. Three buttons are pinned to the
 * bottom edge, each placed from its own height, at lefts of 5, 38 and 70 percent of width.
 */
package cl.passline.live.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_evento {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues origAv, java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> desiredViews, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(desiredViews);
desiredViews.get("pnlshapeevento").vw.setWidth((int)(1.00*width));
desiredViews.get("pnlshapeevento").vw.setHeight((int)(15.00*scale));
desiredViews.get("imageview3").vw.setLeft((int)(0.28*width));
desiredViews.get("lblevento").vw.setWidth((int)(1.00*width));
desiredViews.get("label2").vw.setLeft((int)(0.15*width));
desiredViews.get("edittext1").vw.setLeft((int)(0.15*width));
desiredViews.get("label6").vw.setLeft((int)(0.15*width));
desiredViews.get("edittext2").vw.setLeft((int)(0.15*width));
desiredViews.get("pgrbarevt").vw.setLeft((int)(0.15*width));
desiredViews.get("pgrbarevt").vw.setWidth((int)(0.72*width));
desiredViews.get("lblpgrbar").vw.setLeft((int)(0.15*width));
desiredViews.get("lblpgrbar").vw.setWidth((int)(0.72*width));
// The top is height minus the button's current height, so its bottom meets the parent's bottom.
// With height 800 and a button height of 90 the top is 710.
desiredViews.get("btnfinishevent").vw.setTop((int)(height*1.00-desiredViews.get("btnfinishevent").vw.getHeight()));
desiredViews.get("btnfinishevent").vw.setLeft((int)(0.05*width));
desiredViews.get("btnback").vw.setTop((int)(height*1.00-desiredViews.get("btnback").vw.getHeight()));
desiredViews.get("btnback").vw.setLeft((int)(0.38*width));
desiredViews.get("button5").vw.setTop((int)(height*1.00-desiredViews.get("button5").vw.getHeight()));
desiredViews.get("button5").vw.setLeft((int)(0.70*width));

}
}
