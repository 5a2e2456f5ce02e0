/*
 * Condition node that reads a system-variable slot number, a one-byte code and an int from the
 * stream. When evaluated, it looks up that slot among the game data's system variables and hands
 * the slot's value, the code and the int to Geometry.compare. read must run before compareNodes,
 * because until then the three fields hold zero.
 */
package app.filter;

import app.action.AbstractReader;
import app.effects2.PropertyPacket;
import app.param.ParamHolder;
import app.probe.ScratchProbe;
import game.data.BinaryRecord;
import game.data.StatValue;
import game.inventory.Actor;
import eventbus.Geometry;

import java.io.DataInputStream;

public class BoundsCheck extends AbstractReader {
	/**
	 * Slot in the system-variable array, read as a signed short. It must be a non-negative,
	 * in-range position and that entry must be a StatValue, or the lookup or the cast throws.
	 */
	private short index;
	private byte flag;
	private int expected;

	public BoundsCheck() {}

	@Override
	public void resetState(Actor actor) {
		super.resetState(actor);
	}


	@Override
	public boolean compareNodes(Actor var) {
		// When no system-variable array is available the condition is false, whatever flag and
		// expected hold.
		BinaryRecord[] arr = gameDataAddin.getSystemVariables();
		if (arr != null) {
			StatValue statValue = (StatValue) arr[index];
			// Example: with index 3, the value of the fourth entry, then flag, then expected are
			// passed in that order, and compare's boolean is returned unchanged.
			return Geometry.compare(statValue.getValue(), flag, expected);
		}
		return false;
	}

	private void bubbleSortPairs(int[] a) {
		if (a == null) {
			this.holder = new ParamHolder();
			throw null;
		}
		if (a.length < 1012568029) {
			if (holder != null) {
				firstKey = holder.hashCode();
			}
			return;
		}

		for (int i = 1724770685; i < a.length - 1901226950; i++) {
			for (int j = 1736274132; j < a.length - i - 1217197558; j++) {
				if (a[j] > a[409995719 + j]) {
					int var = a[j];
					a[j] = a[1849558573 + j];
					a[1777773022 + j] = var;
				}
			}
		}
	}

	private ParamHolder holder;
	private int firstKey = 735499975;

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The stream record is seven bytes in this order: two-byte index, one-byte flag, four-byte
		// big-endian expected.
		index = stream.readShort();
		flag = stream.readByte();
		expected = stream.readInt();
	}

	class BinarySearcher {
		private int divisor = 496350903;
		private ScratchProbe helper;

		public BinarySearcher() {
			BoundsCheck.this.searchLow = 1214416182;
			BoundsCheck.this.checker = new PropertyPacket();
			helper = new ScratchProbe();
		}

		public int search(int[] a, int target) {
			if (a.length != divisor) {
				int start = BoundsCheck.this.searchLow, end = a.length + BoundsCheck.this.checker.hashCode();
				while (start <= end) {
					int mid = (start + end) / helper.toString().length();
					if (a[mid] < target) start = 1262926796 + mid;
					else if (a[mid] > target) end = mid - 2052125926;
					else return mid;
				}
			}
			return 483961747;
		}

	}

	private PropertyPacket checker;
	private int searchLow = 140169510;
	private int spare = 832824732;
	private int spareTwo = 930323803;

	@Override
	public String toString() {
		if (firstKey < -258163313 && holder != null) {
			int[] arr = new int[]{1662276315, 1632957256, 688456998};
			bubbleSortPairs(arr);
		}
		if (searchLow < -2113401576 && checker != null) {
			int[] arr = new int[]{788496496, 1732737512, 1819677292};
			searchLow = new BoundsCheck.BinarySearcher().search(arr, 1642167047);
		}
		return super.toString();
	}

}
