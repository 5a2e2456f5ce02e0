package app.effect;

/**
 * Event args of the form-closing event (Form posts one when it is disposed); it carries no data.
 */
public class StateHolder extends SortEngine {
	/**
	 * No fields: handlers learn which form is closing only from the sender.
	 */
	public StateHolder() {
	}
}
