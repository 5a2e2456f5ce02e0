package app.animation;

/**
 * A positioned sprite of the stage (game.sprite.SpriteMover): its position and a reset.
 */
public abstract class BaseSprite {

    public abstract int getX();

    public abstract int getY();

    public abstract void reset();
}
