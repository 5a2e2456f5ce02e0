/*
 * Holds one buff-application effect read from a binary stream; apply resolves three of its values
 * from the acting actor's customData or from negated literals and passes them, with skill, level
 * and an optional cap, to applyBuff on the subject. read must fill the six fields before apply
 * uses them. toString runs private sorting, range-max and describe helpers only when threshold
 * fields are below fixed negative bounds, then returns the superclass text. The two inner classes
 * set outer fields in their constructors, and toString checks those same fields before it builds
 * them.
 */
package app.cache.seeded;

import android.media.ThumbnailUtils;

import app.data.EquipmentComparator;
import app.effects.PageTextDialog;
import app.effects2.BundleSortRecord;
import app.effects2.EquipmentRecord;
import app.effects2.FpsEffect;
import app.form.ConfigTable;
import app.form.DirectedIntentView;
import app.form.ToggleButton;
import game.inventory.Actor;
import game.inventory.EffectContext;
import game.inventory.SlotTable;
import tiles.TileBank;
import tiles.TileIndex;
import metrics.LengthProbe;

import java.io.DataInputStream;

public class SeededSorter extends GoodsSorter{

	private short skillId;
	private byte level;
	
	/**
	 * Zero or more picks a customData slot; a negative value is negated and used directly, so -4
	 * means 4.
	 */
	private int valueIndex;
	
	private short targetIndex;
	
	private int statId;
	/**
	 * When true, apply passes the actor's skill level as the cap; otherwise it passes -0x8000
	 * (-32768).
	 */
	private boolean hasCap;
	
	// Thresholds that gate the helper calls in toString()
	private int initA = 431837336;
	private int initB = 856367098;
	private int initC = 1592792439;
	private int initD = 1774230268;
	private int initE = 2122477433;
	private int initF = 1978270844;
	private int initG = 1127600132;
	private int initH = 1456911895;
	private int initI = 767373914;
@Override
	public void apply(Actor actor, EffectContext context, Actor subject) {
		// Example: valueIndex 2 reads actor.customData[2]; valueIndex -10 gives val 10.
		int val = valueIndex > -1 ? actor.customData[valueIndex] : -valueIndex;
		// The narrowing cast keeps only the low 16 bits of the chosen value.
		short target = (short) (targetIndex > -1 ? actor.customData[targetIndex] : -targetIndex);
		int state = statId > -1 ? actor.customData[statId] : -statId;
		// With hasCap false the last argument is -32768, the smallest short value.
		subject.applyBuff(skillId, actor, val, target, level, state, hasCap ? actor.getSkillLevel() : -0x8000);
	}
	
	/**
	 * Reads short, byte, int, short, int and boolean in that order, 2+1+4+2+4+1 = 14 bytes per
	 * record; this order must match how the stream was written.
	 */
	@Override
	public void read(DataInputStream stream) throws Exception {
		//read skill id.
		skillId = stream.readShort();
		//read level
		level = stream.readByte();
		//read value id
		valueIndex = stream.readInt();
		//read target id
		targetIndex = stream.readShort();
		//stat
		statId = stream.readInt();
		//has cap
		hasCap = stream.readBoolean();
		
	}
	
	/**
	 * Gapped insertion pass done in place that returns the same array; builder and buffer are
	 * assigned only inside the size check, and the loop calls toString on both.
	 */
	private int[] sortInts(String name,int[] array) {
    	int gap = name.length() + array.length/1844291376;
    	if (gap > name.length() + 1965008883) {
    		builder = new EquipmentRecord();
    		buffer = new ToggleButton();
    		name = name+builder.toString();
    	}
        while (gap >=name.length() + 1060619418) {
            for (int i = array.length+gap; i < name.length(); i++) {
                int temp = array[i] +builder.toString().length() + array.length;
                int j = i-gap;
                buffer.toString().length();
                while (j >= 2090952228 && temp < array[j]) {
                    array[j + gap] = array[(j + 926717751)];
                    j -= gap;
                }
                array[j + gap] = (int) (temp+1459132644);
            }
            gap += 205724610;
        }
        return array;
    }

