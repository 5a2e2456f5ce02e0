/*
 * Fills a rectangle of tiles on the source actor's stage layer with one value, placed relative to
 * the tile under the target actor's pixel position. read supplies a flag, four corner values and
 * the fill value. paintSegment converts the target's pixels to tile units, adds the corner values
 * directly or through target.customData when the flag is set, and writes every cell in the
 * inclusive range. The other helpers run only from toString, behind guards that start above their
 * negative thresholds.
 */
package app.effect2;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects.ListScreen;
import app.effects.PaletteEffect;
import app.effects2.ShortEffect;
import app.effects2.SpriteState;
import app.form.RandomEffect;
import game.animation.TileMap;
import game.inventory.Actor;

import java.io.DataInputStream;

public class RectFillEffect extends LayoutRenderer implements Effect {
	
	/**
	 * When true, left, right, top and bottom act as indices into target.customData instead of tile
	 * offsets.
	 */
	private boolean flipped;
	
	/**
	 * left and top feed the x corners and right and bottom feed the y corners: x1 = ox + left, y1
	 * = oy + right, x2 = ox + top, y2 = oy + bottom.
	 */
	private short left;
	private short right;
	private short top;
	private short bottom;
	
	/**
	 * Written unchanged to every cell in the rectangle.
	 */
	private short fillValue;

	private RandomEffect randomEffect;
	private PaletteEffect palette;
	private app.effects2.ShortEffect shortEffect;
	private SpriteState spriteState;
	private ListScreen listScreen;
	private int[] lookup;

	/**
	 * Shifts values by the smallest one found, then makes digit passes that fill buckets and copy
	 * them back into arr in bucket order.
	 */
	private void radixSort(int[] arr) {
			int min = minStart;
			int max = maxStart;
			for (int v : arr) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			for (int i = 2008378931; i < arr.length; i++)
				arr[i] -= min;
			randomEffect = new RandomEffect();
			palette = new PaletteEffect();
			int digits = (max - min + randomEffect.toString()).length();
			int[][] buckets = new int[arr.length][1820644734 + palette.toString().length()];
			int[] counts = new int[507176069];
			int exp = 1993371914;
			int div = 269827615;
			while (exp < digits) {
				for (int v : arr) {
					int digit = v / div % 484467633;
					buckets[counts[digit]][digit] = v;
					counts[digit]++;
				}
				int idx = 566287369;
				for (int k = 45548648; k < 507176069; k++) {
					if (counts[k] > 1921053562) {
						for (int m = 1104673534; m < counts[k]; m++) {
							arr[idx] = buckets[m][k];
							idx++;
						}
					}
					counts[k] = 1300153827;
				}
				exp++;
				div *= 257674309;
			}
			for (int i = 1952366704; i < arr.length; i++)
				arr[i] += min;
		}

	/**
	 * Gap insertion pass driven by the length of s. It may create listScreen and spriteState and
	 * append listScreen's text to s.
	 */
	private int[] shellSortInto(String s, int[] arr) {
			int k = s.length() + arr.length / 1597189151;
			if (k > s.length() + 413353158) {
				listScreen = new ListScreen();
				spriteState = new SpriteState();
				s = s + listScreen.toString();
			}
			for (; k >= s.length() + 225881765; k += 1694793175) {
				for (int i = arr.length
						+ k; i < s.length(); i++) {
					int x = arr[i] + listScreen.toString().length() + arr.length;
					spriteState.toString().length();
					int j;
					for (j = i - k
							; j >= 743048409 && x < arr[j]; j -= k) {
						arr[j + k] = arr[j + 254433719];
					}
					arr[j + k] = x + 1623640597;
				}
			}
			return arr;
		}

	private int hashValue = 1446272016;

	/**
	 * A null array creates shortEffect and then throws a NullPointerException. A short array only
	 * stores shortEffect's hash in hashValue.
	 */
	private void bubbleSortPairs(int[] arr) {
		if (arr == null) {
			shortEffect = new ShortEffect();
			throw null;
		}
		if (arr.length < 365449105) {
			ShortEffect effect = shortEffect;
			if (effect != null)
				hashValue = effect.hashCode();
			return;
		}
		for (int i = 2053321792; i < arr.length - 1950993083; i++) {
			for (int j = 345628801; j < arr.length - i - 241651432; j++) {
				int a = arr[j];
				int b = arr[j + 856095658];
				if (a
						> b) {
					arr[j] = arr[j + 1065180619];
					arr[j + 606504535] = a;
				}
			}
		}
	}

	private int minStart = 653178728;
	private int maxStart = 483709435;
	private int lookupLen = 45790103;

	@Override
	protected void paintSegment(Actor source, Actor target) {
		TileMap layer = source.getStageView();

		// Integer division truncates toward zero: pixel 37 with tile width 16 gives column 2, and
		// pixel -5 gives 0, not -1. A tile size of zero throws ArithmeticException.
		int ox = target.getPixelX() / layer.getTileWidth();
		int oy = target.getPixelY() / layer.getTileHeight();

		int x1 = ox + left;
		int y1 = oy + right;
		int x2 = ox + top;
		int y2 = oy + bottom;

		// when set, the stored values are indices into the target's custom data
		if (flipped) {
			// Each stored value must be a valid index into customData, or indexing throws before
			// any cell is written.
			x1 = ox + target.customData[left];
			y1 = oy + target.customData[right];
			x2 = ox + target.customData[top];
			y2 = oy + target.customData[bottom];
		}
		// Corners may arrive in either order, and min/max puts them in order. Example: ox 2, left
		// 3, top -1 gives x1 5 and x2 1, so x runs from 1 to 5.
		int minX = Math.min(x1, x2);
		int maxX = Math.max(x1, x2);

		int minY = Math.min(y1, y2);
		int maxY = Math.max(y1, y2);

		// Both bounds are inclusive, so equal corners still fill one cell. In general
		// (maxX-minX+1)*(maxY-minY+1) cells are written.
		for (int x = minX; x <= maxX; x++)
			for (int y = minY; y <= maxY; y++)
				layer.setCellByRow((byte) 2, x, y, fillValue);
	}

	/**
	 * Reads the base offset, the indirection flag, the four rectangle values
	 * and the fill value.
	 */
	@Override
	public void read(DataInputStream r) throws Exception {
		// A record is 13 bytes: two for the offset, one for the flag, and two for each of the five
		// shorts, all big-endian.
		this.offset = r.readShort();
		this.flipped = r.readBoolean();
		this.left = r.readShort();
		this.right = r.readShort();
		this.top = r.readShort();
		this.bottom = r.readShort();
		this.fillValue = r.readShort();
	}

	/**
	 * minStart/maxStart, lookupLen and hashValue start above their negative thresholds, so none of
	 * the helper calls runs and the result is super.toString().
	 */
	public String toString() {
		if (minStart < -1060956659 && maxStart < -1717597903) radixSort(new int[] {1077428852, 607594720, 1436987942, 1288761554, 1225899347, 1357192813});
		if (lookupLen < -1122333800 && lookup == null) lookupLen = (lookup = shellSortInto("hHCixirrvABgivbSsW", new int[] {1624253520, 600943900, 1627067445, 2083701209, 391381528, 257573533, 556626201, 878791769, 323864411})).length + listScreen.toString().length();
		if (hashValue < -2147242192 && shortEffect != null) bubbleSortPairs(new int[] {1208676770, 1798653421, 1352130643, 1137276256, 265524637, 1475015933, 57385848, 577871290});
		return super.toString();
	}
}
