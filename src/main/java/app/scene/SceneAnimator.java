package app.scene;

/**
 * Plays one clip of a layer's skeleton scene on a SceneNode, for app.anim.AnimationPlayer: the
 * clip index and loop flag are picked with setVolume, and applyNode poses the node at the given
 * time through SceneLayer.drawNode. A paused animator, or one with a gain of 0 (muted), leaves
 * the node as it is.
 */
public class SceneAnimator {
    private SceneLayer layer;
    private int clipIndex;
    /**
     * Loop defaults to on, so clip 0 repeats until setVolume picks otherwise.
     */
    private boolean loop = true;
    private boolean paused;
    private float gain = 1.0f;

    public SceneAnimator(SceneLayer layer) {
        this.layer = layer;
    }

    /**
     * Despite the name, this picks the clip and loop flag; the next applyNode uses them.
     */
    public void setVolume(int clipIndex, boolean loop) {
        this.clipIndex = clipIndex;
        this.loop = loop;
    }

    /**
     * Sets the paused state and returns the state it had before.
     */
    public boolean togglePause(boolean pause) {
        boolean was = this.paused;
        this.paused = pause;
        return was;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void applyNode(SceneNode node, float progress, boolean animate) {
        // Only a gain above 0 draws, so a negative gain mutes too. After release the null layer
        // makes every call a no-op.
        if (this.layer != null && node != null && !this.paused && this.gain > 0.0f) {
            this.layer.drawNode(node, this.clipIndex, progress, this.loop);
        }
    }

    /**
     * Only the pause is cleared; clip, loop flag and gain stay as set.
     */
    public void reset() {
        this.paused = false;
    }

    public void release() {
        // Nothing sets the layer again, so a released animator stays inert.
        this.layer = null;
    }
}
