/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.media;

public class MediaTracker {
	public MediaTracker() {
	}
}
