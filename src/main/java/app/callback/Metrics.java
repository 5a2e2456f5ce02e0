package app.callback;

import app.script.ScriptRunner;
import callbacks.ResultCallback;

/**
 * Passes a host result (callbacks.ResultCallback) on to one named script function; made by
 * app.script.ResourceRegistry.findAudio.
 */
public class Metrics extends ScriptCallback implements ResultCallback {

	public Metrics(ScriptRunner host, String handler) {
		super(host, handler);
	}

	@Override
	public void onResult(Object result) {
		// Passed as a single argument even when it is an array, since its static type is Object.
		handle(result);
	}
}