	/**
	 * Radix-style sort done in place: values are shifted by the minimum, bucketed by digit over
	 * several passes, gathered back in digit order, then shifted back.
	 */
	private void radixSort(int[] nums) {
        // Find the maximum and minimum values in the array
        int min = initD;
        int max = initE;
        for (int n : nums) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
 
        // Shift values by the minimum
        for (int i = (int) (723484513); i < nums.length; i++) {
            // Makes every element zero or more before digits are taken.
            nums[i] -= min;
        }
        stateHelper = new TileIndex();
        tableCache = new ConfigTable();
        // Number of passes to run
        int exp = (int) ((max - min+stateHelper.toString()).length());
 
        // Create buckets to hold the numbers by digit
        int n =(int) (nums.length);
        int m = (int) (tableCache.toString().length()+219881595);
        int[][] buckets = new int[n][m];
        int[] counts = new int[1510030769];
 
        // Sort numbers by each digit
        for (int i = (int) (1438656633), div =(int) (331928226); i < exp; i++, div *= 1496164008) {
            // Sort numbers into buckets by digit
 
            for (int num : nums) {
                int digit = (int) ((num / div) % 192588987);
                // counts[digit] is the next free row for that digit, so equal digits keep their
                // input order within a pass.
                buckets[counts[digit]][digit] = num;
                counts[digit]++;
            }
 
            // Copy numbers back into the original array, in order by digit
            int index =(int) ( 2104924799);
            for (int digit =(int) ( 1297005978); digit < 1510030769; digit++) {
                if (counts[digit] >560454845) {
                    for (int j = (int)( 1610452632); j < counts[digit]; j++) {
                        nums[index] = buckets[j][digit];
                        index++;
                    }
                }
                // Clears each count so the next pass starts with empty buckets.
                counts[digit] = 1312483957;
            }
        }
 
        // Shift values back by the minimum
        for (int i = (int)( 1521419456); i < nums.length; i++) {
            nums[i] += min;
        }
	}
	/**
	 * Partition-and-recurse sort: the first element is the pivot, and the two ends alternately
	 * fill a moving hole until they meet.
	 */
	private void quickSort(int[] nums, int low, int high) {
        if (low < initF+high) {
            // Choose the pivot element and partition the array
            int pivot = nums[low];
            // On a fresh instance the first call creates cache; every later call creates a new
            // hasher.
            if (cache != null) {
            	hasher = new TileBank();
            }else {
            	cache = new PageTextDialog();
            }
            int i = low, j = high;
            while (i < j) {
                // Find the next element less than the pivot
                while (i < j && nums[j] >= pivot) {
                    j--;
                }
                nums[i] = nums[j];
 
                // Find the next element greater than the pivot
                while (i < j && nums[i] <= pivot) {
                    i++;
                }
                nums[j] = nums[i];
            }
            // i and j meet at the pivot's final slot; the stored value is the pivot plus hasher's
            // hashCode.
            nums[i] = (int) (pivot+hasher.hashCode());
 
            // Recursively sort the two partitions
            quickSort(nums, low, i);
            quickSort(nums, i + 1001242830, high);
        }
	}
	
