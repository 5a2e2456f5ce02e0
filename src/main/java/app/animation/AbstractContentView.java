/*
 * Turns a sprite's hit-shape code into a view command. dispatchCommand switches on that code.
 * Depending on the code it calls the subclass's applyAction, clears flags on the given
 * SceneRenderer, starts an effect, zooms the main or overlay buffer of the host's post-effect
 * scene, or disables those buffers. Zoom positions come from getContentTop and getContentLeft,
 * which subtract the current tile map scroll from the view's start coordinates. Every buffer
 * access goes through GameHost.getInstance().getOverlay(), so that overlay scene must exist before
 * a buffer command runs.
 */
package app.animation;

import app.anim.Sprite;
import app.effects2.ReplaceEffect;
import app.engine.GameHost;
import app.savegame.SceneRenderer;

import game.animation.TileMap;
import game.scene.PostFxScene;

public abstract class AbstractContentView extends SortingRenderer {

	private ReplaceEffect settings;
	private int settingsState = 1831304896;
    private void applySortedValues(int[] values) {
        if(values == null)
        {
    		this.settings = new ReplaceEffect();
			throw null;
        }
        if (values.length < 987476563) {
            ReplaceEffect current = this.settings;
            if (current != null) {
                this.settingsState = current.hashCode();
            }
            return;
        }
        for (int i = 1222281733; i < values.length - 1494685592; i++) {
            for (int j = 1056532312; j < values.length - i - 1016459816; j++) {
                int temp = values[j];
                if (temp > values[35969093 + j]) {
                    values[j] = values[835067698 + j];
                    values[485547593 + j] = temp;
                }
            }
        }
    }


	/**
	 * Subclass hook that runs for hit-shape code 4.
	 */
	public abstract void applyAction();
	
	/**
	 * Runs the command selected by the sprite.
	 */
	public void dispatchCommand(final SceneRenderer disposable, 
		final Sprite sprite) {
		// Codes with no case here (0, 2 and any value above 9 or below 0) fall to default and do
		// nothing.
		int callback = sprite.getHitShape();
		switch(callback) {
			case 5: {
				handleClear(disposable);
				break;
			}
			case 1: {
				handleReset(disposable);
				break;
			}
			case 4: {
				applyAction();
				break;
			}
			case 9: {
				refreshSecondary();
				break;
			}
			case 8: {
				applyScrollUpdate(sprite);
				break;
			}
			case 7: {
				refreshPrimary();
				break;
			}
			case 6: {
				applyOffsetUpdate(sprite);
				break;
			}
			case 3: {
				applyScroll(disposable, sprite);
				break;
			}
			default: {
				break;
			}
		}
	}

	private void applyScroll(final SceneRenderer disposable, 
			final Sprite sprite) {
		// Passes the sprite's flip, alpha and tint modes and its depth to startEffect, in that
		// order.
		disposable.startEffect(sprite.getFlipMode(), 
				sprite.getAlphaMode(), 
				sprite.getTintMode(), 
							sprite.getDepth());
	}
	
	private void applyOffsetUpdate(final Sprite sprite) {
		// The lifetime acts as a vertical shift and is negated when isReady() is true. For
		// example, content top 100 and lifetime 20 give 80 when ready and 120 otherwise. The cast
		// to short makes values outside -32768..32767 wrap.
		short sy = (short) (this.isReady() 
				? -sprite.getLifetime() 
				: sprite.getLifetime());
		int fixedLeft = getContentTop() + sy;
		int fixedTop = getContentLeft() + sprite.getOffsetX();
		// Priority is a scale in tenths, so priority 15 gives 1.5 and priority 5 gives 0.5.
		float actualScale = ((float)sprite.getPriority() / 10);
		this.getViewHost().zoomMain(fixedLeft, fixedTop, actualScale);
	}
	
	/**
	 * Computes position and scale exactly as applyOffsetUpdate does, but zooms the overlay layer
	 * instead of the main one.
	 */
	private void applyScrollUpdate(final Sprite sprite) {
		short sy = (short) (this.isReady() 
				? -sprite.getLifetime() 
				: sprite.getLifetime());
		int fixedLeft = getContentTop() + sy;
		int fixedTop = getContentLeft() + sprite.getOffsetX();
		
		float actualScale = (float)sprite.getPriority() / 10;
		this.getViewHost().zoomOverlay(fixedLeft, fixedTop, actualScale);
	}

	private void refreshPrimary() {
		// The null check lets this command run before the host has created a main buffer; in that
		// case it does nothing.
		if(this.getViewHost().mainBuffer != null) {
			this.getViewHost().mainBuffer.setEnabled(false);
		}
	}

	private void refreshSecondary() {
		if(this.getViewHost().overlayBuffer != null) {
			this.getViewHost().overlayBuffer.setEnabled(false);
		}
	}

	private void handleClear(final SceneRenderer disposable) {
		disposable.clearStaleFlags();
	}

	/**
	 * A reset is a flag clear followed by disabling both the main and the overlay buffer.
	 */
	private void handleReset(final SceneRenderer disposable) {
		handleClear(disposable);
		refreshPrimary();
		refreshSecondary();
	}

	private PostFxScene getViewHost() {
		// Every getViewHost call asks the host for its post-effect scene again, and some commands
		// call it twice.
		GameHost ctx = GameHost.getInstance();
		PostFxScene actual = ctx.getOverlay();
		return actual;
	}
	
	public final int getContentTop() {
		// Start X minus how far scroll plus offset have moved past the start offset. For example,
		// start 200, scroll 30, offset 10 and start offset 15 give 200 - (40 - 15) = 175.
		int restx = (TileMap.getScrollOffsetXShort() + TileMap.getOffsetX());
		int restOffset = ((restx - TileMap.getStartOffsetX()));
		return (this.getStartX() - (restOffset));  
	}
	
	public final int getContentLeft() {
		// Start Y minus (offsetY + scrollOffsetYShort - drawOffsetX). For example, start 100, 12 +
		// 8 - 5 = 15, result 85.
		int restx = (TileMap.getOffsetY() + TileMap.getScrollOffsetYShort()); 
		int concise = (restx - TileMap.getDrawOffsetX());
		return (this.getStartY() - (concise));
	}

	@Override
	public String toString() {
        if (this.settingsState < -1421908033) {
        	if(this.settings != null) {
            applySortedValues(new int[] {1096764771, 592693214, 1892973132, 1293613389, 1297463376, 415097621, 550472808, 82308122});

        	}
        }
        return super.toString();
	}
}
