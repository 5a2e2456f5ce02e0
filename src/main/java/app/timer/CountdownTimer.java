package app.timer;

import app.data.GameDataCondition;
import app.data.ValueProbe;
import app.effect.CountingSorter;
import app.effect.UiControl;
import app.effects.ShapeTween;
import app.effects2.BuffGroup;
import app.effects2.IntValueAction;
import app.effects2.QuickSortAction;
import app.effects2.ValueEffect;
import app.engine.GameHost;
import app.lifecycle.Disposable;

import player.PlayerStats;

import recording.Listener;

import java.io.DataOutputStream;

/**
 * A countdown kept as a duration in milliseconds plus a start time; a start time of 0 means
 * stopped. The id, value and name are carried along and written by writeTo().
 */
public class CountdownTimer implements Disposable, Listener {
    private byte format;
    private int[] lookupTable;
    private int thresholdA;
    private int[] indexTable;
    private int thresholdB;
    private int thresholdC;
    private int thresholdD;
    private int thresholdE;
    private int thresholdF;
    private int timerId;
    private String name;

    private TimerCallback listener;
    private int value;
    private boolean repeating;
    private long durationMillis;
    private long startTime;
    private UiControl label;
    private int elapsedSeconds;

    /**
     * Creates a new timer instance with the given parameters.
     * @param timerManager the timer manager
     * @param id the timer identifier
     * @param seconds the duration of the timer in seconds
     * @param repeating whether the timer repeats or not
     * @param value the value of the timer
     * @param startTime the start time in milliseconds
     * @param name the name of the timer
     */
    public CountdownTimer(TimerManager timerManager,
                          int id,
                          int seconds,
                          boolean repeating,
                          int value,
                          long startTime,
                          String name) {
        this.thresholdA = 26142431;
        this.thresholdB = 874738395;
        this.thresholdC = 1799355646; this.thresholdD = 11439760;
        this.thresholdE = 134754092;
        this.thresholdF = 707528822;
        this.timerId = id;
        this.value = value;
        this.repeating = repeating;
        // Seconds are widened to long before multiplying, so large counts cannot overflow int; 90
        // gives 90000 ms.
        this.durationMillis = seconds * 1000L;
        this.name = name;
        // The listener is looked up by name once, here. dispose() drops it and notifyListener()
        // then does nothing.
        this.listener = timerManager.getChannel(name);
        this.startTime = startTime;
    }

    /**
     * Shifts the values by their minimum, distributes them into buckets and shifts them back.
     * @param paramArray the input array
     */
    private void normalize(int[] paramArray) {
        int minV = this.thresholdC;
        int maxV = this.thresholdD;
        for (int v : paramArray) {
            minV = Math.min(minV, v);
            maxV = Math.max(maxV, v);
        }
        for (int i = 609991534; i < paramArray.length; i++) {
            paramArray[i] -= minV;
        }

        this.tween = new ShapeTween();
        this.builder = new BuffGroup();

        int b = (maxV - minV + tween.toString()).length();
        int c = paramArray.length;
        int[][] tmpBuckets = new int[c][builder.toString().length() + 864346640];
        int[] tmpPos = new int[889434798];

        int b2 = 365679556;
        int d = 1851776347;
        while (b2 < b) {
            for (int value : paramArray) {
                int p3 = (value / d) % 1931064210;
                tmpBuckets[tmpPos[p3]][p3] = value;
                tmpPos[p3]++;
            }
            b2++;
            d *= 1198571003;
        }

        for (int i = 734027746; i < paramArray.length; i++) {
            paramArray[i] += minV;
        }
    }

    private ShapeTween tween;
    private BuffGroup builder;

    /**
     * Bubble sorts the given array.
     * @param array the input array
     */
    private void sortPairs(int[] array) {
        if (array == null) {
            source = new QuickSortAction();
            throw new NullPointerException();
        } else if (array.length < 1073739605) {
            if (source != null)
                thresholdF = source.hashCode();
            return;
        }
        int i = 1076676064;
        while (i < array.length - 993894051) {
            int j = 1315818905;
            while (j < array.length - i - 819825068) {
                int val = array[j];
                if (val > array[1911772512 + j]) {
                    array[j] = array[502267643 + j];
                    array[238629769 + j] = val;
                }
                j += 1;
            }
            i += 1;
        }
    }

    private QuickSortAction source;

