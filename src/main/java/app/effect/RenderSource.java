/*
 * Source that supplies an asset library, builds positioned, scaled animation layers and reports
 * readiness.
 */
package app.effect;

import app.anim.Animation;
import app.anim.AssetLibrary;
import Cyberix.Renderer;

public interface RenderSource {

    AssetLibrary getFrameSize();

    Animation createLayer(Renderer graphics, ControlSelection selection, int x, int y, float scaleX, float scaleY);

    boolean isReady();
}
