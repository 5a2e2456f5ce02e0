/*
 * Disposable holder of an AnimationManagerBase array that is read and replaced as a whole.
 */
package app.animation2;

import app.lifecycle.Disposable;

public interface AnimationStore extends Disposable {
    AnimationManagerBase[] getAnimations();

    void setAnimations(AnimationManagerBase[] animations);
}
