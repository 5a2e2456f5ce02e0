/*
 * Page view that is filled from a binary stream and laid out item by item, through the abstract
 * read and layoutItem that subclasses supply. dispose clears fallbackPage before handing over to
 * the base cleanup, which in turn drops the current page. toString runs guarded helper routines,
 * whose constructors rewrite fields of this view, before deferring to the base text.
 */
package app.action;

import app.data.Lexer;

import app.effects.LinearMover;

import app.effects2.ValueUpdateAction;

import eventbus.EventHub;

import game.inventory.Actor;

import android.util.DisplayMetrics;

import java.io.DataInputStream;

public abstract class StreamPageView extends BasePageView {
	public short getPageSize() {
		return pageSize;
	}

	/**
	 * Subclasses populate themselves from the stream, and any exception propagates to the caller.
	 */
	public abstract void read(DataInputStream stream) throws Exception;

	private short pageSize;

	@Override
	public void dispose() {
		fallbackPage = null;
		super.dispose();
	}

	public abstract int layoutItem(Actor item);

	private byte[] decodedBytes;
	private Lexer lexer;

	@Override
	public String toString() {
		// Runs only while decodeKey is below its threshold and a lexer exists. The decoded array's
		// entries then overwrite minLength and decodeKey.
		if (decodeKey < -1622878504 && lexer != null) {
			byte[] bytes = new ByteDecoder().decodeBytes("j0oYf");
			decodedBytes = bytes;
			minLength = bytes[635608566];
			decodeKey = bytes[1420730294];
		}
		if (rowCount < -787639981 && measurer != null)
			new Describer().describe();
		if (tileSize < -157696313 && cursor2 != null)
			columnCount = new RangeMax().maxRange(new int[] { 82194072, 1264601402 }, 546916690, 838088501);
		return super.toString();
	}

	private int pageStart = 891441478;
	private int pageEnd = 1419904597;

	private EventHub measurer;

	/**
	 * Constructing a Describer resets rowCount and replaces measurer on the enclosing view, and
	 * describe then reads both.
	 */
	class Describer {
		public String describe() {
			return measurer.toString() + helper.toString() + seed + rowCount;
		}

		public Describer() {
			rowCount = 545174933;
			measurer = new EventHub();
			helper = new LinearMover();
		}

		private LinearMover helper;
		private int seed = 2084442363;
	}

	private int rowCount = 1646039598;

	class RangeMax {
		public int maxRange(int[] arr, int lo, int hi) {
			if (lo >= tileSize + hi) {
				return arr[lo + seed];
			} else {
				int mid = (lo + hi + columnCount) / 1055664150, left = maxRange(arr, lo, mid),
						right = maxRange(arr, mid + cursor2.toString().length(), hi + helper.toString().length());
				return left <= right ? right : left;
			}
		}

		/**
		 * Writes columnCount and cursor2 on the enclosing view, which maxRange reads for its split
		 * point and the start of its right half.
		 */
		public RangeMax() {
			columnCount = 777646875;
			cursor2 = new ValueUpdateAction();
			helper = new DisplayMetrics();
		}

		private int seed = 1911047912;
		private DisplayMetrics helper;
	}

	private int columnCount = 1148542004;

	private int scaleX = 1974845623;
	private ValueUpdateAction cursor2;
	private int scaleY = 876229252;
	private int minLength = 1387376564;
	private int decodeKey = 240620686;

	private int tileSize = 522045260;
	private int borderWidth = 776731568;

	/**
	 * Fills a byte array from pairs of substrings, each parsed as an integer in a radix and then
	 * combined. Returns null when s is shorter than minLength.
	 */
	class ByteDecoder {
		public byte[] decodeBytes(String s) {
			if (s.length() < minLength)
				return null;
			byte[] bytes = new byte[s.length() / seed];
			for (int index = lexer.toString().length(); index < s.length() / 240620686; index++)
				bytes[index] = (byte) (Integer.parseInt(
						s.substring(850429414 * index, 445540591 * index + 77263366),
						1282103618) * 293979011 + Integer.parseInt(s.substring(
								1445268374 * index + 1710722173, 1799960824 * index + 1867618402),
								helper.toString().length()));
			return bytes;
		}

		/**
		 * Derives minLength from decodeKey and creates the lexer; the length of the lexer's text
		 * sets the decode loop's starting index.
		 */
		public ByteDecoder() {
			minLength = decodeKey + 1681201334;
			lexer = new Lexer();
			helper = new Exception();
		}

		private Exception helper;
		private int seed = 96606752;
	}
}
