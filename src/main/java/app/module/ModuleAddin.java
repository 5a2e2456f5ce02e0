package app.module;

import app.animation2.AnimationManagerBase;
import app.config.ModuleConfig;
import app.engine.GameHost;

import util.core.Notifier;

/**
 * Module add-in (slot 7): holds the module settings GameHost gives it. The map module
 * (game.animation.SpriteSheet) is the one.
 */
public class ModuleAddin extends AnimationManagerBase {
	private ModuleConfig config;

	public void setConfig(ModuleConfig config) {
		this.config = config;
	}

	@Override
	public void setAnimationListener(GameHost host) {
	}

	@Override
	public void onNotify(Notifier notifier, Object arg) {
	}

	@Override
	public void dispose() {
		// After dispose the settings are gone, so setConfig must run again before the add-in is
		// used.
		config = null;
	}
}
