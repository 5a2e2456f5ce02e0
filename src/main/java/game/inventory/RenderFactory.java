/*
 * Render source that can also build an Animation from a renderer, an input selection, a position,
 * two float factors and a flag.
 */
package game.inventory;

import Cyberix.Renderer;
import app.anim.Animation;
import app.effect.ControlSelection;
import app.effect.RenderSource;

public interface RenderFactory extends RenderSource {
	Animation createRender(Renderer renderer, ControlSelection inputHandler,int positionX, int positionY, float factor1,
			float factor2, boolean flag);
}
