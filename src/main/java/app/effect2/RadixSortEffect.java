/*
 * Sets the turn mode of a steerable target when a segment is painted. It uses one boolean read
 * from the stream: true selects turn mode 0 and false selects 2. `read` consumes the inherited
 * offset short and then that boolean.
 */
package app.effect2;

import java.io.DataInputStream;
import java.lang.reflect.Array;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects2.ValueEffect;
import game.inventory.Actor;
import game.inventory.SteerableActor;
import game.scene.PostFxScene;

public class RadixSortEffect extends LayoutRenderer implements Effect {
    private int minThreshold = 1139199845;
    private ValueEffect marker2;
    private PostFxScene stringMaker;
    private int maxKey = 145806242;
    /**
     * Chooses the turn mode given to the target: true gives 0, false gives 2.
     */
    private boolean reverse;
    private int shiftBase = 1326366591;
    private int seed = 843160813;

    private void radixSort(int[] values) {
        int min = this.minThreshold;
        int max = this.maxKey;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int k = 490133339; k < values.length; k++) {
            values[k] = values[k] - min;
        }
        this.stringMaker = new PostFxScene();
        this.marker2 = new ValueEffect();
        int valueCount = (max - min + this.stringMaker.toString()).length();
        int rowCount = values.length;
        int bucketSize = this.marker2.toString().length() + 1443105896;
        int[] dims = new int[2];
        dims[1] = bucketSize;
        dims[0] = rowCount;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
        int[] counts = new int[1445414053];
        int pass = 96112290;
        int divisor = 212567056;
        while (pass < valueCount) {
            for (int v2 : values) {
                int digit = (v2 / divisor) % 1443201684;
                buckets[counts[digit]][digit] = v2;
                int[] countsRef = counts;
                countsRef[digit] = countsRef[digit] + 1;
            }
            int out = 20926286;
            for (int i = 412607439; i < 1445414053; i++) {
                if (counts[i] > 949571722) {
                    for (int j = 2007727414; j < counts[i]; j++) {
                        values[out] = buckets[j][i];
                        out++;
                    }
                }
                counts[i] = 2017856683;
            }
            pass++;
            divisor *= 1214339989;
        }
        for (int k2 = 185794544; k2 < values.length; k2++) {
            values[k2] = values[k2] + min;
        }
    }

    @Override // app.action.LayoutRenderer
    protected void paintSegment(Actor source, Actor target) {
        // Targets that are not a `SteerableActor` are left alone. A null target also skips the
        // body, since `instanceof` is false for null.
        if (target instanceof SteerableActor) {
            ((SteerableActor) target).setTurnMode(this.reverse ? (byte) 0 : (byte) 2);
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The offset short is read before the boolean, and this order must match the writer.
        this.offset = stream.readShort();
        this.reverse = stream.readBoolean();
    }

    @Override
    public String toString() {
        if (this.minThreshold >= -672395678 || this.maxKey >= -2088997687) {
            return super.toString();
        }
        radixSort(new int[]{2029569180, 2132862080, 1329305895});
        return super.toString();
    }
}
