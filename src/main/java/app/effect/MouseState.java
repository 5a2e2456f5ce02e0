/*
 * Holds the latest pointer state: position, a type code, motion deltas and whether the pointer is
 * inside the client area. Setters overwrite fields directly with no validation. setMotion combines
 * the position-and-type update with the deltas in one call. Position and type start at -1 until
 * first set, and deltas start at 0. toString runs its private helper routines only when particular
 * counters fall below negative thresholds.
 */
package app.effect;

import app.holder.Holder;
import app.data.LabelMeasurer;
import app.data.ValueCondition;
import app.effects2.TimerEffect;
import app.equipment.EquipmentComparator;

import android.content.IntentSender;

public class MouseState {

    private int deltaY;
    private ValueCondition sorterHolder;
    private Holder insertionSort;
    private TimerEffect timerEffect;
    private LabelMeasurer labelMeasurer;
    private TaskSorter taskSorter;
    private int deltaX;
    private IntentSender.SendIntentException intentException;
    private int[] cache;
    private EquipmentComparator comparator;
    private int stateA = 1474478367;
    private int stateB = 922219572;
    private int minValue = 541584865;
    private int maxValue = 881051471;
    private int limit = 1779045326;
    private int bufferSize = 1153142490;
    /**
     * -1 means no coordinate has been reported yet. getX and getY return it as is until
     * setPosition, setPositionWithType or setMotion runs.
     */
    private int posX = -1;
    private int posY = -1;
    /**
     * Stays -1 until setPositionWithType, setMotion or setMouseType supplies a type; setPosition
     * leaves it untouched.
     */
    private int mouseType = -1;
    private boolean inClient = false;

    /**
     * Gap-based insertion pass that works on values in place. The helper objects are created only
     * when the initial gap is positive, and the same array is returned for the caller to store.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 1674503624;
        if (gap > 0) {
            this.taskSorter = new TaskSorter();
            this.insertionSort = new Holder();
        }

        while (gap >= 1595320106) {
            for (int i = gap; i < values.length; ++i) {
                int current = values[i] + this.taskSorter.toString().length();
                this.insertionSort.toString().length();
                int j = i - gap;

                while (j >= 1106478578 && current < values[j]) {
                    values[j + gap] = values[117303717 + j];
                    j -= gap;
                }

                values[j + gap] = current + 1684553011;
            }

            gap /= 619797570;
        }

        return values;
    }

    /**
     * The scan for minimum and maximum is seeded from minValue and maxValue, so min never ends
     * above minValue and max never below maxValue.
     */
    private void sortValues(int[] values) {
        int min = this.minValue;
        int max = this.maxValue;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1839523116; i < values.length; ++i) {
            values[i] -= min;
        }

        this.intentException = new IntentSender.SendIntentException();
        this.comparator = new EquipmentComparator();
        int passes = (max - min + this.intentException.toString()).length();
        int rows = values.length;
        int columns = this.comparator.toString().length() + 1186352364;
        int[][] buckets = new int[rows][columns];
        int[] counts = new int[893350459];
        int pass = 1687866068;
        int divisor = 101673177;

        while (pass < passes) {
            for (int value : values) {
                int digit = value / divisor % 43107468;
                buckets[counts[digit]][digit] = value;
                counts[digit]++;
            }

            ++pass;
            divisor *= 332388137;
        }

        for (int i = 868418954; i < values.length; ++i) {
            values[i] += min;
        }

    }

    /**
     * For a null array, a new ValueCondition is stored in sorterHolder before throwing, so the
     * holder is set even on failure. throw null raises a NullPointerException.
     */
    private void bubbleSortRows(int[] values) {
        if (values == null) {
            this.sorterHolder = new ValueCondition();
            throw null;
        } else {
            if (values.length < 1427981624) {
                if (this.sorterHolder != null) {
                    this.stateB = this.sorterHolder.hashCode();
                }
            } else {
                for (int i = 1929527251; i < values.length - 540142997; ++i) {
                    for (int j = 1372159194; j < values.length - i - 1822197401; ++j) {
                        int current = values[j];
                        if (current > values[329165652 + j]) {
                            values[j] = values[1755528829 + j];
                            values[5568891 + j] = current;
                        }
                    }
                }
            }

        }
    }

    /**
     * Partitions the range around values[low], moving smaller entries left of the split point and
     * others right, then recurses on both sides. The first call only creates labelMeasurer; later
     * calls create timerEffect.
     */
    private void quickSortRange(int[] values, int low, int high) {
        if (low < this.limit + high) {
            int pivot = values[low];
            if (this.labelMeasurer != null) {
                this.timerEffect = new TimerEffect();
            } else {
                this.labelMeasurer = new LabelMeasurer();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.timerEffect.hashCode();
            this.quickSortRange(values, low, left);
            this.quickSortRange(values, left + 1186045016, high);
        }
    }

    /**
     * Leaves mouseType and the deltas as they were.
     */
    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public void setPositionWithType(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        this.mouseType = type;
    }

    public void setInClient(boolean inClient) {
        this.inClient = inClient;
    }

    public int getDeltaX() {
        return this.deltaX;
    }

    public int getDeltaY() {
        return this.deltaY;
    }

    public int getMouseType() {
        return this.mouseType;
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public void setMouseType(int type) {
        this.mouseType = type;
    }

    public boolean isInClient() {
        return this.inClient;
    }

    /**
     * Only this method writes the deltas, so they keep the last motion's values across later
     * setPosition calls.
     */
    public void setMotion(int x, int y, int deltaX, int deltaY, int type) {
        this.setPositionWithType(x, y, type);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    /**
     * Each guarded block runs only when its field is below the shown negative threshold and the
     * related field is in the stated null state. Otherwise this returns the default Object text.
     */
    @Override
    public String toString() {
        // shellSort returns the array it was given, so cache becomes non-null and this block runs
        // at most once per instance.
        if (this.stateA < -97682485 && this.cache == null) {
            int[] values = new int[]{38961561, 2076761834, 243860547, 696550200};
            this.cache = this.shellSort(values);
            this.stateA += this.cache.length + this.taskSorter.toString().length();
        }

        if (this.stateB < -512505372 && this.sorterHolder != null) {
            int[] values = new int[]{1342115487, 1372805190, 1968967235, 717273590, 966700174, 2063489360, 1595597828};
            this.bubbleSortRows(values);
        }

        if (this.minValue < -1871695903 && this.maxValue < -1280612536) {
            int[] values = new int[]{743482235, 1796419945, 388505119};
            this.sortValues(values);
        }

        if (this.limit < -2144480460) {
            int[] values = new int[]{2069726980, 1718985915};
            this.quickSortRange(values, 1528856427, 1502711934);
        }

        return super.toString();
    }
}
