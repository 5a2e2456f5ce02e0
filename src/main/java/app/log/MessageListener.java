/*
 * Callback interface with one method that receives a text message.
 */
package app.log;

public interface MessageListener {
	public void onMessage(String message);
}
