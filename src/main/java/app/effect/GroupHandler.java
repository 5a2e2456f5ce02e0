package app.effect;

import eventbus.EventListener;

/**
 * Typed handler for the control-added and control-removed events: the bus posts (sender,
 * ControlledSortEngine holding the control).
 */
public abstract class GroupHandler implements EventListener {

	@Override
	public void onEvent(Object... args) {
		// args[1] must be a ControlledSortEngine or null, else the cast throws ClassCastException.
		onControl(args[0], (ControlledSortEngine) args[1]);
	}

	public abstract void onControl(Object sender, ControlledSortEngine control);
}
