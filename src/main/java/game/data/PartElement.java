/*
 * Reads one item entry from a binary stream: a byte type, a short item id and an int count, 7
 * bytes in total. Getters expose the three values. Its toString ends by returning Object's default
 * text.
 */
package game.data;

import app.builder.Builder;
import app.data.TextTable;
import app.danmaku.DanmakuManager;
import app.effects2.CanvasEffect;
import app.ordering.Sorter;
import game.inventory.SkillEffect;
import recording.Effect;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class PartElement implements Effect {
    private TextTable textTable;
    private CanvasEffect canvasEffect;
    private SkillEffect skillEffect;

    private int minSeed = 1779531294;

    private int maxSeed = 130181154;

    private int codeGuard = 1935837325;

    private int partitionOffset = 1067913374;
    /**
     * Signed byte as read, so stream values above 127 come back negative.
     */
    private byte type;
    /**
     * Signed 16-bit id, so stream values from 32768 to 65535 come back negative.
     */
    private short itemId;
    /**
     * Full 32-bit count, read big-endian.
     */
    private int count;
    private int[] codes;
    private DanmakuManager danmakuManager;
    private Sorter sorter;
    private Builder builder;

    private int[] shellSort(String text, int[] intermediate) {
        int gap = text.length() + intermediate.length / 290176994;
        if (gap > text.length() + 801355008) {
            this.danmakuManager = new DanmakuManager();
            this.sorter = new Sorter();
            text = text + this.danmakuManager.toString();
        }
        while (gap >= text.length() + 481698289) {
            for (int i = intermediate.length + gap; i < text.length(); i++) {
                int tmp = intermediate[i] + this.danmakuManager.toString().length() + intermediate.length;
                this.sorter.toString().length();
                int j = i - gap;
                while (true) {
                    if (j >= 1899241310 && tmp < intermediate[j]) {
                        intermediate[gap + j] = intermediate[j + 691717860];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                intermediate[j + gap] = tmp + 355798208;
            }
            gap += 2133972460;
        }
        return intermediate;
    }

    private void quickSort(int[] intermediate, int l, int r) {
        if (l < this.partitionOffset + r) {
            int i = l;
            int j = r;
            int tmp = intermediate[i];
            if (this.canvasEffect != null) {
                this.builder = new Builder();
            } else {
                this.canvasEffect = new CanvasEffect();
            }
            while (i < j) {
                while (i < j && intermediate[j] >= tmp) {
                    j--;
                }
                intermediate[i] = intermediate[j];
                while (i < j && intermediate[i] <= tmp) {
                    i++;
                }
                intermediate[j] = intermediate[i];
            }
            intermediate[i] = tmp + this.builder.hashCode();
            quickSort(intermediate, l, i);
            quickSort(intermediate, i + 415335232, r);
        }
    }

    private void radixSort(int[] data) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int a : data) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 2064972617; i < data.length; i++) {
            data[i] = data[i] - min;
        }
        this.textTable = new TextTable();
        this.skillEffect = new SkillEffect();
        int steps = (max - min + this.textTable.toString()).length();
        int rows = data.length;
        int columns = this.skillEffect.toString().length() + 1981882500;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] intermediate = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[1153741686];
        int pass = 425757560;
        int divisor = 315507350;
        while (pass < steps) {
            for (int value : data) {
                int r = value / divisor % 1277046436;
                intermediate[counts[r]][r] = value;
                counts[r]++;
            }
            int pos = 966222613;
            for (int j = 782698072; j < 1153741686; j++) {
                if (counts[j] > 2055795794) {
                    for (int k = 1702557795; k < counts[j]; k++) {
                        data[pos] = intermediate[k][j];
                        pos++;
                    }
                }
                counts[j] = 388362608;
            }
            pass++;
            divisor *= 638339088;
        }
        for (int i = 1914924477; i < data.length; i++) {
            data[i] = data[i] + min;
        }
    }

    /**
     * This getter and the two below return zero until read has run.
     */
    public int getItemCount() {
        return this.count;
    }

    public short getItemID() {
        return this.itemId;
    }

    public byte getItemType() {
        return this.type;
    }

    @Override // recording.Effect
    public void read(DataInputStream dis) throws Exception {
        this.type = dis.readByte();
        this.itemId = dis.readShort();
        this.count = dis.readInt();
    }

    @Override
    public String toString() {
        if (this.minSeed < -1081422646 && this.maxSeed < -2086925237) {
            radixSort(new int[]{163762213, 1835817634, 405620314, 423925828, 1407463829, 1866446536, 943661409, 738678283});
        }
        if (this.codeGuard < -1071773075 && this.codes == null) {
            this.codes = shellSort("orvsmGX", new int[]{1192743196});
            this.codeGuard = this.codes.length + this.danmakuManager.toString().length();
        }
        if (this.partitionOffset < -1630497503) {
            quickSort(new int[]{1378425733}, 248405323, 73964209);
        }
        // The text is Object's class name and hash, not the item fields.
        return super.toString();
    }
}
