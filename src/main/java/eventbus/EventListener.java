package eventbus;

/**
 * The one listener type of the event bus: EventHub calls onEvent with the posted data
 * (sender, typed event args).
 */
public interface EventListener {
	/**
	 * A call with no arguments gives an empty array, not null.
	 */
	void onEvent(Object... args);
}
