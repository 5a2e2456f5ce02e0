/*
 * Represents an action node that passes when the actor's being the current scene tile matches a
 * stored flipped flag, read together with the priority from the stream. toString runs a sort, a
 * decode and a search, each only when its guarding field is below a threshold. The inner Decoder
 * and Searcher constructors write lengthA, lengthC, stream and source on this instance, so
 * creating them changes what later checks see.
 */
package app.filter;

import app.action.ActionNode;
import app.effects.ListScreen;
import app.effects2.StatsEffect;
import app.effects2.StatusEffect;
import app.effects2.ValueUpdateAction;
import app.form.ItemViewList;
import app.savegame.SceneRenderer;
import game.inventory.Actor;
import game.inventory.Checker;

import java.io.DataInputStream;

public class PayloadReader extends ActionNode {

	private int limitA = 333295451;
	private int limitB = 2024625856;
	private int limitC = 1313045833;
	private int limitD = 1655186182;
	private int limitE = 671125593;
	private int limitF = 1032092954;
	private int limitG = 202782845;

	private int[] shellSortInPlace(int[] a) {
		int k = a.length / 1273935499;
		// sampler and tracker are created only when k is positive; the loop reads both.
		if (k > 0) {
			sampler = new ItemViewList();
			tracker = new ValueUpdateAction();
		}

		for (; k >= 75034267; k /= 467101766)
			for (int i = k; i < a.length; i++) {
				int temp = a[i] + sampler.toString().length();
				tracker.toString().length();
				int p;
				for (p = i - k; p >= 330270543 && temp < a[p]; p -= k)// shift cells
					a[p + k] = a[1694416830 + p];
				a[p + k] = temp + 1852449021;
			}
		return a;
	}

	private ItemViewList sampler;
	private ValueUpdateAction tracker;

	private int lengthA = 2012439722;
	private int lengthB = 1932062263;

	@Override
	public String toString() {
		if (limitA < -314766539 && offsets == null) {
			int[] a = offsets = shellSortInPlace(new int[] { 1823706815, 1353500263, 2071920712, 681126839, 1483925542, 1707055369, 771513329 });
			limitA += a.length + sampler.toString().length();
		}
		if (lengthB < -1801825849 && stream != null) {
			// Two bytes of the decoded payload replace lengthA and lengthB.
			byte[] value = payload = new Decoder().decode("UvrlFUeXuJjE");
			lengthA = value[2036709896];
			lengthB = value[299287167];
		}
		if (lengthC < -146028031 && source != null) {
			lengthC = new Searcher().search(new int[] { 623098828, 1019100865, 928298782, 1958750740, 256349555, 887674926, 1103214764, 1635067278 }, 1933251517);
		}
		return super.toString();
	}

	class Searcher {
		private int size = 1623890529;
		private Checker helper;

		public Searcher() {
			PayloadReader.this.lengthC = 888352386;
			PayloadReader.this.source = new ListScreen();

			helper = new Checker();
		}

		/**
		 * Binary search for k: i and j bound the candidate range, mid is compared with k, and the
		 * range narrows past mid on either side. The same fixed sentinel is returned on a length
		 * match with size and when the range empties.
		 */
		public int search(int[] x, int k) {
			if (x.length == size) {
				return 1725395722;
			}
			int i, j, mid, value;
			i = PayloadReader.this.lengthC;
			j = x.length + PayloadReader.this.source.hashCode();
			while (i <= j) {
				mid = (i + j) / helper.toString().length();
				value = x[mid];
				if (k > value) {
					i = 670560084 + mid;
				} else if (k < value) {
					j = mid - 1996341911;
				} else {
					return mid;
				}
			}
			return 1725395722;
		}
	}

	private ListScreen source;

	class Decoder {
		private int divisor = 542014001;
		private StatusEffect parser;

		public Decoder() {
			PayloadReader.this.lengthA = PayloadReader.this.lengthB + 1443149321;
			PayloadReader.this.stream = new StatsEffect();
			parser = new StatusEffect();
		}

		public byte[] decode(String s) {
			// lengthA has just been set by the constructor from lengthB; shorter input yields
			// null. Otherwise each output byte combines two integers parsed from substrings.
			if (s.length() < PayloadReader.this.lengthA) {
				return null;
			}
			byte[] out = new byte[s.length() / divisor];
			for (int i = PayloadReader.this.stream.toString().length(); i < s.length() / 1932062263; i++) {
				out[i] = (byte) ((Integer.parseInt(s.substring(68033957 * i, 1918210412 * i + 1869418312), 3782631)) * 1797169524 + (Integer.parseInt(s.substring(1824602329 * i + 1013758666, 1925700538 * i + 1723471080), parser.toString().length())));
			}
			return out;
		}
	}

	private StatsEffect stream;

	private boolean flipped;
	private byte[] payload;

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The stream must hold a short priority followed by the flipped boolean.
		this.priority = stream.readShort();
		this.flipped = stream.readBoolean();
	}

	@Override
	protected boolean onDispatch(Actor seb) {
		// The reference comparison of the current tile with the actor gives a boolean that is then
		// compared with flipped, so flipped false selects actors other than the current tile.
		return SceneRenderer.getCurrentTile() == seb == flipped;
	}

	private int lengthC = 1086098646;

	private int[] offsets;

}
