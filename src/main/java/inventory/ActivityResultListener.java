package inventory;

import app.geometry.Rect2;
import app.lifecycle.Disposable;

/**
 * Frame of an actor clip (app.anim.Sprite): its attack box at a point, anchor, spawn, drop, jitter
 * and noise picks, blend mode, visibility and mask.
 */
public interface ActivityResultListener extends Disposable {

    /**
     * The only member that takes arguments: the attack box placed at point x, y with the given
     * flags.
     */
    Rect2 snapshotPAt(int x, int y, short flags);

    short getAnchorX();

    short pickJitter();

    short getTotalWeight();

    short pickSpawn();

    short getStepX();

    byte getBlendMode();

    int getMaskId();

    byte getVisible();

    short pickDrop();

    short pickNoise();
}
