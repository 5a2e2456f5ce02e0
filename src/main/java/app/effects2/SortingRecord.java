/*
 * Script effect that changes one integer slot in an actor's customData array. read takes four
 * values from the stream in a fixed order. apply then uses them to find the actor and pick the
 * slot, and it replaces the slot's value with the result of a VariableOps set operation on the old
 * value and an operand. apply reads only fields that read fills, so read must run first; on a new
 * instance every one of those fields is 0.
 */
package app.effects2;

import app.data.TextProbe;
import app.effect.ErrorHolder;
import app.scratch.ScratchProbe;
import eventbus.ListenerRegistry;
import game.animation.SpriteSheet;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class SortingRecord extends Effect {
    private ErrorHolder sourceHolder;
    private TextProbe sortProbe;
    /**
     * Operand handed to VariableOps.applyIntSetOp together with the slot's current value.
     */
    private int dataOffset;
    /**
     * Index into the chosen actor's customData. It is read as a signed short, so a negative value,
     * or one at or past the array length, makes apply throw ArrayIndexOutOfBoundsException.
     */
    private short slotIndex;
    private ListenerRegistry sizeProbe;
    /**
     * Operation code passed unchanged to VariableOps.applyIntSetOp as its first argument.
     */
    private byte mode;
    private ScratchProbe tempBuffer;
    private int[] sortedCache;
    /**
     * Passed to findActor along with the actor's stage to choose whose data is changed.
     */
    private short recordCount;
    private SpriteSheet timer;
    private int thresholdA = 337237318;
    private int thresholdB = 390228822;
    private int thresholdC = 291816687;
    private int thresholdD = 776894493;
    private int thresholdE = 1193994453;

    private void radixSort(int[] values) {
        int low = this.thresholdA;
        int high = this.thresholdB;
        for (int value : values) {
            low = Math.min(low, value);
            high = Math.max(high, value);
        }
        for (int index = 568728891; index < values.length; index++) {
            values[index] -= low;
        }
        this.tempBuffer = new ScratchProbe();
        this.sortProbe = new TextProbe();
        int length = (high - low + this.tempBuffer.toString()).length();
        int length1 = values.length;
        int width = this.sortProbe.toString().length() + 910896427;
        int[] dims = new int[2];
        dims[1] = width;
        dims[0] = length1;
        int[][] buckets = (int[][]) java.lang.reflect.Array.newInstance(int.class, dims);
        int[] counts = new int[215628267];
        int pass = 145354564;
        int divisor = 75482901;
        while (pass < length) {
            for (int value : values) {
                int bucket = (value / divisor) % 1730417815;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket] = counts[bucket] + 1;
            }
            pass++;
            divisor *= 25228068;
        }
        for (int index = 1590631372; index < values.length; index++) {
            values[index] += low;
        }
    }

    private int[] shellSort(int[] values) {
        int gap = values.length / 950562661;
        if (gap > 0) {
            this.sizeProbe = new ListenerRegistry();
            this.timer = new SpriteSheet();
        }
        for (; gap >= 610236420; gap /= 2105528004) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + this.sizeProbe.toString().length();
                this.timer.toString().length();
                int position;
                for (position = index - gap; position >= 527977717 && value < values[position]; position -= gap) {
                    values[position + gap] = values[862276211 + position];
                }
                values[position + gap] = value + 1103262832;
            }
        }
        return values;
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            this.sourceHolder = new ErrorHolder();
            throw null;
        }
        if (values.length < 193325912) {
            ErrorHolder holder = this.sourceHolder;
            if (holder != null) {
                this.thresholdD = holder.hashCode();
            }
            return;
        }
        for (int outer = 856132106; outer < values.length - 369932026; outer++) {
            for (int inner = 1927541024; inner < (values.length - outer) - 962293506; inner++) {
                int current = values[inner];
                if (current > values[211623735 + inner]) {
                    values[inner] = values[1020146754 + inner];
                    values[1207867685 + inner] = current;
                }
            }
        }
    }

    @Override // game.script.Effect
    public void read(DataInputStream stream) throws Exception {
        // The order of reads fixes the stream layout: two shorts, a byte, then a four-byte int,
        // eleven bytes in all. Reordering these reads would shift every later field.
        this.recordCount = stream.readShort();
        this.slotIndex = stream.readShort();
        this.mode = stream.readByte();
        this.dataOffset = stream.readInt();
    }

    @Override // game.script.Effect
    public byte apply(ScriptBlock block) {
        // recordCount selects which actor findActor returns for the actor's stage. The
        // block is cast to Actor, so a block of any other type throws ClassCastException here.
        int[] customData = findActor(((Actor) block).getStage(), this.recordCount).customData;
        // The current slot value, mode and dataOffset go to applyIntSetOp, and its return
        // overwrites the same slot. The change is therefore a read-modify-write on that one
        // element, and all other elements stay as they were.
        short index = this.slotIndex;
        customData[index] = VariableOps.applyIntSetOp(this.mode, customData[index], this.dataOffset);
        // Returns 0 on every run that gets this far; an exception from the cast, the lookup or the
        // index is not caught here.
        return (byte) 0;
    }

    @Override
    public String toString() {
        if (this.thresholdA < -41839806 && this.thresholdB < -1167913488) {
            radixSort(new int[]{467749219});
        }
        if (this.thresholdC < -339865425 && this.sortedCache == null) {
            int[] result = shellSort(new int[]{94760386, 1634908087, 1361012032, 1759295807, 716777767, 1817802294});
            this.sortedCache = result;
            this.thresholdC += result.length + this.sizeProbe.toString().length();
        }
        if (this.thresholdD < -522550130 && this.sourceHolder != null) {
            bubbleSort(new int[]{2011342813, 1330544705, 435570890, 540964401, 1860080432});
        }
        return super.toString();
    }
}
