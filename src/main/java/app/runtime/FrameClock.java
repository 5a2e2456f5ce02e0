package app.runtime;

import app.impl.DefaultProvider;

/**
 * The engine clock: its time source and the frame interval in milliseconds (GameHost.setFps).
 */
public class FrameClock {
	private static DefaultProvider provider;
	/**
	 * This stays 0 until setFrameInterval is called.
	 */
	private static int frameInterval;

	public static void setProvider(DefaultProvider value) {
		provider = value;
	}

	public static void setFrameInterval(int interval) {
		frameInterval = interval;
	}

	public static int getFrameInterval() {
		return frameInterval;
	}

	public static long currentTimeMillis() {
		// setProvider must be called first; with no provider this throws a NullPointerException.
		return provider.currentTimeMillis();
	}
}
