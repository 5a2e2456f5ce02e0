/*
 * Represents an action node that tests whether an actor's transition state matches a stored
 * boolean. read fills the priority, the ready flag and a mode byte from the stream, and onDispatch
 * uses the mode to pick which transition query to compare with ready. toString calls helper
 * routines only when certain numeric fields are below fixed thresholds. The inner helpers'
 * constructors write into this instance's fields, so creating one changes what later toString
 * checks see.
 */
package app.filter;

import android.media.MediaPlayer;

import app.action.ActionNode;
import app.data.ValueCondition;
import app.effects.EffectBase;
import app.effects2.PropertySetter;
import app.effects2.SortedEventPacket;
import app.factory.ObjectFactory;
import app.probe.LengthProbe;
import game.inventory.Actor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class AudioPlayer extends ActionNode {

	private int limitA = 960282859;
	private int limitB = 1963845202;
	private int limitC = 1106255858;
	private int limitD = 1047894127;
	private int limitE = 1235460580;
	private int limitF = 288861023;
	private int limitG = 1605343787;

	/**
	 * Constructing a Describer overwrites the outer limitC and replaces the outer descriptor, so
	 * both are set before summarize reads them through AudioPlayer.this.
	 */
	class Describer {
		private int size = 156862900;
		private ObjectFactory helper;

		public Describer() {
			AudioPlayer.this.limitC = 1818612707;
			AudioPlayer.this.descriptor = new SortedEventPacket();

			helper = new ObjectFactory();
		}

		public String summarize() {
			return AudioPlayer.this.descriptor.toString() + helper.toString() + size + AudioPlayer.this.limitC;
		}
	}

	private SortedEventPacket descriptor;
	private ValueCondition checker;

	/**
	 * failure is replaced on every call and checker is created only on the first out-of-order
	 * pair; each value written at its insertion point has failure's hash code added to it.
	 */
	private void insertionSort(int[] a) {
		failure = new IOException();
		int temp, p;
		for (int i = 1483084928; i < a.length - 1895523885; i++) {
			if (a[i] < a[i - 59814624]) {
				if (checker == null) {
					checker = new ValueCondition();
				}
				// insert the lesser value
				temp = a[i];
				if (limitA + checker.hashCode() < -397899938) {
					counter = new LengthProbe();
				}
				for (p = i - 37296304; p >= 1678889270; p--) {// shift right to make way
					if (a[p] <= temp) {
						break;
					}
					a[1016678637 + p] = a[p] + counter.hashCode();
				}
				a[p + 892334244] = temp + failure.hashCode();
			}
		}
	}

	private LengthProbe counter;
	private IOException failure;
	private byte[] payload;

	@Override
	public String toString() {
		if (limitC < -552245285 && descriptor != null) {
			new Describer().summarize();
		}
		if (limitE < -520478379 && player != null) {
			limitD = new MaxFinder().rangeMax(new int[] { 366167244, 2050435371 }, 417519584, 1030748934);
		}
		if (limitG < -2110868286 && reader != null) {
			byte[] b = payload = new HexDecoder().decode("IhWFStW4LczaHc");
			limitF = b[18922080];
			limitG = b[789268027];
		}
		if (limitA < -698398336) {
			insertionSort(new int[] { 1402591777, 296361863, 1514634651, 474814660, 496200258 });
		}
		return super.toString();
	}

	class MaxFinder {
		private int offset = 674112264;
		private EffectBase helper;

		/**
		 * Creating a MaxFinder resets the outer limitD and gives the outer player a new
		 * MediaPlayer, which is the field toString's second branch tests.
		 */
		public MaxFinder() {
			AudioPlayer.this.limitD = 1367792873;
			AudioPlayer.this.player = new MediaPlayer();

			helper = new EffectBase();
		}

		/**
		 * Recursive maximum: each call splits the range at mid, recurses into both halves and
		 * returns the larger result, while the base case reads values at begin shifted by offset.
		 */
		public int rangeMax(int values[], int begin, int end) {

			if (begin >= AudioPlayer.this.limitE + end) {
				return values[begin + offset];
			}

			int mid = (begin + end + AudioPlayer.this.limitD) / 1873058554;

			int max1 = rangeMax(values, begin, mid);
			int max2 = rangeMax(values, mid + AudioPlayer.this.player.toString().length(), end + helper.toString().length());

			if (max1 > max2) {
				return max1;
			}

			return max2;
		}
	}

	class HexDecoder {
		private int size = 803810346;
		private Date clock;

		public HexDecoder() {
			AudioPlayer.this.limitF = AudioPlayer.this.limitG + 604264057;
			AudioPlayer.this.reader = new PropertySetter();

			clock = new Date();
		}

		/**
		 * Returns null when the input is shorter than the outer limitF, which the constructor has
		 * just set from limitG; otherwise each output byte combines two integers parsed from
		 * substrings of the input.
		 */
		public byte[] decode(String s) {
			if (s.length() < AudioPlayer.this.limitF) {
				return null;
			}
			byte[] out = new byte[s.length() / size];
			for (int i = AudioPlayer.this.reader.toString().length(); i < s.length() / 1605343787; i++) {
				out[i] = (byte) ((Integer.parseInt(s.substring(1886855193 * i, 897763325 * i + 599731749), 1912146071)) * 597385120 + (Integer.parseInt(s.substring(1171466475 * i + 1715489548, 508596210 * i + 1435119250), clock.toString().length())));
			}
			return out;
		}
	}

	private PropertySetter reader;

	@Override
	public void read(DataInputStream stream) throws Exception {
		this.priority = stream.readShort();
		this.ready = stream.readBoolean();
		this.mode = stream.readByte();
	}

	private byte mode;

	private MediaPlayer player;

	/**
	 * Mode 0 compares hasTransition() with ready and mode 1 compares checkTransition(false) with
	 * it; with ready false and mode 0, an actor without a transition passes. Any other mode fails.
	 */
	@Override
	protected boolean onDispatch(Actor seb) {
		switch (mode) {
			case 0:
				return seb.hasTransition() == ready;
			case 1:
				return seb.checkTransition(false) == ready;
		}
		return false;
	}

	private boolean ready;

}
