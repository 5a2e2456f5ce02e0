package app.timer;

/**
 * Callback invoked for timer events.
 */
public interface TimerCallback {

	/**
	 * @param timer
	 *            定时器对象
	 */
	public void onEvent(CountdownTimer timer, int cursor);
}
