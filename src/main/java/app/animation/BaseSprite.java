package app.animation;

/**
 * A positioned sprite of the stage (game.sprite.SpriteMover): its position and a reset. The
 * command of its visible frame runs through dispatchCommand, at the sprite's position.
 */
public abstract class BaseSprite extends AbstractContentView {

    public abstract int getX();

    public abstract int getY();

    public abstract void reset();

    /**
     * The start position is always the current position, so moving the sprite moves both.
     */
    @Override
    public int getStartX() {
        return getX();
    }

    @Override
    public int getStartY() {
        return getY();
    }

    /**
     * Frame command 4. Nothing in the tree tells what a sprite does for it, so nothing happens
     * here.
     */
    @Override
    public void applyAction() {
    }
}
