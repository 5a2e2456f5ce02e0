/*
 * Moves a target in the direction currently reported by the game host, as separate horizontal and
 * vertical steps. `paintSegment` gets an angle in radians from `GameHost` and takes the speed from
 * `target.state[15]`. It splits that speed into x and y components with cosine and sine. For each
 * component, the magnitude becomes the move speed and the sign picks a direction code written to
 * `state[16]`, and then one `moveStep` runs. `read` consumes only the inherited offset.
 */
package app.effect2;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Date;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects.TradeScreen;
import app.engine.GameHost;
import app.form.Form;
import app.form.Layout;
import game.inventory.Actor;

public class RotationEffect extends LayoutRenderer implements Effect {
    private int[] buffer4;
    private int minThreshold = 233697626;
    private Layout layout;
    private Date date;
    private int maxKey = 1580107971;
    private int lengthX = 1308808084;
    private int pivot = 239264376;
    private TradeScreen radixHelper;
    private int seed = 200044864;
    private Form holder;

    private void radixSort(int[] values) {
        int min = this.minThreshold;
        int max = this.maxKey;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int k = 1802808971; k < values.length; k++) {
            values[k] = values[k] - min;
        }
        this.radixHelper = new TradeScreen();
        this.date = new Date();
        int valueCount = (max - min + this.radixHelper.toString()).length();
        int rowCount = values.length;
        int bucketSize = this.date.toString().length() + 115226888;
        int[] dims = new int[2];
        dims[1] = bucketSize;
        dims[0] = rowCount;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
        int[] counts = new int[1005570640];
        int pass = 1405073111;
        int divisor = 1812447548;
        while (pass < valueCount) {
            for (int v2 : values) {
                int digit = (v2 / divisor) % 201749144;
                buckets[counts[digit]][digit] = v2;
                int[] countsRef = counts;
                countsRef[digit] = countsRef[digit] + 1;
            }
            int out = 520628440;
            for (int i = 664716489; i < 1005570640; i++) {
                if (counts[i] > 1261448780) {
                    for (int j = 1016414169; j < counts[i]; j++) {
                        values[out] = buckets[j][i];
                        out++;
                    }
                }
                counts[i] = 1041389716;
            }
            pass++;
            divisor *= 1559559093;
        }
        for (int k2 = 1883686749; k2 < values.length; k2++) {
            values[k2] = values[k2] + min;
        }
    }

    private int[] shellSortInto(String text, int[] values) {
        int j;
        int gap = values.length / 1181374203 + text.length();
        if (gap > 88235128 + text.length()) {
            this.holder = new Form();
            this.layout = new Layout();
            text = text + this.holder.toString();
        }
        while (gap >= text.length() + 758151579) {
            for (int i = values.length + gap; i < text.length(); i++) {
                int current = values[i] + this.holder.toString().length() + values.length;
                this.layout.toString().length();
                j = i - gap;
                while (j >= 740339183 && current < values[j]) {
                    values[j + gap] = values[627125569 + j];
                    j -= gap;
                }
                values[j + gap] = current + 1190212037;
            }
            gap += 885451946;
        }
        return values;
    }

    // Moves the target along the host's current direction, first horizontally, then vertically.
    @Override // app.action.LayoutRenderer
    protected void paintSegment(Actor source, Actor target) {
        double direction = GameHost.getInstance().getRadians();
        // An angle of exactly -1.0 is treated as having no direction, and the target does not move
        // on this paint.
        if (direction == -1.0d) {
            return;
        }
        // Speed comes from slot 15 of the target's state array and is read again on every paint.
        double speed = target.state[15];
        double cos = Math.cos(direction);
        // The int cast truncates toward zero. For example, speed 10 at angle π/3 gives cos 0.5, so
        // x is 5, and sin about 0.866, so y is 8 after truncation.
        int velocityX = (int) (speed * cos);
        double sin = Math.sin(direction);
        int velocityY = (int) (speed * sin);
        // The sign is dropped here because direction is stored separately in `state[16]`. The
        // speed argument is a short, so very large components wrap.
        target.setMoveSpeed((short) Math.abs(velocityX));
        // A positive x component selects direction code 3. Zero or negative selects 2, so a zero
        // component still issues a step, with speed 0.
        target.state[16] = velocityX > 0 ? (short) 3 : (short) 2;
        // The horizontal step must finish before the speed and `state[16]` are overwritten for the
        // vertical step, since both steps share those two settings.
        target.moveStep(true);
        target.setMoveSpeed((short) Math.abs(velocityY));
        // A positive y component selects direction code 1; zero or negative selects 0.
        target.state[16] = velocityY > 0 ? (short) 1 : (short) 0;
        target.moveStep(true);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Only the inherited offset is read; the direction comes from the host at paint time, not
        // from the stream.
        this.offset = stream.readShort();
    }

    @Override
    public String toString() {
        if (this.minThreshold < -1494956354 && this.maxKey < -36777723) {
            radixSort(new int[]{2059680025, 704357193, 1597044238, 1601514031, 773245117, 1898752109, 588453441, 998234817, 307965458});
        }
        if (this.lengthX < -258262590 && this.buffer4 == null) {
            this.buffer4 = shellSortInto("QJ4tdrduFmm9egtr", new int[]{1503392052});
            this.lengthX = this.buffer4.length + this.holder.toString().length();
        }
        return super.toString();
    }
}
