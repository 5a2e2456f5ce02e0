/*
 * Represents an action node that tests tile-map cells around an actor, or one of the actor's bound
 * values, against a tolerance and minimum. read loads a rectangle of tile offsets, a kind, a
 * tolerance and minCol from the stream, and onDispatch uses kind to choose a single-value check or
 * a per-cell scan. toString runs a sort, a pairwise sort and a summary, each when its guarding
 * field is below a threshold.
 */
package app.filter;

import app.action.ActionNode;
import app.data.DataRecord;
import app.data.FlagCondition;
import app.effect.MotionTracker;
import app.effects2.QuickSortAction;
import game.animation.TileMap;
import game.inventory.Actor;
import eventbus.Geometry;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class TileFilter extends ActionNode {

	private int limitA = 1660166782;
	private int limitB = 1438681631;
	private int limitC = 1029698847;
	private int limitD = 688316640;
	private int limitE = 31769693;
	private int limitF = 1225824346;
	private int limitG = 1776612801;

	@Override
	public String toString() {
		if (limitA < -1357142764 && codes == null) {
			int[] a = codes = shellSortInto("ptfwmS", new int[] { 1061816129, 1499138437, 1770347722, 1050578284, 1873687687, 1954990405, 124245690 });
			limitA = a.length + base.toString().length();
		}
		if (limitB < -1306739755 && fallback != null) {
			bubbleSortPairs(new int[] { 126312987, 1519478645, 144133445, 49531439, 256302191, 1949436892 });
		}
		if (limitG < -80936595 && renderer != null) {
			new Summary().summarize();
		}
		return super.toString();
	}

	class Summary {
		private int size = 1556287945;
		private QuickSortAction helper;

		public Summary() {
			// Creating a Summary resets the outer limitG and renderer, which summarize then reads
			// along with helper's text and size.
			TileFilter.this.limitG = 1619921074;
			TileFilter.this.renderer = new MotionTracker();

			helper = new QuickSortAction();
		}

		public String summarize() {
			return TileFilter.this.renderer.toString() + helper.toString() + size + TileFilter.this.limitG;
		}
	}

	private MotionTracker renderer;
	private FlagCondition base;


	private int[] shellSortInto(String k, int[] a) {
		int gap = k.length() + a.length / 274970635;
		// base and error are created, and the key is extended with base's text, only when the gap
		// exceeds the threshold; the sort loop reads both.
		if (gap > k.length() + 291847241) {
			base = new FlagCondition();
			error = new InvalidKeyException();
			k = k + base.toString();
		}

		for (; gap >= k.length() + 595620961; gap += 1298693701)
			for (int i = a.length + gap; i < k.length(); i++) {
				int temp = a[i] + base.toString().length() + a.length;
				error.toString().length();
				int p;
				for (p = i - gap; p >= 1314230496 && temp < a[p]; p -= gap)// shift cells
					a[p + gap] = a[438461202 + p];
				a[p + gap] = temp + 381353637;
			}
		return a;
	}
	private int[] codes;

	private void bubbleSortPairs(int[] x) {
		// A null array sets fallback then throws a NullPointerException; short arrays only copy
		// fallback's hash code into limitB when fallback exists.
		if (x == null) {
			fallback = new DataRecord();
			throw null;
		}
		if (x.length < 317445794) {
			DataRecord current = fallback;
			if (current != null)
				limitB = current.hashCode();
			return;
		}
		for (int i = 1588057638; i < x.length - 1780466392; i++)
			for (int k = 691305169; k < x.length - i - 917360208; k++) {
				int t2 = x[k];
				if (t2 > x[1054825722 + k]) {
					x[k] = x[981127672 + k];
					x[993258043 + k] = t2;
				}
			}
	}
	private DataRecord fallback;
	private short startX;
	private short startY;
	private short endX;
	private short endY;
	private byte kind;
	private byte tolerance;
	private short minCol;

	@Override
	protected boolean onDispatch(Actor seb) {
		final TileMap tileMap = seb.getStageView();
		final int x1, x2, y1, y2, min_x, max_x, min_y, max_y;
		switch (kind) {
			case 2:
				// Kind 2 narrows the scratch bounds value to a short and checks it with the same
				// inRange rule used for cells.
				return Geometry.inRange((short) seb.getScratchBounds().getValue(), tolerance, minCol);
			case 0:
			case 1:
				// Pixel position divided by tile size gives the actor's tile: at pixel (100, 50)
				// with 32-pixel tiles, x1 is 3 and y1 is 1.
				x1 = seb.getPixelX() / tileMap.getTileWidth();
				y1 = seb.getPixelY() / tileMap.getTileHeight();
				x2 = startX + x1;
				// Min and max order the corners, so the start offset may be greater than the end
				// offset. With startX -1 and endX 1 around x1 3, columns 2 to 4 are scanned
				// inclusively. Every cell must pass, so a single failing cell returns false.
				min_x = Math.min(x2, endX + x1);
				max_x = Math.max(x2, endX + x1);
				y2 = startY + y1;
				min_y = Math.min(y2, endY + y1);
				max_y = Math.max(y2, endY + y1);
				// kind 0 checks layer 2, kind 1 checks layer 4
				for (int x = min_x; x <= max_x; x++)
					for (int y = min_y; y <= max_y; y++)
						if (!Geometry.inRange(tileMap.getCell((byte) (kind == 0 ? 2 : 4), x, y), tolerance, minCol))
							return false;
				return true;
			// Kinds other than 0, 1 and 2 always fail.
			default:
				return false;
		}
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// Field order in the stream is fixed: priority, startX, startY, endX, endY as shorts, then
		// kind and tolerance as bytes, then minCol as a short.
		this.priority = stream.readShort();
		this.startX = stream.readShort();
		this.startY = stream.readShort();
		this.endX = stream.readShort();
		this.endY = stream.readShort();
		this.kind = stream.readByte();
		this.tolerance = stream.readByte();
		this.minCol = stream.readShort();
	}

	private InvalidKeyException error;
}
