package app.config;

import app.animation2.AnimationManagerBase;
import app.animation2.AnimationStore;
import app.net.NetAddin;
import app.text.TextAddin;

import util.core.Notifier;

/**
 * The add-in slots GameHost reads: 0 texts, 2 UI, 4 game data, 5 story scripts, 6 scenes,
 * 7 the map module, 8 tile sets, 9 map data, 10 JavaScript, 11 network, 12 navigator, 13 guide,
 * 14 post effects, 15 timers. Slots 1 and 3 hold the two add-ins other add-ins find by type only
 * (animations and the actor-script cache). setAnimations makes every add-in a listener of all the
 * others, so that what an add-in announces while it attaches (itself through register, or a
 * library it made) reaches them; each keeps the siblings it needs from onNotify.
 */
public class AddinConfig extends Notifier implements AnimationStore {
	private AnimationManagerBase[] addins;

	@Override
	public AnimationManagerBase[] getAnimations() {
		// Slot order is the contract GameHost reads by index; moving an add-in changes what each
		// slot returns.
		AnimationManagerBase[] addins = new AnimationManagerBase[16];
		addins[0] = new TextAddin();
		addins[1] = new app.anim.SceneLoader();
		addins[2] = new app.form.UiManager();
		app.action.TableCache tableCache = new app.action.TableCache();
		// The actor-script cache builds its conditions and actions through the object factory.
		tableCache.setSource(new app.factory.ObjectFactory());
		addins[3] = tableCache;
		addins[4] = new game.data.GameDatabase();
		addins[5] = new game.script.ScriptRunner();
		addins[6] = new app.savegame.SceneLoader();
		addins[7] = new game.animation.SpriteSheet();
		addins[8] = new tiles.TileSetLoader();
		addins[9] = new game.sprite.MapData();
		addins[10] = new app.script.ScriptRunner();
		addins[11] = new NetAddin();
		addins[12] = new ui.layer.Navigator();
		addins[13] = new app.pages.PageLoader();
		addins[14] = new game.scene.PostFxScene();
		addins[15] = new app.timer.TimerManager();
		return addins;
	}

	@Override
	public void setAnimations(AnimationManagerBase[] addins) {
		this.addins = addins;
		// Every non-null add-in listens to every other but never to itself: n add-ins give n*(n-1)
		// registrations, 240 for all 16 slots.
		for (AnimationManagerBase source : addins) {
			// Null slots are skipped both as sources and as listeners.
			if (source == null) {
				continue;
			}
			for (AnimationManagerBase listener : addins) {
				if (listener != null && listener != source) {
					source.addListener(listener);
				}
			}
		}
	}

	@Override
	public void dispose() {
		addins = null;
	}
}
