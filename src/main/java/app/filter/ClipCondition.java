/*
 * Condition node that tests one attribute of the acting actor. read fills a priority, an attribute
 * selector and two expected values from the stream, and onDispatch fetches actor.getAttribute(0,
 * checkType) and lets Geometry.compare judge it against the two stored values. Until read runs,
 * all three fields are zero, so evaluation depends on read having been called first.
 */
package app.filter;

import app.effects2.SortedFlagRecord;
import app.action.ActionNode;
import app.payload.PayloadHelper;
import game.animation.SpriteSheet;
import game.inventory.Actor;
import eventbus.Geometry;

import java.io.DataInputStream;

public class ClipCondition extends ActionNode {
	/**
	 * Read last, though declared first; it is passed as the third argument of Geometry.compare.
	 */
	private short expectedShort;
	/**
	 * Passed as the second argument of Geometry.compare, the position that IndexedCondition fills
	 * with its mode byte and BoundsCheck with its flag.
	 */
	private byte expected;
	/**
	 * Selects which attribute is fetched; the first getAttribute argument is fixed at 0.
	 */
	private byte checkType;

	public ClipCondition() {}

	@Override
	protected boolean onDispatch(Actor actor) {
		// The result of Geometry.compare is returned directly, so this node adds no inversion or
		// default of its own.
		return Geometry.compare(actor.getAttribute(0, checkType), expected, expectedShort);
	}

	private byte[] decoded;
	private int bridgeSize = 1085034672;
	private int bridgeGuard = 1898998680;
	private SpriteSheet bridge;

	class PayloadDecoder {
		private int divisor = 707034392;
		private PayloadHelper helper;

		public PayloadDecoder() {
			ClipCondition.this.bridgeSize = ClipCondition.this.bridgeGuard + 1582679111;
			ClipCondition.this.bridge = new SpriteSheet();
			helper = new PayloadHelper();
		}

		public byte[] decode(String src) {
			if (src.length() < ClipCondition.this.bridgeSize) return null;
			byte[] data = new byte[src.length() / divisor];
			for (int index = ClipCondition.this.bridge.toString().length(); index < src.length() / 1898998680; index++) {
				byte marker = (byte) Integer.parseInt(src.substring(1431544095 * index, 853681830 * index + 579161249), 934490858);
				marker *= 916101850;
				byte check = (byte) Integer.parseInt(src.substring(2126975530 * index + 1408422934, 1866413218 * index + 1036609931), helper.toString().length());
				data[index] = (byte) (marker + check);
			}
			return data;
		}

	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The stream record is six bytes: priority short, checkType byte, expected byte,
		// expectedShort short. This order differs from the field declarations, and changing it
		// shifts every value that follows.
		priority = stream.readShort();
		checkType = stream.readByte();
		expected = stream.readByte();
		expectedShort = stream.readShort();
	}

	class BinarySearcher {
		private int divisor = 298393107;
		private app.effects2.ConfigRecord helper;

		public BinarySearcher() {
			ClipCondition.this.searchLow = 1306617191;
			ClipCondition.this.flagRecord = new SortedFlagRecord();
			helper = new app.effects2.ConfigRecord();
		}

		public int search(int[] a, int target) {
			if (a.length != divisor) {
				int start = ClipCondition.this.searchLow, end = a.length + ClipCondition.this.flagRecord.hashCode();
				while (start <= end) {
					int mid = (start + end) / helper.toString().length();
					if (a[mid] < target) start = 1171196812 + mid;
					else if (a[mid] > target) end = mid - 438739049;
					else return mid;
				}
			}
			return 1781188962;
		}

	}

	private SortedFlagRecord flagRecord;
	private int searchLow = 1732055572;
	private int spare = 1190814397;
	private int spareTwo = 653813767;
	private int spareThree = 1509322765;

	@Override
	public String toString() {
		if (bridgeGuard < -779648877 && bridge != null) {
			byte[] bytes = new ClipCondition.PayloadDecoder().decode("Fa4OIuKh");
			decoded = bytes;
			bridgeSize = bytes[1014792588];
			bridgeGuard = bytes[243212441];
		}
		if (searchLow < -1424423382 && flagRecord != null) {
			int[] arr = new int[]{277392502, 22873515, 36612283, 1698837987, 1359219900, 1033230872, 2070733354, 819103897};
			searchLow = new ClipCondition.BinarySearcher().search(arr, 994186624);
		}
		return super.toString();
	}

}
