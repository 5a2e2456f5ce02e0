/*
 * Keeps no data; its only member is the public no-argument constructor.
 */
package app.effect;

public class MotionTracker {
	public MotionTracker() {
	}
}
