package game.animation;

import app.anim.AssetLibrary;
import app.module.ModuleAddin;
import app.engine.GameHost;

import Cyberix.Storage;

import util.core.Notifier;

/**
 * The level-map component, the module add-in of slot 7: loads a stage's TileMap (file headers[5] + pair 3 around the map id,
 * beside the layer and level files of SaveGameManager) over the image atlases of the scene
 * library that app.savegame.SceneLoader announces, and releases it again. It also stands as the
 * filler type that dead helper code only constructs and hashes.
 */
public class SpriteSheet extends ModuleAddin {
	private AssetLibrary library;
	private TileMap current;

	public SpriteSheet() {
	}

	/**
	 * With release set, the map loaded before is disposed first. A file that cannot be read
	 * throws, so that the map load fails (SaveGameManager.createRecord).
	 */
	public TileMap loadTileMap(int id, boolean release) throws Exception {
		if (release) {
			// The old map is released before loading, so with release set it is gone even when the
			// new load throws.
			reset();
		}
		String path = Storage.appendIntTag3(new StringBuilder(), id).toString();
		// Without an announced library the map loads with null bitmaps. current changes only when
		// the load succeeds.
		current = new TileMap(library != null ? library.getBitmaps() : null).loadFromResource(path);
		return current;
	}

	public void reset() {
		if (current != null) {
			current.dispose();
			current = null;
		}
	}

	@Override
	public void onNotify(Notifier notifier, Object component) {
		if (component instanceof AssetLibrary) {
			library = (AssetLibrary) component;
		}
	}

	@Override
	public void setAnimationListener(GameHost host) {
		super.register(this);
	}

	@Override
	public void dispose() {
		reset();
		// After dispose, loads get null bitmaps until onNotify supplies another library.
		library = null;
	}
}
