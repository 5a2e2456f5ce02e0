package app.ads;

/**
 * Receives the result of an ad or charge request: event id, ad position and the ad object.
 */
public interface AdCallback {
	/**
	 * This interface fixes no meaning for eventId; implementations decide.
	 */
	public void onAdEvent(int eventId, int position, Object ad);
}
