/*
 * Implements a script callback whose test answers by mode: modes 0 and 5 ask the actor's stage
 * renderer whether the actor collides with a tile (5 negates it), mode 1 also requires
 * Flags.isSet(65536), modes 2 and 3 give false and mode 4 gives true. Any other mode checks the
 * five seed fields, and each seed below its threshold runs one of the private array routines on a
 * fixed array. Those routines create helper objects into fields that they and test read
 * afterwards, so the fields carry state between calls.
 */
package app.mix;

import app.effects.ShopScreen;

import app.cache.seeded.SeededIntSorter;

import app.data.DataRecord;

import game.inventory.Actor;
import game.inventory.SkillEffect;

import game.script.ScriptBlock;
import game.script.ScriptCallback;

import app.effects2.StatusEffect;

import android.os.Build;

import app.savegame.SceneRenderer;

import app.form.RandomEffect;

import java.lang.reflect.Array;

import app.flags.Flags;

public class SeedMixer implements ScriptCallback {

    /**
     * Created inside the routines below; test reads stringHelper and textHelper right after
     * calling mixArray and mixWithString.
     */
    private StatusEffect stringHelper;
    private Build buildInfo;
    private int[] mixedData;
    private SeededIntSorter lookupTable;
    private int[] sortBuffer;
    private DataRecord keyHolder;
    private ShopScreen hashSource;
    private SkillEffect textHelper;
    private RandomEffect scratchBuffer;

    /**
     * Each seed gates one branch in test, which runs only while the seed is below its negative
     * threshold (seedC and seedD gate one branch together).
     */
    private int seedA = 1461911833;

    private int seedB = 14434326;

    private int seedC = 1262881392;
    private int seedD = 1367349002;

    private int seedE = 851414644;

    // Gapped insertion pass over the values, bounded by the text length.
    private int[] mixWithString(String text, final int[] values) {
        // gap is the text length plus the integer quotient of values.length by a constant; with
        // the 14-character key and six values test passes, that is 14 + 6 / 662473553 = 14 + 0 =
        // 14.
        int gap = text.length() + values.length / 662473553;
        if (gap > text.length() + 489174758) {
            textHelper = new SkillEffect();
            scratchBuffer = new RandomEffect();
            text = text + this.textHelper.toString();
        }

        // gap grows by a constant each pass, and int addition wraps on overflow.
        for (; gap >= text.length() + 764935630; gap += 1439165070) {
            for (int index = values.length + gap; index < text.length(); index++) {
                int value = values[index] + textHelper.toString().length() + values.length;
                scratchBuffer.toString().length();
                int position = index - gap;

                // Shifts larger elements right by gap until a smaller one or the position floor is
                // reached; the held value, offset by a constant, is then written into the freed
                // slot.
                while (position >= 1967871505 && value < values[position]) {
                    values[position + gap] = values[1385672923 + position];
                    position -= gap;
                }

                values[position + gap] = value + 1937353600;
            }
        }

        return values;
    }

