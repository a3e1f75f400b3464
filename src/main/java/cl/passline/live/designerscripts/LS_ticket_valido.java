package cl.passline.live.designerscripts;

import java.util.Map;

/**
 * Layout script for the ticket_valido screen.
 */
public class LS_ticket_valido
{

	/**
	 * Every name looked up in _views must be present, because a missing one throws a
	 * NullPointerException at its .vw access.
	 */
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, 
	anywheresoftware.b4a.keywords.LayoutValues _lv, Map _layoutmap, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception{
// This must run before scaleAll, which uses this rate.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// lblnombre, lbltipoentrada, lblprecio and lblwarning stack with no gap, each starting where the
// one above ends, so they must be placed in this order. All four have left 0.02 * _width and width
// 0.96 * _width, which leaves equal margins on both sides. btncerrarvalido keeps its scaled
// height, and only its top is pinned to the bottom edge.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("imgvalid").vw).setLeft((int) ((0.25)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblnombre").vw).setTop((int) (((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("imgvalid").vw).getTop()+((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("imgvalid").vw).getHeight()));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblnombre").vw).setLeft((int) ((0.02)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblnombre").vw).setWidth((int) ((0.96)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lbltipoentrada").vw).setTop((int) (((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblnombre").vw).getTop()+((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblnombre").vw).getHeight()));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lbltipoentrada").vw).setLeft((int) ((0.02)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lbltipoentrada").vw).setWidth((int) ((0.96)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblprecio").vw).setTop((int) (((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lbltipoentrada").vw).getTop()+((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lbltipoentrada").vw).getHeight()));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblprecio").vw).setLeft((int) ((0.02)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblprecio").vw).setWidth((int) ((0.96)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblwarning").vw).setTop((int) (((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblprecio").vw).getTop()+((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblprecio").vw).getHeight()));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblwarning").vw).setLeft((int) ((0.02)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("lblwarning").vw).setWidth((int) ((0.96)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("btncerrarvalido").vw).setLeft((int) ((0.33)*_width));
((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("btncerrarvalido").vw).setTop((int) ((1)*_height-((anywheresoftware.b4a.objects.ViewWrapper<?>)_views.get("btncerrarvalido").vw).getHeight()));
}
}
