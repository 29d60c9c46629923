/*
 * Runs the layout's designer script: it sets a scale rate of 0.3, then scales the views held in
 * props by it.
 */
package uk.co.lanvevan.dragonball.designerscripts;

public class LS_searchtemplate{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel , anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map userData, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
// The rate is set first, because scaleAll on the next line uses it.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);

}
}
