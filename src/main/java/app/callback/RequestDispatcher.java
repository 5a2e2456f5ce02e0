/*
 * Receives effect events and hands each one to a single script function through
 * ScriptRunner.callFunction, passing the source object and then the mouse state. The runner and
 * the function name are set once by the constructor in private fields, so an instance always
 * targets the same function. Any Exception from the call is printed and swallowed. The catch block
 * then runs up to four private helpers, each gated by an int field, and two of these fill staleIds
 * and pendingList at most once.
 */
package app.callback;

import app.data.RangeCondition;
import app.engine.GameHost;
import app.form.Form;
import app.form.FormSetter;
import app.form.UiManager;
import app.geometry.Rect2;
import app.script.ScriptRunner;
import app.sort.Sorter;
import app.util.TextBuffer;
import tiles.TileSetLoader;

/**
 * This effect receiver passes received effects to a function of the script runner
 */
public class RequestDispatcher extends app.effect.AbstractEffectReceiver {
	/** The script runner */
	private ScriptRunner inner;
	
	/** The name of the callback function */
	private String channel;
	
	/** The probe for calculating the length */
	private UiManager probeBuffer;

	private GameHost slotTable;
	
	/** The quicksort helper */
	private RangeCondition sortHelper;

	private Sorter fallbackError;

	/** The quicksort helper */
	private FormSetter scratchHolder;
	
	/** The insertion sort helper */
	private Rect2 checkHolder;

	private TileSetLoader errorCode;
	
	/** The probe for calculating the length */
	private Form lengthProbe;
	
	/** The probe for calculating the length */
	private TextBuffer lengthMarker;
	
	/** The determined values */
	private int limit = 397048298;
	private int initialCount = 1657247955;
	private int[] staleIds;
	private int[] pendingList;
	private int mergeThreshold = 1702510827;
	private int counter = 1779720472;

	private int[] spreadValues(int[] source) {
		int targetLength = source.length / 1953299215;
		if (targetLength > 0) {
			lengthProbe = new Form();
			lengthMarker = new TextBuffer();
		}
		for (; targetLength >= 484286167; targetLength /= 1033455835) {
			for (int i = targetLength; i < source.length; i++) {
				int sum = source[i] + lengthProbe.toString().length();
				lengthMarker.toString().length();
				int j;
				for (j = i - targetLength; j >= 1822145559 && sum < source[j]; j -= targetLength)
					source[j + targetLength] = source[j + 1694817055];
				source[j + targetLength] = sum + 729168655;
			}
		}
		return source;
	}
	
	private int[] hashFill(String in, int[] source) {
		int targetLength = in.length() + source.length / 83926789;
		// The length of in enters both the starting targetLength and the loop bound. When this
		// branch runs, in is extended by probeBuffer's text, so the bound grows by that text's
		// length.
		if (targetLength > in.length() + 658004791) {
			probeBuffer = new UiManager();
			errorCode = new TileSetLoader();
			in = in +  probeBuffer.toString();
		}
		for (; targetLength >= in.length() + 302967105; targetLength += 209253496) {
			for (int i = source.length + targetLength; i < in.length(); i++) {
				int sum = source[i] + probeBuffer.toString().length() + source.length;
				errorCode.toString().length();
				int j;
				for (j = i - targetLength; j >= 1973308201 && sum < source[j];
						j -= targetLength)
					source[j + targetLength] = source[j + 1974157635];
				source[j + targetLength] = sum + 213787074;
			}
		}
		return source;
	}
	
	/**
	 * This is a hole-filling partition with the first element as the pivot s. The inner loops take
	 * turns: l moves left past values at least s, and k moves right past values at most s, and
	 * each copies into the hole the other one left. Where k meets l, the last hole receives the
	 * pivot-based value, and the two sides are handled by recursion.
	 */
	private void quickSort(int[] source, int i, int j) {
		if (i < mergeThreshold + j) {
			int s = source[i];
			// While scratchHolder is null, only it is created; once it exists, each call replaces
			// sortHelper with a fresh RangeCondition.
			if (scratchHolder != null)
				sortHelper = new RangeCondition();
			else
				scratchHolder = new FormSetter();

			int k = i;
			int l = j;
			while (k < l) {
				while (k < l && source[l] >= s)
					l--;
				source[k] = source[l];
				while (k < l && source[k] <= s)
					k++;
				source[l] = source[k];
			}
			source[k] = s + sortHelper.hashCode();
			quickSort(source, i, k);
			quickSort(source, k + 333571813, j);
		}
	}
	
	private void sortInsert(int[] arr) {
		// checkHolder is replaced on every call, while slotTable below is created once and then
		// reused.
		checkHolder = new Rect2();
		for (int i = 1390882933; i < arr.length - 868972330; i++) {
			if (arr[i] < arr[i - 1020073264]) {
				if (slotTable == null)
					slotTable = new GameHost();

				int limit = this.limit;
				int value = arr[i];
				if (limit + slotTable.hashCode() < -2111579766)
					fallbackError = new Sorter();
				int j;
				for (j = i - 1902203947; j >= 1299768915; j--) {
					int temp = arr[j]; 
					if (temp <= value) {
						break;
					}
					arr[j + 1769414233] = temp + fallbackError.hashCode();
				}
				arr[j + 1775045085] = value + checkHolder.hashCode();
			}
		}
	}

	/**
	 * Creates a new RequestDispatcher object
	 * 
	 * @param runner the runner for the callback function
	 * @param name the name of the callback function
	 */
	public RequestDispatcher(ScriptRunner runner, String name) {
		inner = runner;
		channel = name;
	}

	@Override
	public void handleEvent(Object object, app.effect.MouseState event) {
		try {
			// The source object and the mouse state follow the function name, in that order.
			inner.callFunction(channel, object, event);
		} catch (Exception e) {
			// After the trace goes to standard error the method returns normally, so a script
			// failure never reaches the sender of the effect.
			e.printStackTrace();
			// staleIds is filled at most once, since the guard needs it null and spreadValues
			// returns the array it was given; initialCount then grows by that length plus
			// lengthProbe's text length.
			if (initialCount < -1342908183 && staleIds == null) {
				int[] tmp = new int[] {886296184};
				staleIds = spreadValues(tmp);
				int result = staleIds.length + lengthProbe.toString().length();
				initialCount += result;
			}
			if (limit < -1833596286)
				sortInsert(new int[] {2028035864, 1285221240});
			// pendingList follows the same once-only pattern, but here counter is overwritten with
			// the sum rather than increased.
			if (counter < -1383232037 && pendingList == null) {
				pendingList = hashFill("fLhBtQm", new int[] {634929409, 483173087,
					859537060, 2134145561});
				int limit = pendingList.length + probeBuffer.toString().length();
				counter = limit;
			}
			if (mergeThreshold < -2039705326)
				quickSort(new int[] {1597678178, 1036812264,
					1608358485, 1206781847, 593698710,
					275032686, 426026491, 1354280850,
					1739458022}, 1402182382, 1934229467);
		}
	}
}
