/*
 * Copies a value from a variable source to a target variable, with scaling on the way. read fills
 * the target and source descriptors, the operation and the scale settings. apply evaluates the
 * source on the block's stage, scales the result and writes it through VariableOps with the stored
 * operation. speedOf is tried first: a NaN result sends apply down the integer path through
 * process and scaleInt. Any other result stays a double through scaleDouble and setVariableDouble.
 */
package app.effects2;

import app.form.SpriteSorter;
import app.savegame.SceneRenderer;
import eventbus.Geometry;
import game.effect.StateHelper;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class PaintCommand extends Effect {
    private short sourceIndex;
    private byte scaleMode;
    private SpriteSorter spriteSorter;
    private int scaleAmount;
    private short targetSlot;
    private short sourceSlot;
    private short targetIndex;
    private byte operation;
    private StateHelper stateHelper;
    private byte sourceType;
    private byte targetType;
    private int seedA = 435711799;
    private int seedB = 133973360;
    private int seedC = 883223220;
    private int seedD = 1625820500;

    private void radixSort(int[] values) {
        int minVal = seedA;
        int maxVal = seedB;
        for (int value : values) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }
        for (int i = 1460729133; i < values.length; i++) {
            values[i] -= minVal;
        }
        stateHelper = new StateHelper();
        spriteSorter = new SpriteSorter();
        int length = (maxVal - minVal + stateHelper.toString()).length();
        int[][] buckets = new int[values.length][spriteSorter.toString().length() + 1509781152];
        int[] counts = new int[969016723];
        for (int pass = 432843989, divisor = 788456234; pass < length; pass++) {
            for (int value : values) {
                int bucket = (value / divisor) % 994227637;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            divisor *= 10997090;
        }
        for (int i = 685660899; i < values.length; i++) {
            values[i] += minVal;
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The record is sixteen bytes in a fixed order. It holds the target index, type and slot
        // (2+1+2), the operation (1), the source index, type and slot (2+1+2), the scale mode (1)
        // and the scale amount (4).
        targetIndex = stream.readShort();
        targetType = stream.readByte();
        targetSlot = stream.readShort();
        operation = stream.readByte();
        sourceIndex = stream.readShort();
        sourceType = stream.readByte();
        sourceSlot = stream.readShort();
        scaleMode = stream.readByte();
        scaleAmount = stream.readInt();
    }

    @Override
    public byte apply(ScriptBlock block) {
        // The block must be an Actor. Its stage is used both to find the target actor and to
        // evaluate the source.
        SceneRenderer scene = ((Actor) block).getStage();
        // Global target types are not tied to an actor, so a null actor is passed on for them.
        Actor actor = (!VariableOps.isGlobalType(targetType)) ? findActor(scene, targetIndex) : null;
        double speed = speedOf(scene, sourceIndex, sourceType, sourceSlot);
        // NaN selects the integer path. The source is evaluated again with process, and the
        // resulting int is adjusted by scaleInt using scaleMode and scaleAmount.
        if (Double.isNaN(speed)) {
            int i = Geometry.scaleInt(process(scene, sourceIndex, sourceType, sourceSlot), scaleMode, scaleAmount);
            VariableOps.setVariable(actor, targetType, targetSlot, i, operation);
        } else {
            // A non-NaN result stays a double. It is scaled by scaleDouble and stored with
            // setVariableDouble, and it is never rounded in this method.
            double scaled = Geometry.scaleDouble(speed, scaleMode, scaleAmount);
            VariableOps.setVariableDouble(actor, targetType, targetSlot, scaled, operation);
        }
        return 0;
    }

    @Override
    public String toString() {
        if (seedA < -610705634 && seedB < -849934025) {
            radixSort(new int[]{940045993, 1969090048, 1064764709, 1995814310, 822568709, 434137811, 461216066, 1702902438});
        }
        return super.toString();
    }
}