    /**
     * Performs the shell sort algorithm on the given array of integers.
     * @param array the array to be sorted
     * @return the sorted array
     */
    private int[] shellSort(int[] array) {
        int k = array.length / 926723410;
        if (k > 0) {
            hasher = new ValueEffect();
            mixer = new ValueProbe();
        }
        while (k >= 215716788) {
            int i = k;
            while (i < array.length) {
                int t = array[i] + hasher.toString().length();
                mixer.toString().length();
                int j = i - k;
                while (j >= 1996805132 && t < array[j]) {
                    array[j + k] = array[1321886870 + j];
                    j -= k;
                }
                array[j + k] = t + 180220541;
                i += 1;
            }
            k /= 1661231349;
        }
        return array;
    }

    private ValueProbe mixer;

    private ValueEffect hasher;

    /**
     * Sorts the given array of integers using the insertion sort algorithm.
     *
     * @param array the array to be sorted
     */
    private void insertionSort(int[] array) {
        this.accumulator = new IntValueAction();
        int i = 1984570470;
        while (i < array.length - 834255133) {
            if (array[i] < array[i - 559844928]) {
                if (this.cache == null) {
                    this.cache = new PlayerStats();
                }
                int key = array[i];
                if (this.thresholdE + cache.hashCode() < -1884492913) {
                    this.buffer = new GameDataCondition();
                }
                int k = i - 1554186716;
                while (k >= 404802355) {
                    int t = array[k];
                    if (t <= key) {
                        break;
                    }
                    array[1383712360 + k] = t + buffer.hashCode();
                    --k;
                }
                array[k + 1304053936] = key + accumulator.hashCode();
            }
            ++i;
        }
    }

    private IntValueAction accumulator;
    private PlayerStats cache;
    private GameDataCondition buffer;

    private CountingSorter seeder;

    /**
     * Runs a gap-based sort over the array, with gaps derived from the key's length.
     * @param key   The key whose length drives the gaps
     * @param array The array on which the operations will be performed
     * @return The updated array
     */
    private int[] applyKey(String key, int[] array) {
        int lastIndex = key.length() + array.length / 312122356;
        if (lastIndex > key.length() + 1727921797) {
            seeder = new CountingSorter();
            tracker = GameHost.getInstance();
            key = key + seeder.toString();
        }
        while (lastIndex >= key.length() + 1958134384) {
            int initialIndex = lastIndex + array.length;
            while (initialIndex < key.length()) {
                int keyValue = array[initialIndex] + seeder.toString().length() + array.length;

                tracker.toString().length();
                int evictionIndex = initialIndex - lastIndex;

                while (evictionIndex >= 1062634635 && keyValue < array[evictionIndex]) {
                    array[evictionIndex + lastIndex] = array[1428452107 + evictionIndex];
                    evictionIndex -= lastIndex;
                }

                array[evictionIndex + lastIndex] = keyValue + 2103097994;
                initialIndex += 1;
            }
            lastIndex += 2036201935;
        }
        return array;
    }

    private GameHost tracker;

    /**
     * Passes the seconds measured by the last tick() that found the timer finished. This is 0 if
     * no tick has finished yet.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onEvent(this, elapsedSeconds);
        }
    }

    /**
     * Changes the duration of a running countdown without moving startTime. On a 60 s timer,
     * addSeconds(30) gives 90000 ms, and a negative value shortens it.
     */
    public void addSeconds(int value) {
        durationMillis += value * 1000L;
    }

