/* Stand-in for the ad-revenue and event logging SDK (an analytics service, not rebuilt): entries go to the Android log. */
package logging;

public class Settings {
	final String appKey;
	final String secret;

	public Settings(String appKey, String secret) {
		this.appKey = appKey;
		this.secret = secret;
	}
}
