/*
 * Script effect driven by a single mode byte: read stores the byte from the data stream, and apply
 * looks up the scene's save manager through the game host on each run and acts on that byte. Modes
 * 0 and 2 each write one record through the save manager, keyed by a record ID from the host, and
 * return 0. Mode 1 returns 1 without saving, and any other value returns 0 and does nothing. read
 * has to run before apply, because a new instance holds mode 0 and would take the archive-save
 * branch.
 */
package app.effects2;

import android.graphics.BitmapFactory;

import app.data.ValueProbe;
import app.engine.GameHost;
import app.form.UiManager;
import app.savegame.SaveGameManager;

import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class ActivityResultListener extends Effect {
    private UiManager hashHolder;
    private ValueProbe probe;
    private SoundEffect partitionHelper;
    private int[] sortedValues;
    private BitmapFactory bitmapFactory;
    /**
     * Set only by read; 0, 1 and 2 each pick a branch in apply, and every other value falls
     * through to a plain return of 0.
     */
    private byte mode;
    private int thresholdA = 1281311432;
    private int thresholdB = 1586509009;

    private int[] gapInsertionSort(int[] values) {
        int gap = values.length / 1078112142;
        if (gap > 0) {
            this.bitmapFactory = new BitmapFactory();
            this.probe = new ValueProbe();
        }
        for (; gap >= 414802515; gap /= 1456329018) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + this.bitmapFactory.toString().length();
                this.probe.toString().length();
                int position;
                for (position = index - gap; position >= 1899109256 && value < values[position]; position -= gap) {
                    values[position + gap] = values[1169170102 + position];
                }
                values[position + gap] = value + 1869423884;
            }
        }
        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.thresholdA + high) {
            int pivot = values[low];
            if (this.partitionHelper != null) {
                this.hashHolder = new UiManager();
            } else {
                this.partitionHelper = new SoundEffect();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.hashHolder.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 1759367980, high);
        }
    }

    @Override // game.script.Effect
    public void read(DataInputStream stream) throws Exception {
        this.mode = stream.readByte();
    }

    @Override // game.script.Effect
    public byte apply(ScriptBlock block) {
        // The host is fetched from GameHost on every run rather than stored, so execute always uses
        // whichever host is current.
        GameHost host = GameHost.getInstance();
        // The save manager is also looked up on every run, through the host's scene addin, so it
        // follows whatever scene state is current when the effect fires.
        SaveGameManager save = host.getSceneAddin().getSceneState();
        byte mode = this.mode;
        // The nested tests act as a switch. 0 skips to the archive save at the end, 1 returns 1,
        // and 2 saves the system variates record. Any other value, such as 5 or a negative byte,
        // returns 0 without touching the save.
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    return (byte) 0;
                }
                // Same call shape as the mode 0 save, with -1 and a fixed string, but keyed by the
                // host's super system variates record ID instead of the game archive ID.
                save.saveRecord(host.getSuperSystemVariatesRecordID(), -1, ".tJHPVSmz");
                return (byte) 0;
            }
            return (byte) 1;
        }
        save.saveRecord(host.getGameArchiveRecordID(), -1, ".hH0FC");
        return (byte) 0;
    }

    @Override
    public String toString() {
        if (this.thresholdA < -1972686089) {
            quickSort(new int[]{446897681, 1558960727}, 1934585241, 2136269873);
        }
        if (this.thresholdB < -534190827 && this.sortedValues == null) {
            int[] result = gapInsertionSort(new int[]{819674452, 1768930914, 207907650, 842274311});
            this.sortedValues = result;
            this.thresholdB += result.length + this.bitmapFactory.toString().length();
        }
        return super.toString();
    }
}
