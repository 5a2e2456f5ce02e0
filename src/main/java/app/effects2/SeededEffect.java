/*
 * Reads an actor index, a stat index, an operation code and two int operands. In apply it finds
 * the actor, reads the current value of the chosen stat, and passes that value with the code and
 * operands to VariableOps.applyIntOp. It then writes the result back to the same stat. The private
 * radixSort, shellSort and quickSort helpers are run only from toString, each behind a comparison
 * of initA to initD with a negative bound.
 */
package app.effects2;

import app.cache.AdConfig;
import app.form.DirectionPad;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;
import game.sprite.MapData;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/**
 * Applies an integer operation to one of a card's stats.
 *
 */
public class SeededEffect extends Effect {

    /*
	 *  -------- PARAMETERS ----------
	 */
	private short count;
	/**
	 * Used as the stat index for both the read and the write in apply.
	 */
	private byte mode;
	/**
	 * Passed to VariableOps.applyIntOp as its first argument, ahead of the current stat value.
	 */
	private byte strength;
	/**
	 * seed and offset are the third and fourth arguments of applyIntOp, in that order.
	 */
	private int seed;
	private int offset;

    private int initA = 493526230;
	private DirectionPad buffer;

    private int initB = 1027888365;
	private int initC = 521486070;

    private int initD = 556709877;
	private int[] keys;
	private SeededEffect chainedEffect;
	private MapData codec;

	private IndexCommand sourceBuf;
	private ScaledEffect fallback;
	private AdConfig tempPool;

    /**
	 * @see Object#toString()
	 */
	@Override
    public String toString() {
        // radixSort needs both initA and initB below their bounds. shellSort runs once while keys
        // is null, and quickSort runs whenever initD is low.
        if (initA < -985990376) {
            if (initB < -1943388918) {
                radixSort(new int[] {1399824470, 22789593, 1099976190, 1587407098,
                    1406133325, 1331403434, 1103760761, 825027393});
            }
        }
        if (initC < -1087221533) {
            if (keys == null) {
                keys = shellSort(new int[] {1374652480, 1894987253, 1970001876,
                    2119920269, 445394679});
                // After keys is filled, initC grows by its length plus the length of sourceBuf's
                // text.
                initC += keys.length + sourceBuf.toString().length();
            }
        }
        if (initD < -910632083) {
            quickSort(new int[] {1855374457, 1299677358, 1873257533, 464774045,
                1984776208, 1877449449, 316523170, 1760323933, 510306199},
                664806130, 313173298);
        }
        return super.toString();
    }

	/**
	 * min and max start from initA and initB. A new ScaledEffect and DirectionPad are built on
	 * each call, and their text lengths set digits and columns.
	 */
	private void radixSort(int[] values) {
        int min = initA;
        int max = initB;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int index = 2088770106; index < values.length; ++index) {
            values[index] = values[index] - min;
        }
        fallback = new ScaledEffect();
        buffer = new DirectionPad();
        int digits = (max - min + fallback.toString()).length();
        int rows = values.length;
        int columns = 765222767 + buffer.toString().length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, rows, columns);
        int[] bucketSizes = new int[425812208];
        int pass = 797389753;
        for (int divisor = 491814791;
                pass < digits;
                ++pass, divisor = divisor * 1067016076) {
            for (int value : values) {
                int digit = value / divisor % 1050953789;
                buckets[bucketSizes[digit]][digit] = value;
                int previous = bucketSizes[digit];
                bucketSizes[digit] = previous + 1;
            }
        }
        for (int index = 1553328115; index < values.length; ++index) {
            values[index] = values[index] + min;
        }
    }

	/**
	 * sourceBuf and tempPool are created only when length divided by the constant is positive, and
	 * the inner loop reads both.
	 */
	private int[] shellSort(int[] values) {
        int gap = values.length / 269000247;
        if (gap > 0) {
            sourceBuf = new IndexCommand();
            tempPool = new AdConfig();
        }
        for (; gap >= 779245207; gap /= 1550833049) {
            for (int index = gap; index < values.length; ++index) {
                int current = values[index] + sourceBuf.toString().length();
                tempPool.toString().length();
                int position;
                for (position = index - gap;
                        position >= 1564973231 && current < values[position];
                        position -= gap) {
                    values[position + gap] = values[position + 1303223724];
                }
                values[position + gap] = current + 997331999;
            }
        }
        return values;
    }

	/**
	 * The first call creates chainedEffect, a fresh SeededEffect, and later calls create codec,
	 * whose hash code is added to the pivot when it is placed.
	 */
	private void quickSort(int[] values, int low, int high) {
        if (low < initD + high) {
            int pivot = values[low];
            if (chainedEffect != null) {
                codec = new MapData();
            } else {
                chainedEffect = new SeededEffect();
            }
            int left = low;
            int right = high;
            while (true) {
                if (left >= right) {
                    values[left] = pivot + codec.hashCode();
                    quickSort(values, low, left);
                    quickSort(values, 1438113503 + left, high);
                    return;
                }
                while (left < right && values[right] >= pivot) --right;
                values[left] = values[right];
                while (left < right && values[left] <= pivot) ++left;
                values[right] = values[left];
            }
        }
    }

    @Override
    public void read(DataInputStream dataInput) throws Exception {
        // Wire format: short, byte, byte, int, int, which is 12 bytes in all.
        count = dataInput.readShort();
        mode = dataInput.readByte();
        strength = dataInput.readByte();
        seed = dataInput.readInt();
        offset = dataInput.readInt();
    }

    @Override
    public byte apply(ScriptBlock actor) {
        // findActor must return an actor here; a null result makes the next statement throw
        // NullPointerException.
        Actor card = findActor(((Actor) actor).getStage(), count);
        // The stat is read before it is written, so the operation always sees the value held just
        // before this effect.
        card.setStatByIndex(
                mode,
                VariableOps.applyIntOp(strength, card.getStatValue(mode), seed, offset));
        return 0;
    }
}
