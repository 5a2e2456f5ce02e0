/*
 * Declares two callbacks on a Sprite: one returns an int, one takes a move flag.
 */
package app.anim;

public interface FrameVisitor {
	int measure(Sprite spr);
	void applyState(Sprite spr, boolean move);
}
