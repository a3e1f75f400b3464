/*
 * Lays out a scanner screen: zb1 fills the full width and the top 84% of the height, two buttons
 * sit on the bottom edge, and a panel is centred over the upper area.
 */
package cl.passline.live.designerscripts;

import java.util.Map;

public class LS_zbarscanner
{

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, 
	anywheresoftware.b4a.keywords.LayoutValues _lv, Map _layoutmap, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
_views.get("zb1").vw.setTop((int) ((0)*_height));
_views.get("zb1").vw.setWidth((int) ((1)*_width));
_views.get("zb1").vw.setHeight((int) ((0.84)*_height));
// Buttons keep their scaled heights, so their tops depend on scaleAll having run.
_views.get("btnbackscn").vw.setTop((int) ((1)*_height-_views.get("btnbackscn").vw.getHeight()));
_views.get("btnbackscn").vw.setLeft((int) ((0.25)*_width));
_views.get("btnflashlight").vw.setTop((int) ((1)*_height-_views.get("btnflashlight").vw.getHeight()));
_views.get("btnflashlight").vw.setLeft((int) ((0.55)*_width));
// Left 0.2 plus width 0.6 leaves 0.2 on each side, centring the panel horizontally; vertically it
// spans 23% to 63% of the height.
_views.get("pnldrawing").vw.setWidth((int) ((0.6)*_width));
_views.get("pnldrawing").vw.setHeight((int) ((0.4)*_height));
_views.get("pnldrawing").vw.setLeft((int) ((0.2)*_width));
_views.get("pnldrawing").vw.setTop((int) ((0.23)*_height));
}
}
