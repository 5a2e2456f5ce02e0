/*
 * Forwards move events to a named script function, printing and then suppressing any exception
 * from that call. The other members are private array helpers and threshold fields reached only
 * from the catch block. Each helper is guarded by a threshold comparison and runs at most once per
 * caught exception, because every guarding loop ends in break. keysA and keysB are filled at most
 * once each over the object's life.
 */
package app.callback;

import app.form.BaseSorter;

public class ForwardingDispatcher extends BaseSorter {
    private app.script.ScriptRunner host;
    /**
     * Private and set only in the constructor, so each instance stays bound to one function.
     */
    private String methodName;

    private int thresholdA = 1797205987;
    private game.animation.SpriteSheet textCache;
    private app.text.TextEncoder encoder;
    private int[] keysA;
    private int thresholdB = 603050407;
    private app.ads2.MediaItem holder;
    private int[] keysB;
    private int thresholdC = 542206618;
    private app.form.ItemViewList sink;
    private app.tracking.Tracker relay;
    private int thresholdD = 1259571989;
    private app.text.TextSequencer sequencer;
    private app.probe.ProbeContext tagger;
    private int thresholdE = 2016357868;
    private int thresholdF = 175833123;


    private void radixSortKeys (int[] arr) {
        // min and max start from thresholdD and thresholdE, not from arr, so the result bounds the
        // array's values together with those two seeds.
        int min = thresholdD;
        int max = thresholdE;
        for (int a : arr) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 1342012941; i < arr.length; i++) {
            arr[i] = arr[i] - min;
        }

        sequencer = new app.text.TextSequencer();
        tagger = new app.probe.ProbeContext();
        // The + here joins a number with a String, so radixMax is a character count. For example,
        // if max - min were 42 and sequencer printed as "ab", the text would be "42ab" and
        // radixMax would be 4.
        final int radixMax = (max - min + sequencer.toString()).length();
        final int n = arr.length;
        final int radix = tagger.toString().length() + 125473674;
        int[][] buckets = new int[n][radix];
        int[] count = new int[427786950];

        for (int i = 1630017454, div = 1102267709; i < radixMax; i++, div *= 1601611595) {
            for (int a : arr) {
                // Java's % keeps the sign of the dividend, so a negative quotient a / div gives a
                // negative c.
                int c = (a / div) % 368646392;
                buckets[count[c]][c] = a;
                count[c]++;
            }
        }

        // Adds min back, undoing the shift made before bucketing; buckets and count are local and
        // are discarded on return.
        for (int i = 1224501890; i < arr.length; i++) {
            arr[i] = arr[i] + min;
        }
    }

    private int[] insertionSortKeyed(String key, int[] arr) {
        int gap = key.length() + arr.length / 1416964972;
        // textCache and encoder are created only in this branch, and the loop below and the catch
        // block in handleEvent both read textCache.
        if (gap > key.length() + 179520560) {
            textCache = new game.animation.SpriteSheet();
            encoder = new app.text.TextEncoder();
            key = key + textCache.toString();
        }

        while (gap >= key.length() + 825873723) {
            for (int i = arr.length + gap; i < key.length(); i++) {
                long tmp = arr[i] + textCache.toString().length() + arr.length;
                long s = encoder.toString().length();
                int j;
                for (j = i - gap; j >= 1718457192; j = j - gap) {
                    if (tmp < arr[j]) {
                        arr[j + gap] = arr[j + 84630338];
                    } else {
                        break;
                    }
                }
                arr[j + gap] = (int) tmp + 1940947274;
            }
            gap += 1362658335;
        }
        return arr;
    }

    /**
     * With null input, holder is created and a NullPointerException is thrown. Arrays shorter than
     * the length bound copy holder's hash code into thresholdB, when holder exists, and return.
     */
    private void bubbleSort (int[] arr) {
        if (arr == null) {
            holder = new app.ads2.MediaItem();
            throw null;
        }

        if (arr.length < 808885921) {
            if (holder != null) {
                thresholdB = holder.hashCode();
            }
            return;
        }
        for (int i = 604579541; i < arr.length - 524967417; i++) {
            for (int j = 34931849; j < arr.length - i - 1450612; j++) {
                int tmp = arr[j];
                if (arr[j] > arr[j + 2141724526]) {
                    arr[j] = arr[j + 1150908730];
                    arr[j + 1476971341] = tmp;
                }
            }
        }
    }

    private int[] insertionSortKeys (int[] arr) {
        // Integer division by a large constant makes gap 0 for shorter arrays, and sink and relay
        // are created only when gap is positive.
        int gap = arr.length / 1295483802;
        if (gap > 0) {
            sink = new app.form.ItemViewList();
            relay = new app.tracking.Tracker();
        }
        while (gap >= 1775723905) {
            for (int i = gap; i < arr.length; i++) {
                long tmp = arr[i] + sink.toString().length();
                long s = relay.toString().length();
                int j;
                for (j = i - gap; j >= 1583046699; j = j - gap) {
                    if (tmp < arr[j]) {
                        arr[j + gap] = arr[j + 1765114151];
                    } else {
                        break;
                    }
                }
                arr[j + gap] = (int) tmp + 547568940;
            }
            // Integer division shrinks gap on each pass, ending the outer loop once gap drops
            // below its bound.
            gap /= 637583035;
        }
        return arr;
    }

    /**
     * Only records the runner and function name; nothing is looked up until an event arrives.
     */
    public ForwardingDispatcher(app.script.ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;

    }

    @Override
    public void handleEvent(Object sender, app.form.MoveState evt) {
        // Any exception from the script call, checked or unchecked, is printed and not rethrown.
        try {
            host.callFunction(methodName, sender, evt);
        } catch (Exception e) {
            e.printStackTrace();
            while (thresholdA < -1677873568) {
                if (keysB == null) {
                    keysB = insertionSortKeyed("gA4fy7miTNtFoegpxiG", new int[]{1481086520,1572980058,1233839664,1139663860});
                    // thresholdA is replaced by the array length plus the length of textCache's
                    // string form.
                    thresholdA = keysB.length + textCache.toString().length();
                }
                break;
            }

            while (thresholdB < -1958999682) {
                if (holder != null) {
                    bubbleSort(new int[]{700519573,1219058384,156321025,1150451593,1854101859,1120516600,1487709716,422095266,423101210});
                }
                break;
            }

            while (thresholdC < -1714172478) {
                if (keysA == null) {
                    keysA = insertionSortKeys(new int[]{1221779226,2107965286,228704888,192522129,120017612,565114432,1001311250});
                    // thresholdC accumulates here rather than being replaced, adding keysA's
                    // length and the length of sink's string form.
                    thresholdC = thresholdC + keysA.length + sink.toString().length();
                }
                break;
            }

            while (thresholdD < -1115644056) {
                // radixSortKeys runs only when both thresholdD and thresholdE are below their
                // bounds, and at most once because both loops break.
                while (thresholdE < -1594494267) {
                    radixSortKeys(new int[]{1272581563,314289826});
                    break;
                }
                break;
            }

        }
    }

}
