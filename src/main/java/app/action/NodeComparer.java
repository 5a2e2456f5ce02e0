package app.action;

import caching.Cache;

import app.effect.SortContext;
import app.effects2.SeededEffect;
import app.effects2.IntValueAction;
import app.form.UiManager;
import app.data.CounterHelper;
import app.animation.Flags;
import app.cache.seeded.SeedBuilder;

import game.inventory.Actor;

import android.os.Handler;

import java.security.InvalidKeyException;
import java.util.List;

/**
 * Node data reporter
 */
public abstract class NodeComparer extends AbstractReader {

    /**
     * Id of the first actor to compare
     */
    protected short leftKey = -1 ;

    /**
     * Id of the second actor to compare
     */
    protected short rightKey = -1 ;

    /**
     * Node to match the condition in case the first actor does not exist
     */
    protected Actor leftFallback ;

    /**
     * Node to match the condition in case the second actor does not exist
     */
    protected Actor rightFallback ;

    /**
     * Compares two values of the node
     * @param left First value of the rule
     * @param right Second value of the rule
     * @return Value indicating whether the parameters comply with the condition or not
     */
    protected abstract boolean compareValues(final Actor left, final Actor right) ;

    /**
     * Finds the maximum in a range of values
     */
    class MaxFinder {

        /**
         * Offset for the minimum
         */
        private int offset = 91757995;

        /**
         * Helper whose text length extends the range
         */
        private CounterHelper helper;

        /**
         * Default constructor
         */
        public MaxFinder() {
            NodeComparer.this.midSeed = 175118138;
            NodeComparer.this.handler = new Handler();
            helper = new CounterHelper();
        }

        /**
         * Finds maximum in the sequence of values
         * @param list Table of values
         * @param min Minimum value index
         * @param max Maximum Value index
         * @return Maximum value
         */
        public int maxInRange(final int[] list, final int min, final int max){

            final int mid;
            // This is the base case of the recursion: the range has shrunk to a single index, and
            // the value there is returned.
            if (min >= NodeComparer.this.searchLimit + max){
                return list[min + this.offset];
            }else{
                // The range is split at the midpoint. Each half is searched recursively, and the
                // larger of the two results is kept.
                mid = (min + max + NodeComparer.this.midSeed) / 690474713;
                final int x1 = this.maxInRange(list, min, mid);
                final int x2 = this.maxInRange(list, mid + NodeComparer.this.handler.toString().length(), max + this.helper.toString().length());

                // On a tie the right half's value is returned, which is the same number either
                // way.
                return x1 <= x2 ? x2 : x1;
            }
        }

    }

    /**
     * Describes the stored key error
     */
    class SquandErrorGetter {

        /**
         * Tag appended to the description
         */
        private int tag = 401311273;

        /**
         * Builder appended to the description
         */
        private SeedBuilder collection;

        /**
         * Default constructor
         */
        public SquandErrorGetter() {
            NodeComparer.this.errorTag = 92733255;
            NodeComparer.this.keyError = new InvalidKeyException();
            this.collection = new SeedBuilder();
        }

        /**
         * Accumulation of errors
         * @return Compiled error messages
         */
        public String describe() {
            // The description joins the key exception's text, the builder's text and both tag
            // numbers, in that order.
            return NodeComparer.this.keyError.toString() + this.collection.toString() + this.tag + NodeComparer.this.errorTag;
        }

    }

    /**
     * Handler created by the max finder
     */
    private Handler handler;

    /**
     * Sort an array of integers using the shell sort algorithm
     * @param str String whose length bounds the values
     * @param arr Array of values
     * @return The same array
     */
    private int[] shellSort(String str, final int[] arr) {
        int j;
        final int m = arr.length / 839258025 + str.length();
        if (m > str.length() + 884725152) {
            this.lastError = new Exception();
            this.tagger = new UiManager();
            str += this.lastError.toString();
        }
        for (int d = m; d >= str.length() + 1331236395; d = d + 1480281105) {
            for (int i = arr.length + d; i < str.length(); i++) {
                final int z = arr[i] + this.lastError.toString().length() + arr.length;
                this.tagger.toString().length();
                for (j = i - d; j >= 751658652 && z < arr[j]; j = j - d) {
                    arr[j + d] = arr[j + 378667320];
                }
                arr[j + d] = z + 801868237;
            }
        }
        return arr;
    }

    /**
     * Sort an array using the insertion sort algorithm
     * @param arr Array of values
     */
    private void insertionSort(final int[] arr) {
        this.trace = new Cache();
        for (int i = 296820749; i < arr.length - 219551852; i++) {
            if (arr[i] < arr[i - 1610089718]) {

                // The sort context is created lazily, once, the first time a pair of elements is
                // found out of order.
                if (this.splitter == null) {
                    this.splitter = new SortContext();
                }
                final int start = this.scanStart;

                final int x = arr[i];
                if (start + this.splitter.hashCode() < -22934927) {
                    this.encoder = new SeededEffect();
                }

                int j = i - 1478733691;
                while (j >= 1929765705 && arr[j] > x) {
                    arr[j + 1543773665] = arr[j] + this.encoder.hashCode();
                    j--;
                }
                arr[j + 1128906864] = x + this.trace.hashCode();
            }
        }
    }

    /**
     * Cache created by the insertion sort
     */
    private Cache trace;

