package app.net;

import app.animation2.AnimationManagerBase;
import app.engine.GameHost;
import app.files.FileNames;
import app.js.JsResourceCallback;

import Cyberix.Storage;

import callbacks.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import util.core.Notifier;

/**
 * Network add-in (slot 11): player identity, rankings, statistics, uploads and resource updates.
 * A resource update downloads its URL; no game server is named in this build, so the other
 * requests report failure to their callbacks and statistics calls are dropped.
 */
public class NetAddin extends AnimationManagerBase {
	private GameHost host;
	private String playerName;
	private String playerUUID;

	@Override
	public void setAnimationListener(GameHost host) {
		this.host = host;
		// A new random id is made each time a host is attached; nothing here keeps it between
		// runs.
		playerUUID = UUID.randomUUID().toString();
	}

	@Override
	public void onNotify(Notifier notifier, Object arg) {
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String name) {
		playerName = name;
	}

	public String getPlayerUUID() {
		return playerUUID;
	}

	public void getJSONArray(String successCallback, ResultCallback failCallback) {
		if (failCallback != null) {
			// Failure is reported with a null result, because no server is asked.
			failCallback.onResult(null);
		}
	}

	public void statisticalData(String name, String value, Object extra) {
	}

	/**
	 * Downloads the URL on a worker thread into the cache file that Storage reads before the
	 * bundled asset (named from the URL, as PromoManager names its files), then calls the
	 * script's success or failure function on the game thread.
	 */
	public void updateResource(final JsResourceCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					File file = Storage.getFileInCache(files.FileNames.toFileName(callback.getUrl()));
					file.getParentFile().mkdirs();
					files.FileNames.download(file, callback.getUrl());
					// done becomes true only when the download returned without throwing; any
					// exception reports failure.
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = done;
				// The outcome is posted to the application, so the script callbacks are not called
				// from the worker thread.
				host.getApplication().postRunnable(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callback.onSuccess();
						} else {
							callback.onFailure();
						}
					}
				});
			}
		}).start();
	}

	public void uploadData(HashMap<String, String> data, FileNames.Listener callback, boolean flash) {
		if (callback != null) {
			// -1 with no file name reports failure, and nothing is uploaded.
			callback.onFileEvent(-1, null);
		}
	}

	public void uploadRankingData(String rankName, String levelName, FileNames.Listener callback) {
		if (callback != null) {
			callback.onFileEvent(-1, rankName);
		}
	}

	public void viewRankingData(String callback) {
		// The script's callback is answered at once with a null result.
		host.getDataBridge().findAudio(callback).onResult(null);
	}

	@Override
	public void dispose() {
		// Only the name is cleared; the id and the host stay.
		playerName = null;
	}
}
