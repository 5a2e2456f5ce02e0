package app.handler;

/**
 * Receiver of report events: a geometry event with data, a message, and a default action.
 */
public abstract class BaseHandler {

	public abstract void sendEvent(int row, int col, int width, int height, String data);

	public abstract void sendMessage(String message);

	public abstract void sendDefault();
}
