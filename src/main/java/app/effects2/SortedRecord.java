/*
 * Reads a minimum and a maximum count as two shorts and, when applied, passes itself to the
 * ShopScreen kept at GameHost state 11, switches to that state and returns 1; getMinCount and
 * getMaxCount return the two counts. The other fields and private helpers are reached only from
 * toString and from one another. toString tests several int fields against negative bounds and,
 * for each one that is below, feeds a fixed int array to shellSortKeyed, quickSort, insertionSort,
 * shellSort, radixSort or MaxQuery.rangeMax, storing some of the results back into fields.
 */
package app.effects2;

import android.content.IntentSender;
import android.graphics.BitmapFactory;

import app.data.DataHolder;
import app.data.GameDataCondition;
import app.effects.PreviewScreen;
import app.effects.ShapeTween;
import app.engine.GameHost;
import app.effects.ShopScreen;
import app.factory.ObjectFactory;
import app.form.RotatingSprite;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.security.SignatureException;

public class SortedRecord extends Effect {

    /**
     * minCount and maxCount come straight from the stream in that order, and nothing here checks
     * that minCount is not above maxCount.
     */
    private short minCount;
    private short maxCount;
    /**
     * toString compares these ints against its bounds; rangeEnd, pivot, minValue, maxValue, seedI
     * and threshold also feed quickSort, insertionSort, radixSort and MaxQuery.
     */
    private int stateA = 562164762;
    private int rangeEnd = 695042979;
    private int pivot = 1896483674;
    private int chunkSize = 866812592;
    private int minValue = 1291016277;
    private int maxValue = 1844596430;
    private int seedI = 2020724986;
    private int threshold = 1458394731;
    private int seedG = 355340306;
    public short getMaxCount() {
        return maxCount;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        minCount = dis.readShort();
        maxCount = dis.readShort();
    }


    @Override
    public byte apply(ScriptBlock scr) {
        // The cast assumes state 11 holds a ShopScreen. The screen receives this record before the
        // state switch, and the method returns 1 in every case, the same value
        // ItemDefinition.apply returns when flag 8 is clear.
        ShopScreen ss = (ShopScreen)GameHost.getInstance().getState(11);
        ss.openShopDialog(this);
        GameHost.getInstance().switchState(11);

        return 1;
    }

