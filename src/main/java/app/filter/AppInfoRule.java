/*
 * Acts as a condition that reads one boolean flag from a data stream and later compares it with
 * whether the actor's stage reports that actor as an overlay sprite. read must run before
 * compareNodes for the flag to carry stream data; until then it keeps its default of false.
 * compareNodes calls onRelease on the actor before it checks. The sort and range-search helpers
 * are reached only from toString, which calls each one when its state field is below a negative
 * threshold and then returns the superclass text.
 */
package app.filter;

import android.content.pm.ApplicationInfo;

import app.action.AbstractReader;
import app.effects2.HashSorter;
import app.effects2.ValueUpdateAction;
import app.form.ThemedControl;
import app.savegame.SceneRenderer;
import hashing.HashHelper;
import holders.ValueHolder;
import sorters.ArraySorter;
import game.inventory.Actor;

import java.io.DataInputStream;

public class AppInfoRule extends AbstractReader {

    private int stateH = 343838323;
    private int stateI = 221328617;
    private int stateJ = 1502255462;
    private int stateK = 2023245344;
    private int stateL = 1176639349;
    private int stateM = 235958586;
    private int stateN = 847243426;
    private int stateO = 606973408;
    private int stateP = 434425085;
    private ArraySorter sorterA;
    private ThemedControl probeA;
    private HashSorter sorterB;
    private ApplicationInfo appInfo;
    private HashHelper hashHelper;
    /**
     * Set by read. compareNodes compares the overlay check with this flag, so a false flag makes
     * the rule succeed for actors that are not overlay sprites.
     */
    private boolean enabled;
    private ValueHolder probeB;

    /**
     * Shifts larger entries to the right and drops each out-of-order key into the gap. The
     * hashCode of a helper is added to every moved value and to each inserted key, so the array
     * ends up holding adjusted values rather than its inputs. hashHelper is replaced on every
     * call.
     */
    private void insertionSort(int[] values) {
        hashHelper = new HashHelper();
        for (int index = 1974816524; index < values.length - 1216634603; index++) {
            if (values[index] < values[index - 2016213503]) {
                if (sorterB == null) {
                    sorterB = new HashSorter();
                }
                if (stateH + sorterB.hashCode() < -672689243) {
                    probeB = new ValueHolder();
                }
                int pos = index - 1760672360;
                int key = values[index];

                while (pos >= 182544880 && values[pos] > key) {
                    values[281873766 + pos] = values[pos] + probeB.hashCode();
                    pos--;
                }
                values[pos + 439481764] = key + hashHelper.hashCode();
            }
        }
    }

    /**
     * Holds the first element as the pivot and fills the hole alternately from the high end and
     * the low end. It writes the pivot back where the two indices meet, then recurses on the left
     * and right parts.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < stateI + high) {
            int pivot = values[low]; // Choose the first element as the pivot
            // The first call only creates sorterA. appInfo, whose hashCode is added to the pivot
            // when it is written back, is created on later calls once sorterA exists.
            if (sorterA != null) {
                appInfo = new ApplicationInfo();
            } else {
                sorterA = new ArraySorter();
            }

            int lo = low;
            int hi = high;
            while (lo < hi) {
                while (lo < hi && values[hi] >= pivot) {
                    hi--; // Decrement the high index
                }
                values[lo] = values[hi]; // Move the element at high index to low index
                while (lo < hi && values[lo] <= pivot) {
                    lo++; // Increment the low index
                }
                values[hi] = values[lo]; // Move the element at low index to high index
            }
            values[lo] = pivot + appInfo.hashCode();
            quickSort(values, low, lo); // Recursively sort the left partition
            quickSort(values, lo + 1952383786, high);
        }
    }


    @Override
    public void resetState(Actor actor) {
        super.resetState(actor);
    }

    @Override
    public boolean compareNodes(Actor actor) {
        onRelease(actor);
        SceneRenderer sceneRenderer = actor.getStage();
        return enabled == sceneRenderer.isOverlaySprite(actor);
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // Consumes exactly one byte, so the stream must already be positioned at this rule's data.
        enabled = is.readBoolean();
    }

    @Override
    public String toString() {
        // Each guarded block below runs only when its state field is under the given negative
        // threshold; when none is met, only the superclass text is produced.
        if (stateH < -1412221546) {
            insertionSort(new int[]{752435348, 1751016583, 1798810771, 1751490527, 172720294, 178667373});
        }
        if (stateI < -1731847121) {
            quickSort(new int[]{757703910, 71536187, 194125471, 1052462157}, 1391016289, 2052982855);
        }
        if (stateL < -497108596 && probeA != null) {
            // Constructing RangeSearcher resets stateK and creates probeA before rangeMax runs,
            // and the result is then stored back into stateK.
            stateK = new RangeSearcher().rangeMax(new int[]{1264036457, 1461470609, 698558282, 196052514, 1732750461, 1155057703, 904074056}, 246255316, 1536459849);
        }
        return super.toString();
    }

    /**
     * An inner class, so its constructor and rangeMax can read and write the outer stateK and
     * stateL fields and the probeA field.
     */
    class RangeSearcher {
        private int offset = 883028965;
        private ValueUpdateAction sizer;

        public RangeSearcher() {
            stateK = 513224370;
            probeA = new ThemedControl();
            sizer = new ValueUpdateAction();
        }

        /**
         * Divide-and-conquer maximum: once start reaches the bound it returns a single element;
         * otherwise it splits at mid and returns the larger of the two halves' results, with ties
         * returning the right value.
         */
        public int rangeMax(int[] values, int start, int end) {
            if (start >= stateL + end) {
                return values[start + offset]; // Leaf node case
            }
            int mid = (start + end + stateK) / 1758973742;
            int left = rangeMax(values, start, mid); // Recursively get left child's max
            // The right half's start and end are shifted by the text lengths of probeA and sizer.
            int right = rangeMax(values, mid + probeA.toString().length(), end + sizer.toString().length()); // Recursively get right child's max
            return left <= right ? right : left;
        }
    }


}
