/*
 * Lays out a valid-ticket screen. After uniform scaling, an image is placed at a quarter of the
 * width and four labels are stacked directly under it, with no gaps, at 96% width. A close button
 * sits on the bottom edge.
 */
package cl.passline.live.designerscripts;

import java.util.Map;

public class LS_ticket_valido
{

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, 
	anywheresoftware.b4a.keywords.LayoutValues _lv, Map _layoutmap, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
_views.get("imgvalid").vw.setLeft((int) ((0.25)*_width));
// Each top is the previous view's top plus its height, so reordering these lines would place
// labels against stale positions.
_views.get("lblnombre").vw.setTop((int) (_views.get("imgvalid").vw.getTop()+_views.get("imgvalid").vw.getHeight()));
_views.get("lblnombre").vw.setLeft((int) ((0.02)*_width));
_views.get("lblnombre").vw.setWidth((int) ((0.96)*_width));
_views.get("lbltipoentrada").vw.setTop((int) (_views.get("lblnombre").vw.getTop()+_views.get("lblnombre").vw.getHeight()));
_views.get("lbltipoentrada").vw.setLeft((int) ((0.02)*_width));
_views.get("lbltipoentrada").vw.setWidth((int) ((0.96)*_width));
_views.get("lblprecio").vw.setTop((int) (_views.get("lbltipoentrada").vw.getTop()+_views.get("lbltipoentrada").vw.getHeight()));
_views.get("lblprecio").vw.setLeft((int) ((0.02)*_width));
_views.get("lblprecio").vw.setWidth((int) ((0.96)*_width));
_views.get("lblwarning").vw.setTop((int) (_views.get("lblprecio").vw.getTop()+_views.get("lblprecio").vw.getHeight()));
_views.get("lblwarning").vw.setLeft((int) ((0.02)*_width));
_views.get("lblwarning").vw.setWidth((int) ((0.96)*_width));
_views.get("btncerrarvalido").vw.setLeft((int) ((0.33)*_width));
// The button height is not set here, so this uses the height left by scaleAll.
_views.get("btncerrarvalido").vw.setTop((int) ((1)*_height-_views.get("btncerrarvalido").vw.getHeight()));
}
}