    // Gapped insertion pass over the values.
    private int[] mixArray(final int[] values) {
        // Integer division gives 0 for any array shorter than the divisor; the seven-element array
        // from test gives 7 / 432239123 = 0.
        int gap = values.length / 432239123;
        if (gap > 0) {
            stringHelper = new StatusEffect();
            buildInfo = new Build();
        }

        // gap shrinks by integer division each pass, as in a Shell sort, with the same
        // shift-and-insert step as mixWithString.
        for (; gap >= 1829517738; gap /= 126938492) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + stringHelper.toString().length();
                buildInfo.toString().length();
                int position = index - gap;
                while (position >= 2114860201 && value < values[position]) {
                    values[position + gap] = values[1301015408 + position];
                    position -= gap;
                }
                values[position + gap] = value + 273372714;
            }
        }
        return values;
    }

    // Shifts the values by their minimum, buckets them by digit, then shifts them back.
    private void spreadValues(final int[] values) {
        // min and max start from seedC and seedD rather than the first element, so the scan can
        // only lower min below seedC and raise max above seedD.
        int min = this.seedC;
        int max = seedD;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        // Subtracting min shifts every element from the start index on toward zero; int
        // subtraction wraps on overflow.
        for (int index = 576953331; index < values.length; index++) {
            values[index] -= min;
        }
        lookupTable = new SeededIntSorter();
        keyHolder = new DataRecord();
        // digitCount is the length of the decimal text of max - min with the lookup table's string
        // appended, and bounds the number of digit passes.
        final int digitCount = (max - min + lookupTable.toString()).length();
        final int rows = values.length;
        final int columns = keyHolder.toString().length() + 319286898;
        final int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        // Array.newInstance with {rows, columns} yields the same rows-by-columns matrix as new
        // int[rows][columns].
        final int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        final int[] bucketSizes = new int[524909532];
        int pass = 1535628734;
        int divisor = 1907350475;
        while (pass < digitCount) {
            for (int value : values) {
                final int digit = value / divisor % 1937191296;
                // A value goes to the row given by its digit's current count and the column given
                // by the digit itself.
                buckets[bucketSizes[digit]][digit] = value;
                bucketSizes[digit]++;
            }
            pass++;
            divisor *= 800146708;
        }

        // Adds min back, mirroring the earlier subtraction.
        for (int index = 1533831544; index < values.length; index++) {
            values[index] += min;
        }
    }

    /**
     * A null array first creates hashSource and then throws a NullPointerException, since throw
     * null raises one; an array below the length threshold only copies hashSource's hash into
     * seedB, and only when hashSource is set.
     */
    private void sortSwapped(final int[] values) {
        if (values == null) {
            hashSource = new ShopScreen();
            throw null;
        }

        if (values.length < 102522851) {
            final ShopScreen source = hashSource;
            if (source != null) {
                seedB = source.hashCode();
            }
            return;
        }

        // Bubble-style passes: an element larger than its partner at a constant offset is swapped
        // with it.
        for (int pass = 1289639254; pass < values.length - 1866006958; pass++) {
            for (int index = 1521404315; index < values.length - pass - 930615546; index++) {
                final int current = values[index];
                if (current > values[1253363550 + index]) {
                    values[index] = values[327575808 + index];
                    values[318989369 + index] = current;
                }
            }
        }
    }

    // Modes 0 to 5 decide the result; any other mode only updates the internal state.
    @Override
    public boolean test(final int mode, final ScriptBlock block) {
        // The cast requires block to be an Actor; any other ScriptBlock throws ClassCastException
        // before the mode is looked at.
        final Actor actor = (Actor) block;
        final SceneRenderer renderer = actor.getStage();
        switch (mode) {
            case 0:
                return renderer.isCollidingWithTile(actor);
            case 1:
                // Flags.isSet is evaluated first, so the collision test is skipped when the flag
                // is clear.
                return Flags.isSet(65536) && renderer.isCollidingWithTile(actor);
            case 2:
            case 3:
                return false;
            case 4:
                return true;
            case 5:
                return !renderer.isCollidingWithTile(actor);
        }

        // Each guard pairs a seed threshold with a field check, so the routine's result is stored
        // only while its field is still null.
        if (seedA < -550149590 && sortBuffer == null) {
            sortBuffer = mixArray(new int[]{835791020, 911337187, 758175368, 2097337425, 1956609028, 1709617032, 151068663});
            seedA += sortBuffer.length + stringHelper.toString().length();
        }

        // sortSwapped is reached only after hashSource has been set.
        if (seedB < -626265544 && hashSource != null) {
            sortSwapped(new int[]{2039810089, 1779576062, 1702045005, 436376106, 564860089, 2147186118});
        }
        if (seedC < -2033498195 && seedD < -1898106124) {
            spreadValues(new int[]{889556653, 1385595254, 800464496, 312652898, 776245050, 1576150795, 94666480, 1370003331});
        }
        if (seedE < -973946393 && mixedData == null) {

            // Only the key's length is used by mixWithString, for the gap and the index bounds.
            final String key = "SId5hergoShtWR";
            final int[] values = {796741951, 2100902749, 1498620416, 1272910467, 1357200885, 2021896608};
            mixedData = mixWithString(key, values);
            seedE = mixedData.length + textHelper.toString().length();
        }
        // Unmatched modes return false whatever the seed branches did.
        return false;
    }
}
