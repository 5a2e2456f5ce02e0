package app.animation;

import app.anim.Sprite;
import app.savegame.SceneRenderer;

/**
 * A positioned sprite of the stage (game.sprite.SpriteMover): its position and a reset.
 */
public abstract class BaseSprite {

    public abstract int getX();

    public abstract int getY();

    public abstract void reset();

    /**
     * Called each update with the visible frame of the sprite's clip. Nothing in the tree tells
     * what the stage does with it, so nothing happens here.
     */
    protected void drawSpriteEffect(SceneRenderer scene, Sprite frame) {
    }
}
