package app.callback;

import app.lifecycle.Disposable;
import app.script.ScriptRunner;

/**
 * Base of the bridges that pass an engine callback on to one named script function.
 */
public abstract class ScriptCallback implements Disposable {
	protected ScriptRunner host;
	protected String handler;

	public ScriptCallback(ScriptRunner host, String handler) {
		this.host = host;
		this.handler = handler;
	}

	/**
	 * Calls the script function with the arguments in order. Exceptions are printed rather than
	 * rethrown, and then the result is null.
	 */
	public Object handle(Object... args) {
		try {
			return host.callFunction(handler, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void dispose() {
		// After dispose, handle hits a NullPointerException inside its try, prints it and returns
		// null.
		host = null;
		handler = null;
	}
}
