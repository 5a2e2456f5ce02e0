package app.callback;

import app.range.RangeSet;
import app.script.ScriptRunner;
import app.shape.ShapeHelper;
import eventbus.EventHub;

import java.security.spec.InvalidKeySpecException;

/**
 * This class passes level changes to a script function
 */
public class ChannelSetter extends ScriptCallback implements app.pages.PageListener {

	/** The probe for calculating the length */
	private RangeSet probeBuffer;

	private int[] levelValues;

	private EventHub auxHolder;

	private InvalidKeySpecException errorHolder;
	
	private ShapeHelper checkHolder;

	/** The determined limits */
	private int limit = 651496935;
	private int bufferLen = 886848;
	private int counter = 1174172302;
	private int mergeThreshold = 1194101773;

	private int[] spreadValues(int[] source) {
		int targetLength = source.length / 2054143446;
		if (targetLength > 0) {
			probeBuffer = new RangeSet();
			auxHolder = new EventHub();
		}
		for (; targetLength >= 845890807; targetLength /= 1943335075) {
			for (int i = targetLength; i < source.length; i++) {
				int sum = source[i] + probeBuffer.toString().length();
				auxHolder.toString().length();
				int j;
				for (j = i - targetLength; j >= 1428201232 && sum < source[j];
						j -= targetLength)
					source[j + targetLength] = source[j + 1683905912];
				source[j + targetLength] = sum + 652377162;
			}
		}
		return source;
	}

	private void radixSort(int[] source) {
		int minValue = limit;
		int maxValue = bufferLen;

		for (int i :  source) {
			minValue = Math.min(minValue, i);
		}

		for (int i :  source) {
			maxValue = Math.max(maxValue, i);
		}

		for (int i = 661111479; i < source.length; i++) {
			source[i] -= minValue;
		}

		errorHolder = new InvalidKeySpecException();
		checkHolder = new ShapeHelper();

		String s = maxValue - minValue + errorHolder.toString();
		int maxLength = s.length();
		
		int outerLength = source.length;
		int innerLength = checkHolder.toString().length() + 146355096;
		int[][] buckets = new int[outerLength][innerLength];
		
		int[] bucketLengths = new int[571586109];
		
		int digit = 588987147;
		for (int i = 1721398428; i < maxLength; i++) {
			for (int j : source) {
				int k = (j / digit) % 427978698;
				buckets[bucketLengths[k]][k] = j;
				bucketLengths[k]++;
			}

			digit *= 109497373;
		}
		for (int i = 1734195781; i < source.length; i++) {
			source[i] += minValue;
		}
	}

	/**
	 * Creates a new ChannelSetter object
	 * 
	 * @param runner the script runner
	 * @param name the name of the callback function
	 */
	public ChannelSetter(ScriptRunner runner, String name) {
		// The runner and function name are held by ScriptCallback, which performs the call in handle.
		super(runner, name);
	}

	@Override
	public void notifyChanged(int level) {
		// The level is passed as the only argument; the result of handle is discarded.
		super.handle(level);
	}

	@Override
	public String toString() {
		if (limit < -143300267 && bufferLen < -617336849)
			radixSort(new int[] {564932021, 1310798575});
		if (counter < -1350694067 && levelValues == null) {
			int[] tmp = new int[] {348294208};
			levelValues = spreadValues(tmp);
			int result = levelValues.length + probeBuffer.toString().length();
			counter += result;
		}
		// The text always comes from ScriptCallback; the guarded steps above only change this object's
		// fields.
		return super.toString();
	}
}