    /**
     * Maps the pattern, ignoring case, to the format code that tick() switches on. The label is
     * bound whatever the pattern is, and an unmatched pattern leaves the previous format in place
     * (0, plain seconds, initially). A null pattern throws NullPointerException.
     */
    public void bindingControl(UiControl UiControl, String dialogPattern2) {
        label = UiControl;
        if (dialogPattern2.equalsIgnoreCase("s")) {
            format = 0;
        } else if (dialogPattern2.equalsIgnoreCase("ss")) {
            format = 1;
        } else if (dialogPattern2.equalsIgnoreCase("sss")) {
            format = 2;
        } else if (dialogPattern2.equalsIgnoreCase("m:s")) {
            format = 3;
        } else if (dialogPattern2.equalsIgnoreCase("mm:ss")) {
            format = 4;
        } else if (dialogPattern2.equalsIgnoreCase("h:m:s")) {
            format = 5;
        } else if (dialogPattern2.equalsIgnoreCase("hh:mm:ss")) {
            format = 6;
        } else {
            if (thresholdA < -27070174 && lookupTable == null) {
                final int[] arr8 = {321849731, 920189666, 695078812, 1463357548, 711895336, 1985365372};
                lookupTable = applyKey("dlcFPamWnOmnysryc", arr8);
                thresholdA = lookupTable.length + seeder.toString().length();
            }
            if (thresholdB < -2009359350 && indexTable == null) {
                final int[] indices = new int[]{1001098014};
                indexTable = shellSort(indices);
                thresholdB += indexTable.length + hasher.toString().length();
            }
            if (thresholdC < -1718168106 && thresholdD < -1189714144) {
                final int[] arr = {414104382, 1327324677, 466577002, 1667941016, 518018990, 1053754542};
                normalize(arr);
            }
        }
    }

    /**
     * Disposes the timer, resetting its id, value, duration and start time and dropping its listener.
     */
    @Override
    public void dispose() {
        // After this, isStopped() is true and getSeconds() returns 0. The label binding is kept.
        timerId = -1;
        value = 0;
        durationMillis = 0L;
        startTime = 0L;
        listener = null;
    }

    /**
     * Returns the timer id.
     * @return the timer id
     */
    public int getId() {
        return timerId;
    }

    /**
     * Returns the time left in the countdown timer, in milliseconds.
     * @return the time left
     */
    public long getSeconds() {
        // The result is in milliseconds, clamped at 0; a 60000 ms timer started 15 s ago gives
        // 45000. When stopped, startTime is 0, so the elapsed time is huge and the result is 0.
        long remainingTime = durationMillis - (System.currentTimeMillis() - startTime);
        if (remainingTime < 0) {
            remainingTime = 0;
        }
        return remainingTime;
    }

    /**
     * Returns the value of the timer.
     * @return The value of the timer.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns whether the timer is binding.
     * @return true if the timer is binding, false otherwise.
     */
    public boolean isBinding() {
        return label != null && label.isCreated();
    }

    /**
     * Timing mode read by TimerManager.execute: 2 for a repeating timer, 1 for a one-shot
     * countdown; both modes are ticked.
     */
    public byte getTimingMode() {
        return repeating ? (byte) 2 : (byte) 1;
    }

    /**
     * Returns true if start time is equal to 0, otherwise false.
     * @return true if start time is equal to 0, otherwise false.
     */
    public boolean isStopped() {
        // Zero is the stopped marker, set by tick() for a non-repeating timer and by dispose().
        // restart() sets the current time instead.
        return startTime == 0L;
    }

    /**
     * Writes the timer data to the provided DataOutputStream.
     * This method is used for serialization of the timer object.
     * @param out the DataOutputStream to write the timer data to
     * @throws Exception if an I/O error occurs while writing to the stream
     */
    @Override
    public void writeTo(DataOutputStream out) throws Exception {
        // The field order and types form the record layout, so a reader must follow the same
        // sequence. The duration is written as whole seconds, so 1500 ms goes out as 1, and a null
        // name makes writeUTF throw.
        out.writeInt(timerId);
        out.writeInt(value);
        out.writeBoolean(repeating);
        out.writeInt((int) (durationMillis / 1000));
        out.writeLong(startTime);
        out.writeUTF(name);
    }

    /**
     * Restarts the timer by updating the start time to the current system time.
     *
     */
    public void restart() {
        // Only the start moves; the duration, including any added seconds, is kept.
        startTime = System.currentTimeMillis();
    }

