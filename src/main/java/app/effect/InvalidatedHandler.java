package app.effect;

import eventbus.EventListener;

/**
 * Typed handler for the invalidated event of a control: the bus posts (sender, SortEngine args).
 */
public abstract class InvalidatedHandler implements EventListener {

	@Override
	public void onEvent(Object... args) {
		// args[1] must be a SortEngine or null, else the cast throws.
		handleEvent(args[0], (SortEngine) args[1]);
	}

	public abstract void handleEvent(Object sender, SortEngine e);
}
