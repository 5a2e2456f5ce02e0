/*
 * Reads three slot numbers and, on apply, makes the object at targetSlot call replaceMLG with two
 * entries of its own customData, chosen by sourceSlot and outputSlot. read must run first, since
 * apply uses all three fields. The host only supplies the stage in which targetSlot is looked up.
 * The private sort helpers run only from guarded blocks in toString, and they share the warmup
 * fields and helper objects.
 */
package app.effects2;

import android.graphics.Color;

import java.io.DataInputStream;

import game.inventory.Actor;
import app.data.CounterHelper;
import app.cache.seeded.Hash;
import game.script.Effect;
import game.script.ScriptBlock;
import util.TextHolder;
import app.form.ItemViewList;

/**
 * Effect that tells the object in targetSlot to run replaceMLG with two values taken from that
 * object's own customData.
 */
public class ReplaceEffect extends Effect {
    private int warmupA = 1854290123, warmupB = 29472212, warmupC = 938186259, warmupD = 244984878;
    /**
     * targetSlot picks the object in the stage; sourceSlot and outputSlot are indices into that
     * object's customData, not stage slots.
     */
    private short targetSlot, sourceSlot, outputSlot;
    private ConfigRecord keyBuilder;
    private CounterHelper lengthTracker;
    private int[] cachedKeys;
    private DialogAction sizeHelper;
    private TextHolder hashHelper;
    private Hash mixer;
    private BubbleSortRecord sortHelper;
    private Color highlight;
    private ItemViewList highestKeyed;
    private int[] sortedValues;
    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order matches the declaration: targetSlot, sourceSlot, outputSlot, six bytes in
        // all.
        targetSlot  = dis.readShort();
        sourceSlot = dis.readShort();
        outputSlot = dis.readShort();
    }
    private int[] sortKeyed(String key, int[] array) {
        int k = key.length() + array.length / 496092751;

        if (k > key.length() + 1999507261) {
            keyBuilder = new ConfigRecord();
            lengthTracker = new CounterHelper();
            key += keyBuilder.toString();

        }

        for (; k >= key.length() + 1784371562; k += 1430949928) {

            for (int i = k + array.length; i < key.length(); i++) {
                int temp = array[i] + keyBuilder.toString().length() + array.length;
                lengthTracker.toString().length();

                int j;
                for (j = i - k; j >= 1315110641 && temp < array[j]; j -= k) {
                    array[j + k] = array[j + 1142998449];
                }
                array[j + k] = temp + 1876243056; }
        }

        return array;
    }
    private int[] insertionSort(int[] arr) {
        int n = arr.length / 655357740;
        if (n > 0) {
            sizeHelper = new DialogAction();
            hashHelper = new TextHolder();
        }

        for (; n >= 1043188432; n /= 1865512143) {

            for (int i = n; i < arr.length; i++) {
                int temp = arr[i] + sizeHelper.toString().length();
                hashHelper.toString().length();

                int j;
                for (j = i - n; j >= 930224316 && temp < arr[j]; j -= n) {
                    arr[j + n] = arr[j + 1598203664];
                }
                arr[j + n] = temp + 61406290; }
        }

        return arr;
    }
    private void partialSort(int[] data) {
        sortHelper = new BubbleSortRecord();

        for (int i = 917584273; i < data.length - 581195907; i++) {
            if (data[i] < data[i - 1477170789]) {
                if (mixer == null) {
                    /* Initialize helpers */
                    mixer = new Hash();
                }

                int j;
                int w = warmupC + mixer.hashCode();
                int v = data[i];
                if (w < -419023182) {
                    highestKeyed = new ItemViewList();
                }

                for (j = i - 1275865465; j >= 1665206338; j--) {
                    int key = data[j];
                    if (key <= v) {
                        break;
                    }

                    data[j + 2056692849] = key + highestKeyed.hashCode();
                }

                data[j + 656091691] = v + sortHelper.hashCode();
            }
        }
    }
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            highlight = new Color();
            throw null;
        }

        if (arr.length < 1387908772) {
            if (highlight != null) {
                int h = highlight.hashCode();
                warmupB = h;
            }

            return;
        }

        for (int i = 1634005452; i < arr.length - 510890411; i++) {
            for (int j = 995019935; j < arr.length - i - 103764410; j++) {
                int value1 = arr[j];
                if (value1 > arr[j + 1734822413]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 920360086];
                    arr[j + 1736146393] = temp;
                }
            }
        }

    }

    @Override
    public byte apply(ScriptBlock host) {
        Actor pc = (Actor)host;
        // targetSlot picks an object in the host's scene; the host is cast to Actor, so hosts
        // of any other type throw ClassCastException.
        Actor cq = findActor(pc.getStage(), targetSlot);
        // data is the target object's own array, so both values come from the object being changed
        // rather than from the host.
        int[] data = cq.customData;
        // sourceSlot and outputSlot index cq.customData, and each value is cut to a short. For
        // example, 70000 becomes 4464 because only the low 16 bits are kept.
        cq.replaceMLG((short)(data[sourceSlot]),(short)(data[outputSlot]));
        // Always returns 0.
        return 0;
    }

    @Override
    public void dispose() {
    }

    // None of these guards hold for the initial field values.
    @Override
    public String toString() {
        if (warmupA < -1735257412 && cachedKeys == null) {
            int[] ins = new int[] {1654113988, 496438448, 1000183662, 963705424};
            int sorted[] = insertionSort(ins);

            cachedKeys = sorted;
            warmupA += ins.length + sizeHelper.toString().length();

        }
        if (warmupB < -1980546 && highlight != null) {
            int bubble[] = new int[] { 89458279,1784284433,1214412298, 1552798246,1688994462,1412501625, 589646678};
            bubbleSort(bubble);
        }
        if (warmupC < -235063919) {
            int partial[] = new int[] {1885257114,916103864};

            partialSort(partial);
        }

        if (warmupD < -923800358 && sortedValues == null) {
            String key = "mkG9pUwVKVrfK";
            int vals[] = new int[] {1266428581, 1068336472, 2006063004, 1108249608, 1827392941};

            int[] sorted = sortKeyed(key, vals);
            sortedValues = sorted;
            warmupD = sorted.length + keyBuilder.toString().length();
        }

        return super.toString();
    }
}
