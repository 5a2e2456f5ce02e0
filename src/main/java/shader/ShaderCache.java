package shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The compiled shader programs libGDX keeps for reloading after a context loss; cleared when the
 * renderer is disposed.
 */
public class ShaderCache {
	public static void clear() {
		// Removes only libGDX's reload bookkeeping for Gdx.app; it disposes no program.
		ShaderProgram.clearAllShaderPrograms(Gdx.app);
	}
}
