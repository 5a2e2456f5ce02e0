/*
 * Declares nothing but a public constructor; instances carry no state.
 */
package app.effect;

public class MotionHelper {
	public MotionHelper() {
	}
}
