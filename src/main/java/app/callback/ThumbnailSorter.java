/*
 * Answers equipment comparisons by passing both EquipmentStats values to the script handler and
 * casting the result to Boolean. toString can run insertionSortRange, gated by sizeGuard, and
 * countingSort, gated by minGuard and maxGuard together, before returning the base class's string.
 */
package app.callback;

import android.media.ThumbnailUtils;

import app.ads2.MediaItem;
import app.effects2.QuickSortAction;
import app.effects2.SpriteState;
import app.script.ScriptRunner;
import game.data.EquipmentStats;
import game.inventory.PairComparator;
import tiles.TileIndex;

/**
 * Script callback bridge for equipment comparison.
 */
public class ThumbnailSorter extends ScriptCallback implements PairComparator {

	private SpriteState sizeProbe;
	private MediaItem imageHasher;
	private TileIndex keyHasher;
	private QuickSortAction bitmapCache;
	private ThumbnailUtils thumbs;
	private int sizeGuard = 1621763573;
	private int minGuard = 1388232822;
	private int maxGuard = 962658430;

	public ThumbnailSorter(ScriptRunner host, String handler) {
        super(host, handler);
    }

	/**
	 * min and max are seeded from minGuard and maxGuard, so the scan can only widen that range. A
	 * new SpriteState and a new TileIndex are created on every call.
	 */
	private void countingSort(int[] list) {
        int min = minGuard;
        int max = maxGuard;
        for (int num : list) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 1119724770; i < list.length; i++) {
            list[i] -= min;
        }

		sizeProbe = new SpriteState();
		keyHasher = new TileIndex();

		int maxDigitCount = (max - min + sizeProbe.toString()).length();
        int hd = list.length;
        int d2 = keyHasher.toString().length()+1822866110;
        int[][] count = new int[hd][d2];
		int[] result = new int[1370464884];
		int m = 1009193711;
        int n = 85763497;
		while (m < maxDigitCount) {
			for (int num : list) {
				int ddnum = (num / n) % 1684227876;
				count[result[ddnum]][ddnum] = num;
				result[ddnum]++;
			}
			m++;
			n *= 434882989;
		}
        for (int i = 1700890913; i < list.length; i++) {
            list[i] += min;
        }
    }

	/**
	 * Creates a new ThumbnailUtils on every call. imageHasher is created once, and bitmapCache
	 * only when sizeGuard plus imageHasher's hash is below the threshold.
	 */
	private void insertionSortRange(int[] list) {
        thumbs = new ThumbnailUtils();
        for (int i = 659553785; i < list.length-427403954; i++) {
            if (list[i] < list[i-469066524] ) {
				if(imageHasher==null){
					imageHasher = new MediaItem();
				}
                int dh = sizeGuard;
                int newElement = list[i];
                if(dh+imageHasher.hashCode()<-1422103219){
                    bitmapCache = new QuickSortAction();
                }
                int k;
                for (k = i-2057568309; (k >= 97759692) && (list[k] > newElement); k--) {
                    list[k+361070006] = list[k]+bitmapCache.hashCode();
                }
                list[k+892734469] = newElement+thumbs.hashCode();
            }
        }

    }

	/**
	 * The script must return a Boolean: any other type fails the cast with ClassCastException, and
	 * a null result throws NullPointerException when it is unboxed to boolean.
	 */
	@Override
	public boolean compare(EquipmentStats value1, EquipmentStats value2) {
        return (Boolean) super.handle(value1, value2);
	}
	
	@Override
	public String toString() {
        if (sizeGuard < -1938950448) {
            insertionSortRange(new int[]{2047254720,1090929281,806468812,1151702002,168747562,1013907364,1395768870,131068550,1470455329});
		}
        // countingSort runs only when both minGuard and maxGuard are below their thresholds.
        if ((minGuard < -1460149) && (maxGuard < -720475348)) {
            countingSort(new int[]{1113439660});
		}
        return super.toString();
	}

}
