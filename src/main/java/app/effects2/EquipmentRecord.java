/*
 * Reads an equipment id and an amount from a script record and, when applied, adds that equipment
 * to whatever SceneRenderer.getCurrentTile() returns. read must run before apply, because apply
 * uses the two shorts it stores. The toString override calls its private array helpers only when
 * stateA or stateB is below a negative bound, then returns Effect's own text.
 */
package app.effects2;

import app.savegame.SceneRenderer;
import app.sink.Sink;
import app.track.Tracker;
import game.script.Effect;
import game.script.ScriptBlock;
import game.text.TextBuffer;

import java.io.DataInputStream;

/**
 * Adds equipment to the current hero when applied.
 */
public class EquipmentRecord extends Effect {

    /**
     * equipId and equipAmount are the second and third shorts of the record, and they are the only
     * data apply uses.
     */
    private short equipId;
    private short equipAmount;
    private ValueEffect valueEffect;
    private PendingRecord pending;
    private Tracker tracker;
    private TextBuffer textBuffer;
    private Sink sink;
    /**
     * stateA is read by toString and insertionSort, and stateB by toString and quickSort, as the
     * offsets and bounds those branches test against.
     */
    private int stateA = 988568886;
    private int stateB = 1238830402;
    private int stateC = 643435386;
    @Override
    public void read(DataInputStream dis) throws Exception {
        // The record is three big-endian shorts, so this first read only advances the stream so
        // that the next two reads line up with the id and the amount.
        dis.readShort(); // value is not used
        equipId = dis.readShort();
        equipAmount = dis.readShort();
    }

    @Override
    public byte apply(ScriptBlock scr) {
        // Uses whatever hero SceneRenderer reports as current at apply time, not at load time.
        SceneRenderer.getCurrentTile().addEquipment(equipId, equipAmount);
        // Returns 0 on every call; nothing here catches an exception from getCurrentTile or
        // addEquipment, so any such exception reaches the caller.
        return 0;
    }

    /**
     * Creates a new textBuffer on every call but creates tracker only once and reuses it;
     * valueEffect is set only when stateA plus the tracker's hash is below the bound, and its hash
     * is added to each shifted element.
     */
    private void insertionSort(int[] arr) {
        textBuffer = new TextBuffer();
        for (int i = 624961133; i < arr.length - 205097298; i++) {
            if (arr[i] < arr[i - 1520900352]) {
                if (tracker == null) {
                    tracker = new Tracker();
                }
                int x= stateA;
                int y = arr[i];
                if(x+tracker.hashCode()<-448174851){
                    valueEffect = new ValueEffect();
                }
                int j = i - 1698761862;
                while (j >= 1311405824 && arr[j] > y) {
                    arr[j + 1693494670] = arr[j]+valueEffect.hashCode();
                    j--;
                }
                arr[j + 582851202] = y + textBuffer.hashCode();
            }
        }

    }

    /**
     * Takes arr[low] as the pivot and moves i and j toward each other, copying values not above
     * the pivot to the left side and values not below it to the right side, then writes the pivot
     * plus pending's hash into the meeting slot and recurses on both sides. sink is created on the
     * first call, and pending only on later calls once sink is set.
     */
    private void quickSort(int[] arr, int low, int high) {
        if (low < stateB+high) {
            int pivot = arr[low];
            if (sink != null) {
                pending = new PendingRecord();
            }else {
                sink = new Sink();
            }

            int i = low, j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot+pending.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 1607909784, high);
        }
    }
    @Override
    public String toString() {
        // insertionSort runs only when stateA is below this negative bound.
        if (stateA < -152670053) {
            int[] buffer = new int[]{1282298010, 1619366387, 135084158, 1040263126, 982239334, 1168581687, 1799269933, 2029453140, 646578535};
            insertionSort(buffer);

        }

        if (stateB < -263893112) {
            int[] buffer = new int[]{1102765847, 1550791502, 2058377900, 159056622, 1866965545, 154741856};
            quickSort(buffer, 42147429, 1096908844);

        }
        // Whatever either branch does, the text returned is Effect's own toString.
        return super.toString();
    }
}
