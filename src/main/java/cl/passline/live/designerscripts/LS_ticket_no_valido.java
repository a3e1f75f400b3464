/*
 * Lays out an invalid-ticket screen. After uniform scaling, two images share a left edge at a
 * quarter of the width, and four labels are stacked below the first image at 96% width. A close
 * button is pinned to the bottom edge.
 */
package cl.passline.live.designerscripts;

import java.util.Map;

public class LS_ticket_no_valido
{

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, 
	anywheresoftware.b4a.keywords.LayoutValues _lv, Map _layoutmap, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
_views.get("imgnovalido").vw.setLeft((int) ((0.25)*_width));
_views.get("imgnoconnection").vw.setLeft((int) ((0.25)*_width));
// Tops are chained, each read from the view placed just before, so these lines must run in this
// order. The first two gaps are 15 scale units and the last two are zero.
_views.get("lblnovalido").vw.setTop((int) (_views.get("imgnovalido").vw.getTop()+_views.get("imgnovalido").vw.getHeight()+15.0*_scale));
_views.get("lblnovalido").vw.setLeft((int) ((0.02)*_width));
_views.get("lblnovalido").vw.setWidth((int) ((0.96)*_width));
_views.get("lbl_msg_advertencia").vw.setTop((int) (_views.get("lblnovalido").vw.getTop()+_views.get("lblnovalido").vw.getHeight()+15.0*_scale));
_views.get("lbl_msg_advertencia").vw.setLeft((int) ((0.02)*_width));
_views.get("lbl_msg_advertencia").vw.setWidth((int) ((0.96)*_width));
_views.get("lbl_msg_advertencia_2").vw.setTop((int) (_views.get("lbl_msg_advertencia").vw.getTop()+_views.get("lbl_msg_advertencia").vw.getHeight()));
_views.get("lbl_msg_advertencia_2").vw.setLeft((int) ((0.02)*_width));
_views.get("lbl_msg_advertencia_2").vw.setWidth((int) ((0.96)*_width));
_views.get("lbl_msg_advertencia_3").vw.setTop((int) (_views.get("lbl_msg_advertencia_2").vw.getTop()+_views.get("lbl_msg_advertencia_2").vw.getHeight()));
_views.get("lbl_msg_advertencia_3").vw.setLeft((int) ((0.02)*_width));
_views.get("lbl_msg_advertencia_3").vw.setWidth((int) ((0.96)*_width));
// Height is set before the top reads it: with _scale 2 and _height 1280 the button is 120 high at
// top 1160.
_views.get("btncerrarnv").vw.setHeight((int) (60.0*_scale));
_views.get("btncerrarnv").vw.setTop((int) ((1)*_height-_views.get("btncerrarnv").vw.getHeight()));
_views.get("btncerrarnv").vw.setWidth((int) (83.0*_scale));
_views.get("btncerrarnv").vw.setLeft((int) ((0.37)*_width));
}
}
