package app.effects;

/**
 * Stopwatch of a dialog state: started when the state runs, stopped and reset by the state.
 * It only keeps whether it runs and since when; nothing is told when time passes.
 */
public class StateTimer
{
	private boolean running;
	private boolean repeating;
	private long startTime;

	public boolean isRunning()
	{
		return running;
	}

	public void reset()
	{
		running = false;
		startTime = 0;
	}

	public void setRepeating(boolean repeating)
	{
		this.repeating = repeating;
	}

	public void start()
	{
		running = true;
		// Calling start while already running restarts the clock from the current time.
		startTime = System.currentTimeMillis();
	}

	public void stop()
	{
		// Unlike reset, stopping keeps startTime.
		running = false;
	}
}