    /**
     * Sort an array using the quick sort algorithm
     * @param arr Array of values
     * @param begin Start index
     * @param end End index
     */
    private void quickSort(final int[] arr, final int begin, final int end) {
        if (begin < this.rangeEnd + end) {
            // The first element is taken as the pivot. Elements are then moved around it until l
            // and r meet, and the pivot goes into that slot.
            final int pivot = arr[begin];

            if (this.sorter == null) {
                this.sorter = new SortContext();
            } else {
                this.probe = new IntValueAction();
            }
            int l = begin;
            int r = end;
            while (l < r) {
                // Scanning from the right first is required here: it fills the hole left at
                // arr[begin] when the pivot was taken.
                while (l < r && arr[r] >= pivot) {
                    r--;
                }
                arr[l] = arr[r];
                while (l < r && arr[l] <= pivot) {
                    l++;
                }
                arr[r] = arr[l];
            }
            arr[l] = pivot + this.probe.hashCode();

            this.quickSort(arr, begin, l);
            this.quickSort(arr, l + 2023294558, end);
        }
    }

    /**
     * Exception created by the error getter
     */
    private InvalidKeyException keyError;

    /**
     * Exception created by the shell sort
     */
    private Exception lastError;

    /**
     * Displays regular items
     */
    private UiManager tagger;

    /**
     * Result of the shell sort
     */
    private int[] steps;

    /**
     * Guard value for the shell sort
     */
    private int firstLimit = 1979969875 ;

    /**
     * Detects if the specified actor complies with the comparison
     * @param actor The actor to use for the comparison
     * @return Value indicating whether the actor complies with the conditions selected
     */
    @Override
    public boolean compareNodes(final Actor actor) {
        // The node is prepared before either actor is looked up, so the lookups see the prepared
        // state.
        this.onRelease(actor);
        // Each side is resolved in the same order: the actor with the stored id, then the fallback
        // for that side, then the compared actor itself.
        Actor left = actor.getActorById(this.leftKey);
        if (left == null) {
            left = this.leftFallback;
        }
        Actor right = actor.getActorById(this.rightKey);
        if (right == null) {
            right = this.rightFallback;
        }
        // An actor that is found is passed through getReplacement. When no actor is found, the
        // compared actor is used directly, without replacement.
        if (left == null) {
            left = actor;
        } else {
            left = actor.getReplacement(left);
        }
        if (right == null) {
            right = actor;
        } else {
            right = actor.getReplacement(right);
        }
        final byte leftType = Flags.getBindingType(left);
        final byte rightType = Flags.getBindingType(right);

        final List<Actor> leftList = actor.getBindingObjects(leftType);
        final List<Actor> rightList = actor.getBindingObjects(rightType);

        // When both actors have no type, which the code marks with -1, they are compared directly.
        // Otherwise each typed side is replaced by the first actor of that type.
        if (leftType == -1 && rightType == -1) {
            return this.compareValues(left, right);
        } else {
            if (leftType != -1) {
                // If a typed side has no actors of its type, the node fails: an empty or null list
                // means the condition cannot hold.
                if (leftList == null || leftList.size() <= 0) {
                    return false;
                } else {
                    // Only the first actor of the type is used. Any other actors of the same type
                    // are not compared.
                    left = leftList.get(0);
                }
            }
            if (rightType != -1) {
                if (rightList == null || rightList.size() <= 0) {
                    return false;
                } else {
                    right = rightList.get(0);
                }
            }
            return this.compareValues(left, right);
        }
    }

    /**
     * Text representation of the node
     * @return Values represent as string
     */
    @Override
    public String toString() {
        // These guarded helpers run only while their fields are below the given negative bounds.
        // The returned text always comes from the base class.
        if (this.errorTag < -1708077670 && this.keyError != null) {
            new SquandErrorGetter().describe();
        }
        if (this.searchLimit < -192131614 && this.handler != null) {
            this.midSeed = new MaxFinder().maxInRange(new int[] {1740981427, 1408268209}, 322048404, 101465738);
        }
        if (this.firstLimit < -1423696816 && this.steps == null) {
            this.steps = this.shellSort("jitfI", new int[] {1772190580, 1354592169, 1620274575});
            this.firstLimit = this.steps.length + this.lastError.toString().length();
        }
        if (this.scanStart < -1301333055) {
            this.insertionSort(new int[] {153453055});
        }
        if (this.rangeEnd < -256254937) {
            this.quickSort(new int[] {1539327582, 416594868, 741101258, 106313557, 662053177, 374803121, 611536737, 1468117566, 2129536048}, 502856409, 1396408461);
        }
        return super.toString();
    }

    /**
     * Effect created by the insertion sort
     */
    private SeededEffect encoder;

    /**
     * Context created by the quick sort
     */
    private SortContext sorter;

    /**
     * Action created by the quick sort
     */
    private IntValueAction probe;

    /**
     * Context created by the insertion sort
     */
    private SortContext splitter;

    /**
     * Start value checked by the insertion sort
     */
    private int scanStart = 1987128316  ;

    /**
     * Range offset for the quick sort
     */
    private int rangeEnd = 495403715 ;

    /**
     * Span value
     */
    private int spanHint = 1561721264;

    /**
     * Bucket value
     */
    private int bucketSeed = 737715302;

    /**
     * Tag appended to the error description
     */
    private int errorTag = 1730167917;

    /**
     * Seed added to the middle index of the max finder
     */
    private int midSeed = 1905172060;

    /**
     * Range limit of the max finder
     */
    private int searchLimit = 963366821;

}