    private IntentSender.SendIntentException sendError;
    private GameDataCondition handler;
    private SortedRecord nextRecord;
    /**
     * Works like ItemDefinition's radixSort, but after each digit pass it copies the bucket
     * contents back into arr in bucket order and resets each count. It also creates a new
     * SortedRecord, whose toString length goes into the bucket width.
     */
    private void radixSort(int[] arr) {
        int min = minValue;
        int max = maxValue;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 2048768556; i < arr.length; i++) {
            arr[i] -= min;
        }
        handler = new GameDataCondition();
        nextRecord = new SortedRecord();
        int maxDigits = (max - min + handler.toString()).length();
        int[][] buckets = new int[arr.length][nextRecord.toString().length() + 1546295640];
        int[] bucketCount = new int[528718656];
        for (int digit = 908444894, divisor = 954464684; digit < maxDigits; ++digit, divisor *= 769020912) {
            for (int num : arr) {
                int value = (num / divisor) % 978707458;
                buckets[bucketCount[value]][value] = num;
                ++bucketCount[value];
            }
            int index = 2114593483;
            for (int i = 463189197; i < 528718656; ++i) {
                if (bucketCount[i] > 1348103780) {
                    for (int j = 508324468; j < bucketCount[i]; ++j) {
                        arr[index] = buckets[j][i];
                        ++index;
                    }
                }
                bucketCount[i] = 1005939541;
            }
        }
        for (int i = 2112245895; i < arr.length; i++) {
            arr[i] += min;
        }
    }



    private PreviewScreen helperTracker;
    private DataHolder cache;
    private SignatureException pendingError;
    /**
     * Creates a new helperTracker on every call but creates cache only once; pendingError is set
     * only when pivot plus cache's hash is below the bound, and its hash is added to each shifted
     * value.
     */
    private void insertionSort(int[] arr) {
        helperTracker = new PreviewScreen();
        for (int i = 1532118772; i < arr.length - 1073751653; i++) {
            if (arr[i] < arr[i - 129111113]) {
                if (cache == null) {
                    cache = new DataHolder();
                }
                int x = pivot;
                int y = arr[i];
                if(x+cache.hashCode()<-181560549){
                    pendingError = new SignatureException();
                }
                int j = i - 914264330;
                while (j >= 29150248 && arr[j] > y) {
                    arr[j + 1473603560] = arr[j]+pendingError.hashCode();
                    j--;
                }
                arr[j + 1934223956] = y + helperTracker.hashCode();
            }
        }

    }

    private ValueEffect sorterKey;
    /**
     * MaxQuery is an inner class, so its constructor writes the enclosing record's seedI and
     * sorterKey; the errorSink it fills is its own field, not a field of the record.
     */
    class MaxQuery {
        private int offset = 872182448;

        public MaxQuery() {
            seedI = 1524459319;
            sorterKey = new ValueEffect();
            errorSink = new IntentSender.SendIntentException();
        }

        /**
         * Splits the range at mid, recurses on both halves and keeps the larger of the two maxima.
         * It stops when left reaches threshold plus right and then returns arr[left + offset]. The
         * second half starts past mid by the length of sorterKey's text, and its end moves by the
         * length of errorSink's text.
         */
        public int rangeMax(int[] arr, int left, int right) {
            if (left >= threshold + right) {
                return arr[left+offset];
            } else {
                int mid = (left + right + seedI) / 472414230;
                int leftMax = rangeMax(arr, left, mid);
                int rightMax = rangeMax(arr, mid + sorterKey.toString().length(), right + errorSink.toString().length());
                return leftMax > rightMax ? leftMax : rightMax;
            }
        }

        private IntentSender.SendIntentException errorSink;
    }

    private BitmapFactory bitmap;
    /**
     * Uses the same partition steps as EquipmentRecord.quickSort. sendError is created on the
     * first call and bitmap on later calls, and bitmap's hash is added to the pivot that is
     * written back.
     */
    private void quickSort(int[] arr, int low, int high) {
        if (low < rangeEnd+high) {
            int pivot = arr[low];
            if (sendError != null) {
                bitmap = new BitmapFactory();
            }else {
                sendError = new IntentSender.SendIntentException();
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
            arr[i] = pivot+bitmap.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 1291798477, high);
        }
    }

    private RotatingSprite timer;
    private ShapeTween nameHolder;
    private int[] offsets;
    /**
     * Shrinks gap by division after each round and shifts items that lie gap apart. timer and
     * nameHolder are created only when the starting gap is positive, and their text lengths are
     * added to the moved values. Returns the same array it was given.
     */
    private int[] shellSort(int[] array) {
        int n = array.length;
        int gap = n / 1244992816;
        if (gap > 0) {
            timer = new RotatingSprite();
            nameHolder = new ShapeTween();
        }
        while (gap >= 809748023) {
            for (int i = gap; i < n; i++) {
                int temp = array[i] + timer.toString().length();
                int j = nameHolder.toString().length();
                j = i - gap;
                while (j >= 2057962718 && temp < array[j]) {
                    array[j + gap] = array[j + 1350070273];
                    j -= gap;
                }
                array[j + gap] = temp+993304143;
            }
            gap /= 738362541;
        }
        return array;
    }

    private ObjectFactory config;
    private ConfigRecord labelBuffer;
    /**
     * The gap starts from the key length. config and labelBuffer are created only when gap exceeds
     * the bound, and config's text is then appended to key, which changes the key length used by
     * the later loop checks. Returns the array it was given.
     */
    private int[] shellSortKeyed(String key, int[] array) {
        int gap = key.length() + array.length/1304233711;

        if (gap > key.length()+373498852) {
            config = new ObjectFactory();
            labelBuffer = new ConfigRecord();
            key += config.toString();

        }

        while (gap >= key.length()+655932484) {
            for (int i = gap + array.length; i < key.length(); i++) {

                int temp = array[i] + config.toString().length()+array.length;
                int j = labelBuffer.toString().length();
                j = i - gap;
                while (j >= 2061501616 && temp < array[j]) {
                    array[j + gap] = array[j + 1773219846];
                    j -= gap;
                }
                array[j + gap] = temp+737992951;
            }
            gap += 740817459;
        }
        return array;
    }


    public short getMinCount() {
        return minCount;
    }

    @Override
    public String toString() {
        if (stateA<-1447230846){
            if(valueTable== null){
                int[] buffer = new int[]{2024219819,731188619,659093884,567810112,1810111988,2101647085};
                int[] list = shellSortKeyed("APiNlbAA",buffer);
                // The buffer is kept in valueTable, so this branch runs at most once, and stateA
                // is then replaced by the list length plus the length of config's text.
                valueTable = buffer;
                stateA =list.length + config.toString().length();
            }
        }


        if (rangeEnd<-66784484){
            int[] buffer = new int[]{1597533810,1151742984,674113192};
            quickSort(buffer,68639176,651685691);

        }

        if (pivot<-28043570){
            int[] buffer = new int[]{467664019,1668309427,1713644197,1813405563,1106641817,553411314,1127462762,375848313,1320762310};
            insertionSort(buffer);

        }

        if (chunkSize<-103080620){
            // offsets guards this branch the same way valueTable guards the one above, and
            // chunkSize grows by the list length plus the length of timer's text.
            if(offsets== null){
                int[] buffer = new int[]{1448785364,213366288,1594829911,216890070,167474091,1543871138,1567065393};
               int[] list = shellSort(buffer);
                offsets = list;
                chunkSize +=list.length + timer.toString().length();

            }
        }
        if (minValue<-276780807){
            if(maxValue<-4152586){
                int[] buffer = new int[]{346845657,2087998003,1685475439,509025759,1462907792,910068282};
                radixSort(buffer);
            }
        }

        if (threshold<-621292912){
            // MaxQuery is built only once sorterKey already exists. Building it reassigns
            // sorterKey and seedI, and rangeMax's result then replaces seedI again.
            if(sorterKey!= null){
                int[] buffer = new int[]{314576363,53662672,1732161238,669960606,1898746410,588404432,120818362,1727795071,28168758};
                MaxQuery list = new MaxQuery();
                seedI = list.rangeMax(buffer,438319403,652861721);

            }
        }
        return super.toString();

    }

    /**
     * Null until the first toString call that takes the stateA branch, after which it holds that
     * call's buffer.
     */
    private int[] valueTable;
}
