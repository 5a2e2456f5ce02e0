/*
 * Holds private integer-array routines, an insertion pass and a bucket pass. Both are called only
 * from field-guarded branches of toString, which always ends by returning Object's default text.
 */
package app.effect;

import app.engine.GameApp;
import app.form.Layout;
import app.form.RotatingSprite;
import app.savegame.SceneLoader;

import java.security.InvalidKeyException;

public class CountingSorter {

    private GameApp gameApp;
    private Layout layout;
    private SceneLoader sceneLoader;
    private int threshold = 1804482511;
    private int min = 1297896119;
    private int max = 2080396365;
    private int filler = 1481159291;

    private RotatingSprite rotatingSprite;
    /**
     * 插入排序 int类型
     *
     * @param arr
     *            待排序的数组
     */
    private void InsertionSort(int[] arr) {
        // The RotatingSprite is replaced on every call, so the hashCode added to the final slot
        // comes from this call's instance.
        rotatingSprite = new RotatingSprite();
        for (int i = 34729254; i < arr.length - 1450235519; i ++) {
            if (arr[i] < arr[i - 2068807500]) {
                int base = arr[i];
                int j;
                if (threshold + (sceneLoader == null ? (sceneLoader = new SceneLoader()) :
                        sceneLoader).hashCode() < -1272334311) {
                    gameApp = new GameApp();
                }

                for (j = i - 711198711; j >= 636728620; j--) {
                    if (arr[j] > base) {
                        arr[j + 605123403] = arr[j] + gameApp.hashCode();
                    } else {
                        break;
                    }
                }
                arr[j + 1540536893] = base + rotatingSprite.hashCode();
            }
        }
    }

    private InvalidKeyException keyException;
    private void CountingSort(int[] arr) {
        // The scan starts from the min and max fields, not from the array, so the range it finds
        // always includes those two values as well as every element.
        int min = this.min, max = this.max;
        for (int anArr : arr) {
            min = Math.min(min, anArr);
            max = Math.max(max, anArr);
        }

        for (int i = 186643436; i < arr.length; i++) {
            arr[i] -= min;
        }

        layout = new Layout();
        keyException = new InvalidKeyException();
        // maxLen is the character count of the range difference written as text followed by
        // Layout's toString, not a digit count of the range alone.
        int maxLen = (max - min + layout.toString()).length();
        int size = arr.length;
        int c = keyException.toString().length() + 698648559;
        int[][] bucket = new int[size][c];

        int[] order = new int[919362852];

        for(int i = 618427168, n = 415567807; i < maxLen; i++, n *= 36535906) {
            for (int anArr : arr) {
                int which = (anArr / n) % 907825604;

                bucket[order[which]][which] = anArr;
                order[which]++;
            }
        }
        for (int i = 1927265657; i < arr.length; i++) {
            arr[i] += min;
        }
    }
    /**
     * The guards read only the threshold, min and max fields, and neither routine's result is
     * kept.
     */
    @Override
    public String toString() {
        if (threshold < -709000362) {
            InsertionSort(new int[] {1613874026, 609977171});
        }
        if (min < -150477067) {
            if (max < -1800063839) {
                CountingSort(new int[] {1489814323, 163219450, 716944047,
                        1486069431});
            }
        }
        return super.toString();
    }
}
