/*
 * Reads a composition from a binary stream: a count of PartElement entries that each parse their
 * own fields, then a money value and three reserve values. The getters hand out the arrays built
 * by read directly, so callers see and can change the stored data. dispose clears the parts and
 * drops both arrays. Because reserves is allocated only in the constructor, an instance cannot be
 * read again after disposal.
 */
package game.data;

import app.effects.ClipEffect;
import app.effects2.NotificationPacket;
import app.effects2.TripleShortAction;
import app.lifecycle.Disposable;
import app.sorting.IntArraySorter;
import recording.Effect;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class CompositionPart implements Effect, Disposable {
    private int money;
    private PartElement[] parts;
    /**
     * Always length 3 from construction. read fills it in place rather than reallocating it.
     */
    private int[] reserves;
    private int[] keys;
    private IntArraySorter intArraySorter;
    private TripleShortAction tripleShortAction;
    private ClipEffect clipEffect;
    private NotificationPacket notificationPacket;

    private int keysGuard = 726526764;

    private int minSeed = 1188133677;

    private int maxSeed = 189247886;

    private int seedOffset = 818951418;

    private int seedLimit = 116191100;

    private int seedStep = 2054053046;

    public CompositionPart() {
        this.reserves = new int[3];
    }

    private int[] shellSort(int[] intermediate) {
        int gap = intermediate.length / 1161295156;
        if (gap > 0) {
            this.clipEffect = new ClipEffect();
            this.notificationPacket = new NotificationPacket();
        }
        while (gap >= 240771879) {
            for (int i = gap; i < intermediate.length; i++) {
                int tmp = intermediate[i] + this.clipEffect.toString().length();
                this.notificationPacket.toString().length();
                int j = i - gap;
                while (true) {
                    if (j >= 2067256828 && tmp < intermediate[j]) {
                        intermediate[gap + j] = intermediate[j + 1746397561];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                intermediate[j + gap] = tmp + 1078703444;
            }
            gap /= 1094703076;
        }
        return intermediate;
    }

    private void radixSort(int[] data) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int a : data) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 1319948044; i < data.length; i++) {
            data[i] = data[i] - min;
        }
        this.intArraySorter = new IntArraySorter();
        this.tripleShortAction = new TripleShortAction();
        int steps = (max - min + this.intArraySorter.toString()).length();
        int rows = data.length;
        int columns = this.tripleShortAction.toString().length() + 1257454810;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] intermediate = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[72217367];
        int pass = 150858592;
        int divisor = 1664568723;
        while (pass < steps) {
            for (int value : data) {
                int r = value / divisor % 871862610;
                intermediate[counts[r]][r] = value;
                counts[r]++;
            }
            pass++;
            divisor *= 1088575871;
        }
        for (int i = 1190544733; i < data.length; i++) {
            data[i] = data[i] + min;
        }
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        // parts is dereferenced without a null check, so read must have completed first or this
        // throws NullPointerException.
        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i] = null;
        }
        this.parts = null;
        this.reserves = null;
        if (this.keysGuard < -548833288 && this.keys == null) {
            this.keys = shellSort(new int[]{1424396375, 1305195942, 1355231588, 2101406978, 1106651694, 1169864246, 993503632, 1049202088, 66968309});
            this.keysGuard += this.keys.length + this.clipEffect.toString().length();
        }
        if (this.minSeed < -309215368 && this.maxSeed < -1047380343) {
            radixSort(new int[]{1016170560, 1647913372, 305428242});
        }
    }

    public int getMoney() {
        return this.money;
    }

    /**
     * Returns the live array, which is null before read and after dispose.
     */
    public PartElement[] getPartsElements() {
        return this.parts;
    }

    public int[] getReserveValues() {
        return this.reserves;
    }

    @Override // recording.Effect
    public void read(DataInputStream dis) throws Exception {
        // The count is a signed 16-bit value, and a negative count makes the array allocation
        // throw NegativeArraySizeException. Example with two parts: 2 bytes of count, 2 × 7 bytes
        // of parts, 4 bytes of money and 12 bytes of reserves, 32 bytes in all.
        int len = dis.readShort();
        this.parts = new PartElement[len];
        for (int p = 0; p < len; p++) {
            // Each element reads its own type, id and count, so the stream advances 7 bytes per
            // part.
            this.parts[p] = new PartElement();
            this.parts[p].read(dis);
        }
        // Money follows the last part directly, so its position depends on the part count read
        // above.
        this.money = dis.readInt();
        int i = 0;
        while (true) {
            int[] reserves = this.reserves;
            if (i < reserves.length) {
                reserves[i] = dis.readInt();
                i++;
            } else {
                return;
            }
        }
    }
}