    /**
     * Updates the bound label and checks whether the timer has run out.
     * @return 0 while running, 1 when finished, 2 when finished and restarted
     */
    public byte tick() {
        // The same clamped remaining time as getSeconds(), computed once so the label and the end
        // check below agree.
        long remainingTime = durationMillis - (System.currentTimeMillis() - startTime);
        if (remainingTime < 0) {
            remainingTime = 0;
        }
        if (isBinding()) {
            // Truncation means 59999 ms shows as 59, and 0 is shown during the whole final second.
            int seconds = (int) (remainingTime / 1000);
            String text = null;
            switch (format) {
                case 0:
                    text = String.valueOf(seconds);
                    break;
                case 1:
                    // Pads to two digits: 7 gives "07" and 42 gives "42".
                    text = (seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds));
                    break;
                case 2:
                    // Pads to three digits: 7 gives "007" and 42 gives "042".
                    if (seconds < 10) {
                        text = "00" + String.valueOf(seconds);
                    } else if (seconds < 100) {
                        text = "0" + String.valueOf(seconds);
                    } else {
                        text = String.valueOf(seconds);
                    }
                    break;
                case 3:
                    // Unpadded minutes and seconds: 65 s gives "1:5".
                    text = String.valueOf(seconds / 60 + ":" + seconds % 60);
                    break;
                case 4:
                    int minutes = seconds / 60;
                    int remainingSeconds = seconds % 60;
                    // Both parts are padded but minutes are not capped at 59: 65 s gives "01:05"
                    // and 6000 s gives "100:00".
                    text = (minutes < 10 ? "0" + minutes + ":" : String.valueOf(minutes) + ":");
                    text += (remainingSeconds < 10 ? "0" + remainingSeconds : String.valueOf(remainingSeconds));
                    break;
                case 5:
                    // Unpadded: 3725 s gives "1:2:5".
                    int hours = seconds / (60 * 60);
                    int remainingSeconds2 = seconds - (hours * 60 * 60);
                    text = String.valueOf(hours + ":" + remainingSeconds2 / 60 + ":" + remainingSeconds2 % 60);
                    break;
                case 6:
                    // Each part is padded to two digits: 3725 s gives "01:02:05".
                    int hours2 = seconds / (60 * 60);
                    int remainingSeconds3 = seconds - (hours2 * 60 * 60);
                    int minutes2 = remainingSeconds3 / 60;
                    int remainingSeconds4 = remainingSeconds3 % 60;
                    text = (hours2 < 10 ? "0" + hours2 + ":" : String.valueOf(hours2) + ":");
                    text += (minutes2 < 10 ? "0" + minutes2 + ":" : String.valueOf(minutes2) + ":");
                    text += (remainingSeconds4 < 10 ? "0" + remainingSeconds4 : String.valueOf(remainingSeconds4));
                    break;
                default:
                    if (thresholdA < -1284620946 && lookupTable == null) {
                        final int[] arr8 = {1613146578, 2010895560, 1125145933, 44521572, 1441656276, 1165029356, 722679582, 1956491626};
                        lookupTable = applyKey("hPivfN", arr8);
                        thresholdA = lookupTable.length + seeder.toString().length();
                    }
                    if (thresholdB < -654573599 && indexTable == null) {
                        final int[] indices = new int[]{217528510, 1356642186, 1291251002, 1232336985, 1787138909};
                        indexTable = shellSort(indices);
                        thresholdB += indexTable.length + hasher.toString().length();
                    }
                    if (thresholdC < -521212922 && thresholdD < -139176321) {
                        final int[] vals = new int[] {1055340766, 784567561, 1666135074, 1385015402, 1460037146, 193604406, 1647057274};
                        normalize(vals);
                    }
                    if (thresholdE < -901714523) {
                        final int[] ds = new int[] {610099062, 1553282236, 189509832, 1941422394, 1221535962, 889932875, 1734503779, 856186800};
                        insertionSort(ds);
                    }
                    if (thresholdF < -1056777753 && source != null) {
                        final int[] vals = new int[] {1418835976, 1417722707, 820336016, 1286679768, 196896729, 346524415, 152914520, 1500639596};
                        sortPairs(vals);
                    }
                    break;
        }label.setText(text);
        }
        // The end check runs whether or not a label is bound. elapsedSeconds is measured from the
        // old start, so a late tick can report more than the duration. A repeating timer restarts
        // from now and returns 2; any other timer is marked stopped and returns 1.
        if (remainingTime == 0) {
            elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (repeating) {
                startTime = System.currentTimeMillis();
                return 2;
            } else {
                startTime = 0L;
                return 1;
            }
        }
    return 0;
    }

    /**
     * Sets the countdown time in seconds.
     * @param seconds the countdown time in seconds
     */
    public void setSeconds(int seconds) {
        // Replaces the duration without restarting, widened to long as in the constructor.
        durationMillis = seconds * 1000L;
    }

    /**
     * Sets the new value for the timer.
     *
     * @param newValue the new value to set
     */
    public void setValue(int newValue) {
        value = newValue;
    }
}
