package app.js;

import app.script.ScriptRunner;

/**
 * Reports the outcome of a resource update for one URL to the script: the success or the failure
 * function, called with the URL.
 */
public class JsResourceCallback {
	private ScriptRunner engine;
	private String url;
	private String success;
	private String failure;

	public JsResourceCallback(ScriptRunner engine, String url, String success, String failure) {
		this.engine = engine;
		this.url = url;
		this.success = success;
		this.failure = failure;
	}

	public String getUrl() {
		return url;
	}

	public void onSuccess() {
		call(success);
	}

	public void onFailure() {
		call(failure);
	}

	private void call(String function) {
		// A null function name means the script gave none for that outcome, so nothing is called.
		if (function == null) {
			return;
		}
		// Script errors are only printed, so they never reach the thread that reported the
		// outcome.
		try {
			engine.callFunction(function, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
