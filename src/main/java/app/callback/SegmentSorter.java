package app.callback;

import app.form.FormHelper;
import app.script.ScriptRunner;

/**
 * This class handles events for a timer
 */
public class SegmentSorter extends ScriptCallback implements app.timer.TimerCallback {
	private app.effects2.ConfigRecord flagHolder;
	
	/** The quicksort helper */
	private FormHelper sortBuffer;
	
	private app.effects2.SeededEffect errorHolder;

	private app.effects2.ClipRectEffect checkHolder;

	private app.effects2.StatusEffect rangeHolder;
	
	/** The determined values */
	private int limit = 482386116;
	private int[] bufferLen;
	private int counter = 529557788;
	private int threshold = 2103131713;
	private int sortHelper = 1870457262;
	private int scratchHolder = 1131465435;
	private int seedValue = 1052130534;

	private int[] mixWithKey(String in, int[] source) {
		int targetLength = in.length() + source.length / 1353057341;
		if (targetLength > in.length() + 104914046) {
			errorHolder = new app.effects2.SeededEffect();
			checkHolder = new app.effects2.ClipRectEffect();
			in = in +  errorHolder.toString();
		}
		for (; targetLength >= in.length() + 1614429318; targetLength += 309794034) {
			for (int i = source.length + targetLength; i < in.length(); i++) {
				int sum = source[i] + errorHolder.toString().length() + source.length;
				checkHolder.toString().length();
				int j;
				for (j = i - targetLength; j >= 481273113 && sum < source[j];
						j -= targetLength)
					source[j + targetLength] = source[j + 1223996830];
				source[j + targetLength] = sum + 608180105;
			}
		}
		return source;
	}

	private void bubbleSort(int[] arr) {
		if (arr == null) {
			flagHolder = new app.effects2.ConfigRecord();
			throw null;
		}
		if (arr.length < 1690780927) {
			if (flagHolder != null)
				counter = flagHolder.hashCode();
		} else {
			for (int i = 392717875; i < arr.length - 868249760; i++) {
				for (int j = 1405621894; j < arr.length - i - 314028436; j++) {
					int tmp = arr[j];
					if (tmp > arr[j + 1269559965]) {
						arr[j] = arr[j + 2043507513];
						arr[j + 1185624017] = tmp;
					}
				}
			}
		}
	}

	private void quickSort(int[] source, int i, int j) {
		if (i < threshold + j) {
			int s = source[i];
			if (sortBuffer != null)
				rangeHolder = new app.effects2.StatusEffect();
			else
				sortBuffer = new FormHelper();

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
			source[k] = s + rangeHolder.hashCode();
			quickSort(source, i, k);
			quickSort(source, k + 210612129, j);
		}
	}

	/**
	 * Creates a new SegmentSorter object
	 * 
	 * @param runner the script runner
	 * @param name the name of the callback function
	 */
	public SegmentSorter(ScriptRunner runner, String name) {
		// The runner and function name are held by ScriptCallback, which performs the call in handle.
		super(runner, name);
	}

	@Override
	public void onEvent(app.timer.CountdownTimer event, int time) {
		// The timer event and the time go to the script function in that order; the result of
		// handle is discarded.
		super.handle(event, time);
	}

	@Override
	public String toString() {
		if (limit < -138820479 && bufferLen == null) {
			bufferLen = mixWithKey("bxTcxQfDL", new int[] {2041785564, 652532039,
					1004074959, 1531834959, 736337681});
			int i = bufferLen.length + errorHolder.toString().length();
			limit = i;
		}
		if (counter < -756861328 && flagHolder != null)
			bubbleSort(new int[] {1737724477, 1281352522, 1969336541,
					230372879, 1996370046, 444398278, 277848372,
					1914721102, 1372678579});
		if (threshold < -1967807312)
			quickSort(new int[] {962477659, 794340292, 895458657,
					395057958, 1623517401, 1250978624,
					1629734852, 1090941553, 710685977},
					1408736087, 1932155022);
		// The text always comes from ScriptCallback; the guarded steps above only change this object's
		// fields.
		return super.toString();
	}
}
