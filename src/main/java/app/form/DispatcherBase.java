package app.form;

/**
 * Typed handler for DirectedIntentView events: the bus posts (sender, event).
 */
public abstract class DispatcherBase implements eventbus.EventListener
{
	public DispatcherBase()
	{
		super();
	}

	@Override
	public void onEvent(Object... args)
	{
		// args[0] is the sender and args[1] the state; fewer than two arguments or another state
		// type throws.
		DirectedIntentView state = (DirectedIntentView) args[1];
		this.handleEvent(args[0], state);
	}

	public abstract void handleEvent(Object sender, DirectedIntentView state);
}
