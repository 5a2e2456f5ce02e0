/*
 * Forwards three handler notifications to script functions through ScriptRunner.callFunction, each
 * function named by one of three public string fields: sendEvent passes an area and data,
 * sendMessage a message, and sendDefault nothing. Each call is wrapped so that any Exception from
 * the script is printed to standard error and swallowed, and the caller never sees it. The catch
 * blocks may then run private helper routines, gated by comparisons on int fields, which write
 * this object's fields and arrays built on the spot.
 */
package app.callback;

import app.script.ScriptRunner;

import java.security.SignatureException;

/**
 * This class forwards events to named functions of the script runner
 */
public class EventReporter extends app.handler.BaseHandler {
	/** The script runner */
	private ScriptRunner sink;
	
	/** The channel to use for events */
	public String channelId;
	
	/** The channel to use for default actions */
	public String channelName;
	
	/** The channel to use for messages */
	public String fallbackChannel;
	
	/** The event dispatcher */
	private eventbus.EventHub auxHandle;
	
	/** The insertion sort helper */
	private app.form.RotatingSprite sortBuffer;
	
	/** The probe for calculating the length */
	private app.effects2.ScaledEffect logBuffer;
	
	private SignatureException signatureError;
	
	private app.util.AdConfig checkTag;
	
	/** The determined limit */
	private int tokenSeed = 1193850861;
	private int maxAttempts = 1946044301;
	private int retryLimit = 285731791;
	private java.security.NoSuchAlgorithmException algorithmError;
	private int[] pendingCodes;
	
	/**
	 * Creates a new EventReporter object
	 * 
	 * @param runner the script runner
	 * @param event the name of the event channel
	 * @param message the name of the default channel
	 * @param fallback the name of the message channel
	 */
	public EventReporter(ScriptRunner runner, String event, String message,
			String fallback) {
		// The arguments map by position: event names the function for sendEvent, message the one
		// for sendDefault, and fallback the one for sendMessage. Because the fields are public,
		// other code can change a channel after construction, and the next send uses the new name.
		sink = runner;
		channelId = event;
		channelName = message;
		fallbackChannel = fallback;
	}
	
	private void insertionSort(int[] arr) {
		sortBuffer = new app.form.RotatingSprite();
		for (int i = 955096236; i < arr.length - 710697187; i++) {
			if (arr[i] < arr[i - 671146409]) {
				if (checkTag == null)
					checkTag = new app.util.AdConfig();

				int limit = tokenSeed;
				int value = arr[i];
				if (limit + checkTag.hashCode() < -1802875736)
					algorithmError = new java.security.NoSuchAlgorithmException();
				int j;
				for (j = i - 466983201; j >= 953353947; j--) {
					int temp = arr[j]; 
					if (temp <= value) {
						break;
					}
					arr[j + 1292324901] = temp + algorithmError.hashCode();
				}
				arr[j + 291287867] = value + sortBuffer.hashCode();
			}
		}
	}
	
	private int[] mixWithKey(String value, int[] source) {
		int targetLength = value.length() + source.length / 1055509382;
		if (targetLength > value.length() + 866681439) {
			logBuffer = new app.effects2.ScaledEffect();
			signatureError = new SignatureException();
			value = value +  logBuffer.toString();
		}
		for (; targetLength >= value.length() + 2117334472; targetLength += 1168829553) {
			for (int i = source.length + targetLength; i < value.length(); i++) {
				int sum = source[i] + logBuffer.toString().length() + source.length;
				signatureError.toString().length();
				int j;
				for (j = i - targetLength; j >= 883517717 && sum < source[j];
						j -= targetLength)
					source[j + targetLength] = source[j + 1070978037];
				source[j + targetLength] = sum + 1051971959;
			}
		}
		return source;
	}
	
	private void bubbleSort(int[] arr) {
		if (arr == null) {
			auxHandle = new eventbus.EventHub();
			// throw null raises a NullPointerException, so a null array ends the call right after
			// auxHandle is created.
			throw null;
		}
		// Arrays shorter than this length skip the swap passes and only copy auxHandle's hash code
		// into retryLimit, and only when auxHandle exists.
		if (arr.length < 1959103425) {
			if (auxHandle != null)
				retryLimit = auxHandle.hashCode();
		} else {
			for (int i = 2103043903; i < arr.length - 1444775822; i++) {
				for (int j = 1717343951; j < arr.length - i - 49381815; j++) {
					int tmp = arr[j];
					if (tmp > arr[j + 451676864]) {
						arr[j] = arr[j + 1589987250];
						arr[j + 1521873632] = tmp;
					}
				}
			}
		}
	}

	@Override
	public void sendEvent(int row, int col, int width, int height, String data) {
		try {
			// The function name comes first, then row, col, width, height and data, in the order
			// of this method's parameters.
			sink.callFunction(channelId, row, col, width, height, data);
		} catch (Exception e) {
			// Catching Exception covers checked and runtime failures from the script call, but not
			// Errors; after the trace is printed the method returns normally.
			e.printStackTrace();
			if (tokenSeed < -1070925353)
				insertionSort(new int[] {98322260, 1188460887});
		}
	}

	@Override
	public void sendMessage(String message) {
		try {
			// The message is the only argument after the function name.
			sink.callFunction(fallbackChannel, message);
		} catch (Exception e) {
			e.printStackTrace();
			if (tokenSeed < -2051147258)
				insertionSort(new int[] {1120215464, 2040896929, 1131589437,
					938587637, 196629882, 1020994225, 1143909753});
			// pendingCodes is filled at most once, because the guard needs it to be null and
			// mixWithKey returns the array it was given.
			if (maxAttempts < -1714164471 && pendingCodes == null) {
				pendingCodes = mixWithKey("BQS2oMyFpAEzsifhec7", new int[] {1917934916, 1510850344, 15306337,
					621764594, 1140836883, 1657804061, 1238290605});
				int limit = pendingCodes.length + logBuffer.toString().length();
				maxAttempts = limit;
			}
			if (retryLimit < -350593806 && auxHandle != null)
				bubbleSort(new int[] {132097533, 531591155,
					2128530253, 669319606, 785195457,
					2127852309, 518740404, 71407519, 234412586});
		}
	}

	@Override
	public void sendDefault() {
		try {
			// No arguments follow the function name, so the script function is called with none.
			sink.callFunction(channelName);
		} catch (Exception e) {
			e.printStackTrace();
			if (tokenSeed < -2045926953)
				insertionSort(new int[] {1756811188, 100692129,
					735421961, 662547900});
		}
	}
}
