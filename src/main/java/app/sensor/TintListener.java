package app.sensor;

/**
 * Receives a (flag, text) result; implemented by the script bridge ColorTracker.
 */
public interface TintListener {
	/**
	 * dark carries the flag and accentColor the text of the result.
	 */
	public void applyTint(boolean dark, String accentColor);
}
