/*
 * Positions the views of a scan screen for the current screen size. It first scales all views by a
 * fixed rate, then sets each named view's bounds as fractions of _width and _height or as
 * multiples of _scale. The screen has an upper band from 21% of the height and a lower band from
 * 55%, split by a thin full-width panel. Each band holds two same-sized images on the left third
 * and three stacked labels on the right two thirds. Every name looked up must be in _views, or the
 * .vw access throws a NullPointerException.
 */
package cl.passline.live.designerscripts;

import java.util.Map;

public class LS_scanrut
{

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, 
	anywheresoftware.b4a.keywords.LayoutValues _lv, Map _layoutmap, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception{
// The rate is set first because scaleAll on the next line scales the views by it; the explicit
// bounds below then override the scaled values they touch.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
// The height is a fixed 15 scale units, so it follows density rather than screen height.
_views.get("pnlshapeevento").vw.setWidth((int) (_width*(1.0)));
_views.get("pnlshapeevento").vw.setHeight((int) (15.0*_scale));

// Each (int) cast truncates: with _width 1080, 0.28 * 1080 = 302.4 gives a left of 302.
_views.get("imageview3").vw.setLeft((int) ((0.28)*_width));
_views.get("zbtext").vw.setTop((int) ((0.13)*_height));
_views.get("zbtext").vw.setWidth((int) ((0.01)*_width));
_views.get("zbtext").vw.setLeft((int) ((0.05)*_width));
_views.get("zbtext").vw.setHeight((int) ((0.01)*_height));
// Width is also taken from _height, so the button is square. Height must be set before the top is
// computed from getHeight: with _height 800 the button is 96 by 96 at top 704, touching the bottom
// edge.
_views.get("btnbackscnrut").vw.setHeight((int) ((0.12)*_height));
_views.get("btnbackscnrut").vw.setWidth((int) ((0.12)*_height));
_views.get("btnbackscnrut").vw.setTop((int) ((1)*_height-_views.get("btnbackscnrut").vw.getHeight()));
_views.get("btnbackscnrut").vw.setLeft((int) ((0.41)*_width));
// Both light images get identical bounds, so they overlap exactly in the left third of the upper
// band.
_views.get("imggreenlightrut").vw.setTop((int) ((0.21)*_height));
_views.get("imggreenlightrut").vw.setLeft((int) ((0)*_width));
_views.get("imggreenlightrut").vw.setHeight((int) ((0.20)*_height));
_views.get("imggreenlightrut").vw.setWidth((int) ((0.33)*_width));
_views.get("imgredlightrut").vw.setTop((int) ((0.21)*_height));
_views.get("imgredlightrut").vw.setLeft((int) ((0)*_width));
_views.get("imgredlightrut").vw.setHeight((int) ((0.20)*_height));
_views.get("imgredlightrut").vw.setWidth((int) ((0.33)*_width));
_views.get("lbllinerut1").vw.setTop((int) ((0.21)*_height));
_views.get("lbllinerut1").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinerut1").vw.setHeight((int) ((0.12)*_height));
_views.get("lbllinerut1").vw.setWidth((int) ((0.66)*_width));
_views.get("lbllinerut2").vw.setTop((int) ((0.332)*_height));
_views.get("lbllinerut2").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinerut2").vw.setHeight((int) ((0.08)*_height));
_views.get("lbllinerut2").vw.setWidth((int) ((0.66)*_width));
_views.get("lbllinerut3").vw.setTop((int) ((0.41)*_height));
_views.get("lbllinerut3").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinerut3").vw.setHeight((int) ((0.08)*_height));
_views.get("lbllinerut3").vw.setWidth((int) ((0.66)*_width));
_views.get("pnlseparador").vw.setTop((int) ((0.515)*_height));
_views.get("pnlseparador").vw.setHeight((int) (7.0*_scale));
_views.get("pnlseparador").vw.setLeft((int) ((0)*_width));
_views.get("pnlseparador").vw.setWidth((int) (_width));
_views.get("imggreenlighttck").vw.setTop((int) ((0.55)*_height));
_views.get("imggreenlighttck").vw.setLeft((int) ((0)*_width));
_views.get("imggreenlighttck").vw.setHeight((int) ((0.20)*_height));
_views.get("imggreenlighttck").vw.setWidth((int) ((0.33)*_width));
_views.get("imgredlighttck").vw.setTop((int) ((0.55)*_height));
_views.get("imgredlighttck").vw.setLeft((int) ((0)*_width));
_views.get("imgredlighttck").vw.setHeight((int) ((0.20)*_height));
_views.get("imgredlighttck").vw.setWidth((int) ((0.33)*_width));
_views.get("lbllinetck1").vw.setTop((int) ((0.55)*_height));
_views.get("lbllinetck1").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinetck1").vw.setHeight((int) ((0.12)*_height));
_views.get("lbllinetck1").vw.setWidth((int) ((0.66)*_width));
_views.get("lbllinetck2").vw.setTop((int) ((0.67)*_height));
_views.get("lbllinetck2").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinetck2").vw.setHeight((int) ((0.08)*_height));
_views.get("lbllinetck2").vw.setWidth((int) ((0.66)*_width));
_views.get("lbllinetck3").vw.setTop((int) ((0.75)*_height));
_views.get("lbllinetck3").vw.setLeft((int) ((0.34)*_width));
_views.get("lbllinetck3").vw.setHeight((int) ((0.08)*_height));
_views.get("lbllinetck3").vw.setWidth((int) ((0.66)*_width));
}
}