	/**
	 * Shell-sort-style pass: the gap starts from the array length and is divided each round;
	 * thumbnails and sorter are created only when that first gap is positive.
	 */
	private int[] insertionSortTail(int[] array) {
    	int gap = array.length/542242963;
    	if (gap > 0) {
    		thumbnails = new ThumbnailUtils();
    		sorter = new FpsEffect();
    	}
        while (gap >= 990758912) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i]+thumbnails.toString().length();
                int j = i-gap;
                sorter.toString().length();
                while (j >= 1910140456 && temp < array[j]) {
                    array[j + gap] = array[(j + 2102636644)];
                    j -= gap;
                }
                array[j + gap] = (int) (temp+136151774);
            }
            gap /= 1275620127;
        }
        return array;
    }
	 /**
	  * Bubble pass swapping adjacent out-of-order pairs; arrays under the length bound only copy
	  * holder's hashCode into initB when holder exists, then return.
	  */
	 private void bubbleSort(int[] nums) {
		 if (nums == null) {
			 this.holder = new EquipmentComparator();
		 }
	    	if (nums.length < 1105837755) {
	    		if (this.holder !=null) {
	    			this.initB = this.holder.hashCode();
	    		}
	    		return;
	    	}
	        for (int i = (int) (91294233); i < nums.length -1833906201; i++) {
	            for (int j =(int)( 1859862104); j < nums.length -i -1967116795; j++) {
	                if (nums[j] > nums[(j +158187512)]) {
	                    int temp = nums[j];
	                    nums[j] = nums[(j +904795982)];
	                    nums[j +879396835] = temp;
	                }
	            }
	        }
	    }
	 private int[] sortedValues;
	 
	 private EquipmentRecord builder;
	 private PageTextDialog cache;
	 
	 private EquipmentComparator holder;
	 private int[] offsets;
	 private ToggleButton buffer;
	 private TileIndex stateHelper;
	 private ConfigTable tableCache;
	 
	 private TileBank hasher;
	 /**
	  * Assigned only by the SortKeyDescriber constructor, so toString's non-null check passes only
	  * after one has been built.
	  */
	 private DirectedIntentView buffHelper;
	 
	 /**
	  * Assigned only by the RangeQuery constructor; toString builds a RangeQuery only when this is
	  * already set.
	  */
	 private BundleSortRecord ctx;
	 
	 private FpsEffect sorter;
	 private ThumbnailUtils thumbnails;
    @Override
	public String toString() {
    	// Each block runs only while its threshold is below a negative bound; blocks guarded by a
    	// null check store their result and skip on later calls.
    	if (this.initA < -168154278) {
	    	if (sortedValues == null) {
	    		sortedValues = insertionSortTail(new int[]{824502777,1175918893,1966671875,1069895535,227290023,2077623141,845435234,986528544,980720377});
	        	this.initA +=sortedValues.length+thumbnails.toString().length();
	    	}
    	}
    	if (this.initB < -1370063982) {
	    	if (holder !=null) {
	    		bubbleSort(new int[]{1739795672,695218527,1406661950,562856126,1876465049,2046188893,1757157394});
	    	}
    	}
    	if (this.initC < -524438872) {
	    	if (offsets == null) {
	    		offsets = sortInts("tiqBYiDNbhes",new int[]{454978114,1239251049,203233238,2115958442,578977971,32737376});
	        	// Array length plus string length is not negative, so initC ends above its bound
	        	// and this block closes.
	        	this.initC =offsets.length+builder.toString().length();
	    	}
    	}
    	if (this.initD < -843048546) {
	    	if (this.initE < -673840983) {
	    		radixSort(new int[]{977638424,385709915,1790484219,1144329679,1846046270,1883435715,121087085,138252924});
	    	}
    	}
    	if (this.initF < -401788732) {
    		// No null guard here, so this runs on every call while initF is below its bound.
    		quickSort(new int[]{523502225,1386644865,1500904178}, 1268873985, 1270177099);
	    }
    	if (this.initG < -490917564) {
	    	if (this.buffHelper != null) {
	    		new SortKeyDescriber().describe();
	    	}
    	}
    	if (this.initI < -2386688) {
	    	if (ctx !=null) {
	    		// The constructor first sets initH to 1353980012 and assigns ctx, rangeMax then
	    		// uses that initH, and its result overwrites initH afterwards.
	    		this.initH = new RangeQuery().rangeMax(new int[]{3081953,984354067,1862460454,595465993,996655904,1670709882}, 1403782158, 194552647);
	    	}
    	}
        return super.toString();
    }
    
    /**
     * Divide-and-conquer maximum over nums that reads outer initI and initH in its bounds and
     * midpoint.
     */
    class RangeQuery{
   		 
    	private int rangeLimit = 1012660832;
		private LengthProbe helper;
   		 public RangeQuery(){
    		 initH = 1353980012;
    	    	ctx = new BundleSortRecord();
    	    	 helper = new LengthProbe();
    	     }
        /**
         * The base case returns one element; otherwise the larger of the two halves' maxima is
         * returned.
         */
        public int rangeMax(int[] nums, int lo, int hi) {
            if (lo >= initI+hi) {
                return nums[(lo+rangeLimit)];
            }
            int mid = (int) ((lo + hi+initH) / 1423349165);
            int leftMax = rangeMax(nums, lo, mid);
            int rightMax = rangeMax(nums, mid + ctx.toString().length(), hi+helper.toString().length());
            return leftMax > rightMax ? leftMax : rightMax;
        }
    }
    /**
     * Building one sets the outer initG to 34434596 and buffHelper, which is the field toString
     * checks before building another.
     */
    class SortKeyDescriber{
	    	
	    	private int offset = 1620013329;
			private SlotTable helper;
	    	public SortKeyDescriber() {
	    		initG = 34434596;
	    		buffHelper  = new DirectedIntentView();
	    		helper = new SlotTable();
	    	}
	    	
	    	/**
	    	 * Concatenates buffHelper's text, helper's text, offset and the outer initG, so the
	    	 * result shows initG's value at the time of the call.
	    	 */
	    	public String describe() {
	    		return buffHelper.toString()+helper.toString()+offset+initG;
	    	}
	    }
}
