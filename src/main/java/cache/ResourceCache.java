package cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * The managed textures libGDX keeps for reloading after a context loss; cleared when the renderer
 * is disposed.
 */
public class ResourceCache {
	public static void clear() {
		// Clears the managed textures of the whole application, not of one cache.
		Texture.clearAllTextures(Gdx.app);
	}
}
