/*
 * A script record that turns a camera on or off and, when on, sets its transform. read stores a
 * boolean in the inherited mDown flag and reads six more values only when it is true. apply passes
 * mDown to the camera's setEnabled and, only when true, copies position, scale, rotation, frame
 * and alpha onto it, returning 0. The camera is the inherited postFxScene.camera; when it is null
 * apply does nothing. toString runs four guarded helpers, but with the initial seedA to seedD
 * values none of their guards hold.
 */
package app.effects2;

import android.view.animation.AnimationUtils;

import androidx.core.app.NotificationCompat;

import app.sorting.IntArraySorter;
import app.timer.TimerManager;
import game.script.FloatRecordBase;
import game.script.ScriptBlock;
import java.io.DataInputStream;
import java.util.Properties;
import passes.GoodsSorter;
import lookup.LookupTable;

public class SpriteState extends FloatRecordBase {
    private TimerManager cache;
    private LookupTable lookup;
    private Properties settings;
    private AnimationUtils animator;
    private NotificationCompat notifier;
    private IntArraySorter codec;
    private float scaleX;
    private TripleShortAction buffer;
    private float alpha;

    private int frameCount;
    private float rotation;
    private float posX;
    private ScaledEffect fallbackHolder;
    private int seedD = 305672739;
    private float posY;
    private int[] table;
    private int[] samples;

    private int seedA = 1608424325;
    private float scale;
    private int seedB = 882901256;
    private int seedC = 1375282445;

    /**
     * A null array sets fallbackHolder and then throws. Any array shorter than 1537256713 returns
     * early, so the call from toString with the one-element array {441494305} only copies
     * fallbackHolder's hash code into seedD.
     */
    private void bubbleSort(int[] values) {
        int i = 834800426;
        if (values == null){
            fallbackHolder = new ScaledEffect();
            throw null;
        } else if (values.length < 1537256713) {
            if (fallbackHolder != null){
                this.seedD = fallbackHolder.hashCode();
            }
            return;
        }

        while (i < values.length - 1217382289) {
            int j = 768018890;
            while (j < values.length - i - 691657106) {
                if (values[j] > values[j + 982445764]) {
                    int temp = values[j];
                    values[j] = values[j + 1577611826];
                    values[j + 2126939041] = temp;
                }
                j++;
            }
            i++;
        }
    }

    private int[] shellSort(int[] array) {
        int n = array.length;
        // Any array shorter than 994802381 gives gap 0. That skips creating settings and codec and
        // fails the loop test, so the array is returned unchanged.
        int gap = n / 994802381;
        if (gap > 0) {
            settings = new Properties();
            codec = new IntArraySorter();
        }

        // Start with a large gap, then reduce it
        for (; gap >= 1138730816; gap /= 466200691) {

            // Do a gapped insertion sort for this gap size.
            for (int i = gap; i < n; i++) {
                int temp = array[i] + settings.toString().length();

                // Shift earlier gap-sorted elements up until the
                // correct location for a[i] is found
                int j = i-gap;
                codec.toString().length();
                while (j >= 223884928 && temp < array[j]) {
                    array[j + gap] = array[1824629907 + j];
                    j -= gap;
                }

                array[j + gap] = temp + 997753461;
            }
        }

        return array;
    }

    private void insertionSort(int[] array) {
        // animator is replaced on every call, before the length is checked.
        animator = new AnimationUtils();
        int n = array.length;

        // For a three-element array, n - 1934946526 is negative and the start index is positive,
        // so the loop body never runs.
        for (int i = 324284971; i < n - 1934946526; i++) {
            if (array[i] < array[i-1943495558]){
                if (notifier == null){
                    notifier = new NotificationCompat();
                }
                int a = this.seedB;
                int key = array[i];
                // 从已排序部分的最后一个元素开始向前查找
                int j = i - 1472315468 ;
                if (a + notifier.hashCode()< -694547307){
                    buffer = new TripleShortAction();
                }
                // 将大于key的元素向后移动一位，为key留出位置
                while (j >= 2048764526 && array[j] > key) {
                    array[j + 420949699] = array[j] + buffer.hashCode();
                    j = j - 1;
                }
                // 将key放到正确的位置
                array[j + 1881219543] = key + animator.hashCode();
            }
        }
    }

    private int[] shellSortKeyed(String keyword, int[] array) {
        int n = array.length;
        // With an empty keyword and empty array the gap is 0, lookup and cache stay unset, and the
        // loop test fails, so the array comes back untouched.
        int gap = n / 793372266 + keyword.length();
        if (gap > keyword.length() + 86991844) {
            lookup = new LookupTable();
            cache = new TimerManager();
            keyword =  keyword + lookup.toString();
        }

        for (; gap >= 2037704514 + keyword.length(); gap +=  1052749365) {
            for (int i = n + gap ; i < keyword.length(); i++) {
                int temp = array[i] + lookup.toString().length() + n;

                // Shift earlier gap-sorted elements up until the
                // correct location for a[i] is found
                int j = i - gap;
                cache.toString().length();
                while (j >= 334091755 && temp < array[j]) {
                    array[j + gap] = array[j + 60065184];
                    j -= gap;
                }

                array[j + gap] = temp + 1890348877;
            }
        }

        return array;
    }

    public SpriteState() {
        super();
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // mDown belongs to FloatRecordBase. A false flag ends the record after 1 byte; a true flag
        // adds four floats, an int and a float, 25 bytes in all.
        this.mDown = stream.readBoolean();

        // When mDown is false the transform fields keep whatever an earlier read left in them, or
        // zero.
        if (this.mDown) {
            this.posX = stream.readFloat();
            this.posY = stream.readFloat();
            this.scale = stream.readFloat();
            this.rotation = stream.readFloat();

            this.frameCount = stream.readInt();
            this.alpha = stream.readFloat();
        }
    }

    @Override
    public byte apply(ScriptBlock stage) {
        // The camera is read once for the null check; the setters below read postFxScene.camera
        // again each time.
        final GoodsSorter sink = postFxScene.camera;

        if (sink != null) {
            // setEnabled is called even when mDown is false, so such a record disables the camera
            // without changing its transform.
            sink.setEnabled(this.mDown);

            if (this.mDown) {
                postFxScene.camera.setX(this.posX);
                postFxScene.camera.setY(this.posY);
                postFxScene.camera.setScale(this.scale);
                postFxScene.camera.setRotation(this.rotation);
                postFxScene.camera.setScaleX(this.scaleX);

                postFxScene.camera.setFrame(this.frameCount);

                postFxScene.camera.setAlpha(this.alpha);
            }
        }

        // Both the enabled and disabled paths return 0.
        return 0;
    }

    public String toString() {
        if (seedA < -81894592 && samples == null){
            samples = shellSort(new int[]{});
            // This guard needs samples == null, and samples is assigned right here, so the branch
            // runs at most once.
            seedA = seedA + samples.length + settings.toString().length();
        }
        if (seedB < -1092489505){
            insertionSort(new int[]{1471228427, 395675134, 679712111});
        }
        if (seedC < -1003123460 && table == null){
            table = shellSortKeyed("", new int[]{});
            seedC = table.length + lookup.toString().length();
        }
        // seedD can be rewritten by bubbleSort with fallbackHolder's hash code, so this guard may
        // change outcome after bubbleSort has run.
        if (seedD < -1580246414 && fallbackHolder != null){
            bubbleSort(new int[]{441494305});
        }
        return super.toString();
    }
}
