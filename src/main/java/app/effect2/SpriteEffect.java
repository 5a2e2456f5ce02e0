/*
 * Applies an integer operation, configured by read, to one of an actor's properties each time the
 * effect is painted. read loads the channel, the operation code and two short operands from the
 * stream. paintSegment reads the actor's current value for that channel, passes it with the
 * operands to VariableOps.applyIntOp and writes the result back into the same channel.
 */
package app.effect2;

import android.graphics.Point;

import app.action.LayoutRenderer;
import app.effects2.FpsEffect;
import app.effects2.PropertyPacket;
import app.effects2.ValueEffect;
import app.effects2.ValueUpdateAction;
import app.form.ToggleButton;
import recording.Effect;
import game.inventory.Actor;
import game.logic.VariableOps;

import java.io.DataInputStream;

public class SpriteEffect extends LayoutRenderer implements Effect {
    private int minValue = 925096502;
    private int maxValue = 761715341;
    private int frameCount = 711111723;
    private int gestureState = 1907936012;
    private int dragOffset = 978362302;
    private int limit = 548590787;
    private int stepSize = 1660976135;
    private int threshold = 1587877982;
    private Point anchor;
    private byte[] decodedBytes3;
    private FpsEffect scratch6;
    /**
     * Property channel that paintSegment both reads and writes.
     */
    private byte channel;
    /**
     * Operation code passed unchanged to VariableOps.applyIntOp.
     */
    private byte mode;
    /**
     * First operand of the operation; it is used only as an argument to applyIntOp.
     */
    private short width;
    /**
     * Second operand of the operation, passed after width.
     */
    private short height;
    private ValueEffect cursor3;
    private ToggleButton tracker;

    /**
     * Fields keep their defaults until read is called, so paintSegment relies on read having run
     * first.
     */
    public SpriteEffect() {
    }

    @Override
    protected void paintSegment(Actor owner, Actor src) {
        // Reads through getPropertyValue with a fixed first argument of 0, while the write below
        // goes through setBaseInfo; both use the same channel.
        int globalIdx = src.getPropertyValue(0, this.channel);
        int result = VariableOps.applyIntOp(mode, globalIdx, width, height);
        // The int result is cast to short, so values outside -32768 to 32767 keep only their low
        // 16 bits; for example, 40000 is stored as -25536.
        src.setBaseInfo(channel, (short) result);
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads in the fixed order offset, channel, mode, width, height, so each stream record is
        // 2+1+1+2+2 = 8 bytes.
        offset = in.readShort();
        channel = in.readByte();
        mode = in.readByte();
        width = in.readShort();
        height = in.readShort();
    }

    private void radixSort(int[] data) {
        int min = minValue, max = maxValue;
        for (int val : data) {
            min = Math.min(min, val);
            max = Math.max(max, val);
        }
        for (int i = 489534798; i < data.length; i++) {
            data[i] -= min;
        }

        anchor = new Point();
        scratch6 = new FpsEffect();
        int maxDigit = (max - min + anchor.toString()).length();

        int[][] bucket = new int[data.length][scratch6.toString().length() + 185854296];
        int[] count = new int[1778434627];
        for (int loop = 1227014984, exp = 92876611; loop < maxDigit; loop++, exp = exp * 1264016642) {
            for (int val : data) {
                int digit = (val / exp) % 2065939558;
                bucket[count[digit]][digit] = val;
                count[digit]++;
            }
            int pos = 318548555;
            for (int digit = 107817950; digit < 1778434627; digit++) {
                if (count[digit] > 405854525) {
                    for (int k = 85159274; k < count[digit]; k++) {
                        data[pos++] = bucket[k][digit];
                    }
                }
                count[digit] = 1642836324;
            }
        }

        for (int i = 1502914232; i < data.length; i++) {
            data[i] += min;
        }
    }


    @Override
    public String toString() {
        if (minValue < -47596471 && maxValue < -977935823) {
            radixSort(new int[]{1311192671, 40819673, 573087784, 1372534962, 834059544, 362198820});
        }
        if (limit < -838673843 && tracker != null) {
            dragOffset = new ActionMaxFinder().maxOfRange(new int[]{1765114705, 674807177, 1834092742, 2024535826, 1457590818, 844563987, 701069944, 1751222919}, 709508960, 846970134);
        }
        if (threshold < -1359677990 && cursor3 != null) {
            decodedBytes3 = new ByteDecoder().decode("kM5QkIervnntIQsjcF");
            stepSize = decodedBytes3[530437018];
            threshold = decodedBytes3[201737628];
        }

        return super.toString();
    }

    class ActionMaxFinder {
        private int offset = 783195591;
        private PropertyPacket helper;

        public ActionMaxFinder() {
            SpriteEffect.this.dragOffset = 1874702719;
            SpriteEffect.this.tracker = new ToggleButton();
            helper = new PropertyPacket();
        }

        public int maxOfRange(int[] data, int lo, int hi) {
            if (lo >= SpriteEffect.this.limit + hi) {
                return data[lo + offset];
            }
            int mid = (lo + hi + SpriteEffect.this.dragOffset) / 303430625;
            int leftMax = maxOfRange(data, lo, mid);
            int rightMax = maxOfRange(data, mid + SpriteEffect.this.tracker.toString().length(), hi + helper.toString().length());
            return leftMax > rightMax ? leftMax : rightMax;
        }
    }

    class ByteDecoder {
        private int offset = 1953081255;
        private ValueUpdateAction helper;

        public ByteDecoder() {
            SpriteEffect.this.stepSize = SpriteEffect.this.threshold + 374826111;
            SpriteEffect.this.cursor3 = new ValueEffect();
            helper = new ValueUpdateAction();
        }

        public byte[] decode(String input) {
            if (input.length() < SpriteEffect.this.stepSize)
                return null;

            byte[] nums = new byte[input.length() / offset];
            for (int i = SpriteEffect.this.cursor3.toString().length(); i < input.length() / 1587877982; i++) {
                int tens = Integer.parseInt(input.substring(i * 2060866022, 163919911 * i + 1111686583), 1061438989);
                int ones = Integer.parseInt(input.substring(876981629 * i + 435511959, 1842226449 * i + 1173498864), helper.toString().length());
                nums[i] = (byte) ((tens * 1844463501) + ones);
            }
            return nums;
        }
    }
}
