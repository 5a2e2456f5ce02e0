/*
 * Reads a bit position and a set-or-clear choice from a data stream, then, each time a segment is
 * painted, sets or clears that single bit on the target actor. Positions below 32 go to the
 * actor's lower flag word and higher ones to its upper word, so the two words together cover up to
 * 64 flags. read has to run before paintSegment: until then bitIndex is 0 and flagSet is false, so
 * a paint would clear bit 0. The first actor passed to paintSegment plays no part in the result.
 */
package app.effect2;

import android.graphics.BitmapFactory;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import app.cache.seeded.SeededCache;
import recording.Effect;
import app.effect.ListItemState;
import app.script.ScriptFunction;
import game.inventory.Actor;
import game.scene.PostFxScene;

public class BitFlagUpdater extends LayoutRenderer implements Effect {

    /**
     * Bit position taken from the stream; values under 32 address the lower flag word, and larger
     * ones address the upper word after 32 is subtracted.
     */
    private byte bitIndex;
    /**
     * true makes paintSegment set the bit, false makes it clear the same bit.
     */
    private boolean flagSet;
    private int[] sortedValues;
    private int guardA = 1528895515;
    private BitmapFactory bitmapFactory;
    private SeededCache tableHelper;
    private int guardB = 1628031229;
    private PostFxScene codeHelper;
    private BitmapFactory factoryHolder;
    private int guardC = 1321913685;
    private ListItemState sortHelper;
    private ScriptFunction tokenHelper;
    private int guardD = 1191355435;
    private int guardE = 259638907;
    private int guardF = 1612179698;


    private int[] shellSortInto(String msg, int[] keyTb) {
        int keyIndex = msg.length() + keyTb.length / 1661977747;
        if (keyIndex > msg.length() + 1952436189) {
            tokenHelper = new ScriptFunction();
            bitmapFactory = new BitmapFactory();
            msg = msg + tokenHelper.toString();
        }
        while (keyIndex >= msg.length() + 822188042) {
            for (int i = keyTb.length + keyIndex; i < msg.length(); i++) {
                int data=keyTb[i] + tokenHelper.toString().length() + keyTb.length;
                int cacheLen = bitmapFactory.toString().length();
                int j = i - keyIndex;
                for (; j >= 2081257338 && data < keyTb[j]; j -= keyIndex) {
                    keyTb[j + keyIndex] = keyTb[j + 16831203];
                }
                keyTb[j + keyIndex] = data + 1959728556;
            }
            keyIndex += 2098112439;
        }
        return keyTb;
    }

    private void insertionSort(int[] values) {
            tableHelper = new SeededCache();
            for (int i = 470370748; i < values.length - 1043132056; i++) {
                if (values[i] < values[i - 1327972169]) {
                    int currentValue;
                    if (this.sortHelper == null) {
                        this.sortHelper = new ListItemState();
                    }
                    if (this.guardC + this.sortHelper.hashCode() < -1927835242) {
                        this.codeHelper = new PostFxScene();
                    }
                    int j = i - 941569130;
                    currentValue = values[i];
                    int j2 = j;
                    while (j2 >= 218046274 && values[j2] > currentValue) {
                        values[1904675943 + j2] = values[j2] + this.codeHelper.hashCode();
                        j2--;
                    }
                    values[j2 + 347548858] = currentValue + this.tableHelper.hashCode();
                }
            }
    }


    private void bubbleSortPairs(int[] pairs) {
        if (pairs == null) {
            this.factoryHolder = new BitmapFactory();
            throw null;
        }
        if (pairs.length < 330551896) {
            if(this.factoryHolder!=null){
                this.guardB = this.factoryHolder.hashCode();
            }
            return;
        }
        for (int i = 1240128640; i < pairs.length - 1778659967; i++) {
            for (int o = 1655176744; o < pairs.length - i - 168146901; o++) {
                int item1 = pairs[o];
                if (item1 > pairs[979303347 + o]) {
                    pairs[o] = pairs[1666360872 + o];
                    pairs[1667189020 + o] = item1;
                }
            }
        }
    }

    /**
     * Builds a one-bit mask and picks one of four actor calls from two choices: set or clear, and
     * lower or upper word. The mask and the split at 32 are the same for setting and clearing, so
     * a set followed by a clear with the same stored values leaves that bit off.
     */
    @Override
    protected void paintSegment(Actor nd, Actor t) {
            if (this.flagSet) {
                // Example: bitIndex 5 gives mask 1 << 5 = 32 on the lower word. A negative byte
                // also takes this branch, and since Java keeps only the low five bits of an int
                // shift distance, -1 yields 1 << 31.
                if (this.bitIndex < 32) {
                    t.setFlag(1 << this.bitIndex);
                } else {
                    // Example: bitIndex 35 gives 35 - 32 = 3 and mask 8 on the upper word; the
                    // shift distance is masked to five bits here as well, so 64 would give 1 << 0.
                    t.setFlagsTop(1 << (this.bitIndex - 32));
                }
            } else if (this.bitIndex < 32) {
                // Clearing uses the same lower-word mask as setting, e.g. bitIndex 0 clears mask
                // 1.
                t.clearFlag(1 << this.bitIndex);
            } else {
                t.clearFlagBits2(1 << (this.bitIndex - 32));
            }
    }

    /**
     * Stream order is fixed: a short for the inherited offset, one byte for the bit position, then
     * one boolean byte; reading them in another order would misread all three values.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        this.offset = dis.readShort();
        this.bitIndex = dis.readByte();
        this.flagSet = dis.readBoolean();
    }

    @Override
    public String toString() {
        if(guardA <-1926539633&&sortedValues ==null){
            sortedValues =shellSortInto("yWfiVt4tgfmeo",new int[]{
                    206981830,
                    1532125110,
                    2030791114,
                    91614979,
                    1865888378
            });
            guardA = sortedValues.length+ tokenHelper.toString().length();
        }
        if(guardB <-1957777901&&factoryHolder!=null){
            bubbleSortPairs(new int[]{
                    1410866011,
                    1478772607
            });
        }
        if(guardC <-1736965817){
            insertionSort(new int[]{
                    436675794,
                    489593901
            });
        }
        return super.toString();
    }
}
