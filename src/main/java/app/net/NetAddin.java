package app.net;

import app.animation2.AnimationManagerBase;
import app.engine.GameHost;
import app.files.FileNames;
import app.js.JsResourceCallback;

import callbacks.ResultCallback;

import java.util.HashMap;
import java.util.UUID;

import util.core.Notifier;

/**
 * Network add-in (slot 11): player identity, rankings, statistics, uploads and resource updates.
 * No game server is reachable in this build: requests report failure to their callbacks and
 * ranking/statistics calls are dropped.
 */
public class NetAddin extends AnimationManagerBase {
	private String playerName;
	private String playerUUID;

	@Override
	public void setAnimationListener(GameHost host) {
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
			failCallback.onResult(null);
		}
	}

	public void statisticalData(String name, String value, Object extra) {
	}

	public void updateResource(JsResourceCallback callback) {
		callback.onFailure();
	}

	public void uploadData(HashMap<String, String> data, FileNames.Listener callback, boolean flash) {
		if (callback != null) {
			callback.onFileEvent(-1, null);
		}
	}

	public void uploadRankingData(String rankName, String levelName, FileNames.Listener callback) {
		if (callback != null) {
			callback.onFileEvent(-1, rankName);
		}
	}

	public void viewRankingData(String callback) {
	}

	@Override
	public void dispose() {
		playerName = null;
	}
}
