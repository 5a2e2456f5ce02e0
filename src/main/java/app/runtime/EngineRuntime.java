package app.runtime;

/**
 * Engine run state: the option and mode the script sets, and the frame ticks counted while a
 * scene runs. Scene loads stop and clear it.
 */
public class EngineRuntime {
	private static boolean running;
	private static long ticks;
	private static int option;
	private static int mode;

	public static void initialize() {
		running = true;
		ticks = 0;
	}

	public static void stopAll() {
		running = false;
	}

	/**
	 * Unlike stopAll, this also sets running back to true, so ticks count again from 0.
	 */
	public static void clearAll() {
		ticks = 0;
		running = true;
	}

	public static void tick() {
		// Ticks count only while running; stopAll freezes the count.
		if (running) {
			ticks++;
		}
	}

	public static void setOption(int value) {
		option = value;
	}

	public static void setMode(int value) {
		mode = value;
	}
}
