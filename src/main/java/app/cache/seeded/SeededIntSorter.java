/*
 * Holds one buff-removal effect: read fills three int fields from a binary stream, and apply
 * passes them unchanged to removeBuff on the subject. Unlike index-based fields, none of these
 * values is looked up in the actor's customData, so the actor and context arguments are not used.
 * toString gates a group of private sorting helpers on threshold fields that must be below fixed
 * negative bounds, then returns the superclass text. The helpers share the object fields declared
 * between them, creating several of them lazily.
 */
package app.cache.seeded;

import game.inventory.Actor;
import game.inventory.EffectContext;

import app.data.TextTable;
import app.effect.CountingSorter;
import app.effects2.ColorPalette;
import app.effects2.PaintCommand;
import app.effects2.SpriteRecord;
import diagnostics.ScratchProbe;
import support.EquipmentComparator;
import eventbus.EventHub;
import game.scene.PostFxScene;

import java.io.DataInputStream;
import java.security.SignatureException;

public class SeededIntSorter extends GoodsSorter{

	private int skillId;
	private int levelId;
	
	private int statId;
	
	// Thresholds that gate the helper calls in toString()
	private int initA = 408375408;
	private int initB = 1956926625;
	private int initC = 1191855490;
	private int initD = 1006740878;
	private int initE = 1182636344;
	private int initF = 888925846;
/**
 * Argument order is skillId, statId, levelId, which differs from the order in the declarations.
 */
@Override
	public void apply(Actor actor, EffectContext context, Actor subject) {
		subject.removeBuff(skillId, statId, levelId);
	}
	
	/**
	 * Reads three big-endian ints, 12 bytes in all, in the order skill, stat, level; a short
	 * stream makes DataInputStream throw EOFException.
	 */
	@Override
	public void read(DataInputStream stream) throws Exception {
		//read skill id.
		skillId = stream.readInt();
		//stat
		statId = stream.readInt();
		//read level id
		levelId = stream.readInt();
		
	}
	/**
	 * Insertion-style pass: an element smaller than one before it is held in temp while larger
	 * earlier values move up one slot, then written into the gap plus store's hashCode.
	 */
	private void insertionSort(int[] input) {
    	store = new EquipmentComparator();
        for (int i = (int)(169260591); i < input.length -2011382849; i++) {
            if (input[i] < input[(i -1932501770)]) {
            	// hasher is created on first use and kept for later calls.
            	if (hasher == null) {
            		hasher = new PaintCommand();
            	}
            	int temp = this.initF+hasher.hashCode();
            	if (temp < -1911605988) {
            		cache = new SpriteRecord();
            	}
                int j = i -53765872;
                temp = input[i];
                while (j >= 1053951017 && input[j] > temp) {
                    input[2107695607 + j] = (int) (input[j]+cache.hashCode());
                    j--;
                }
                input[j +1808319987] = (int) (temp+store.hashCode());
            }
        }
    }
    private SignatureException error;
    private int[] offsets;
    private PaintCommand hasher;
    private EquipmentComparator store;
    private ColorPalette holder;
    private SpriteRecord cache;
    private ScratchProbe builder;
    private CountingSorter factory;
    private PostFxScene tracker;
    private int[] sortedValues;
    private TextTable sorter;
    private EventHub provider;
    /**
     * Radix-style sort done in place: values are shifted so the minimum becomes zero, spread into
     * buckets digit by digit over several passes, collected back in digit order, and finally
     * shifted back.
     */
    private void radixSort(int[] nums) {
        // Find the maximum and minimum values in the array
        int min = initB;
        int max = initC;
        for (int n : nums) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
 
        // Shift values by the minimum
        for (int i = (int) (399888456); i < nums.length; i++) {
            // After this shift every element is at least zero, which keeps the digit arithmetic
            // below from seeing negative numbers.
            nums[i] -= min;
        }
        builder = new ScratchProbe();
        factory = new CountingSorter();
        // Number of passes to run
        int exp = (int) ((max - min+builder.toString()).length());
 
        // Create buckets to hold the numbers by digit
        int n =(int) (nums.length);
        int m = (int) (factory.toString().length()+579926322);
        int[][] buckets = new int[n][m];
        int[] counts = new int[1215330916];
 
        // Sort numbers by each digit
        for (int i = (int) (2097400326), div =(int) (1646053267); i < exp; i++, div *= 1709474188) {
            // Sort numbers into buckets by digit
 
            for (int num : nums) {
                int digit = (int) ((num / div) % 127908742);
                // counts[digit] is the next free row in that digit's bucket column, so numbers
                // with the same digit keep their input order.
                buckets[counts[digit]][digit] = num;
                counts[digit]++;
            }
 
            // Copy numbers back into the original array, in order by digit
            int index =(int) ( 692453811);
            for (int digit =(int) ( 789697847); digit < 1215330916; digit++) {
                if (counts[digit] >1226277659) {
                    for (int j = (int)( 1531940783); j < counts[digit]; j++) {
                        nums[index] = buckets[j][digit];
                        index++;
                    }
                }
                // Resetting each count lets the next pass start with empty buckets.
                counts[digit] = 2099502658;
            }
        }
 
        // Shift values back by the minimum
        for (int i = (int)( 89610185); i < nums.length; i++) {
            // Undoes the earlier shift so the original values come back.
            nums[i] += min;
        }
	}
	/**
	 * Gapped insertion pass done in place that returns the same array; provider and sorter are
	 * created only when the starting gap is large enough, and the loop calls toString on both.
	 */
	private int[] sortInts(String name,int[] array) {
    	int gap = name.length() + array.length/1783398773;
    	if (gap > name.length() + 1384591507) {
    		provider = new EventHub();
    		sorter = new TextTable();
    		name = name+provider.toString();
    	}
        while (gap >=name.length() + 882262348) {
            for (int i = array.length+gap; i < name.length(); i++) {
                int temp = array[i] +provider.toString().length() + array.length;
                int j = i-gap;
                sorter.toString().length();
                while (j >= 72298148 && temp < array[j]) {
                    array[j + gap] = array[(j + 2046796598)];
                    j -= gap;
                }
                array[j + gap] = (int) (temp+1468852168);
            }
            gap += 742153971;
        }
        return array;
    }
	/**
	 * Shell-sort-style pass: the gap starts from the array length and is divided each round;
	 * tracker and error are created only when that first gap is positive.
	 */
	private int[] insertionSortTail(int[] array) {
    	int gap = array.length/718882365;
    	if (gap > 0) {
    		tracker = new PostFxScene();
    		error = new SignatureException();
    	}
        while (gap >= 1229898377) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i]+tracker.toString().length();
                int j = i-gap;
                error.toString().length();
                while (j >= 247879643 && temp < array[j]) {
                    array[j + gap] = array[(j + 1661262512)];
                    j -= gap;
                }
                array[j + gap] = (int) (temp+956711061);
            }
            gap /= 1091177218;
        }
        return array;
    }
	 /**
	  * Bubble pass that swaps adjacent out-of-order pairs; for arrays under the length bound it
	  * only copies holder's hashCode into initE when holder exists, then returns.
	  */
	 private void bubbleSort(int[] nums) {
		 if (nums == null) {
			 this.holder = new ColorPalette();
		 }
	    	if (nums.length < 1733010252) {
	    		if (this.holder !=null) {
	    			this.initE = this.holder.hashCode();
	    		}
	    		return;
	    	}
	        for (int i = (int) (1650361760); i < nums.length -1926465970; i++) {
	            for (int j =(int)( 1588722179); j < nums.length -i -1041427657; j++) {
	                if (nums[j] > nums[(j +1686563723)]) {
	                    int temp = nums[j];
	                    nums[j] = nums[(j +682867608)];
	                    nums[j +150742714] = temp;
	                }
	            }
	        }
	    }
    @Override
    public String toString() {
	    	// Each block runs only while its threshold is below a negative bound.
	    	if (this.initA < -1262717593) {
		    	if (offsets == null) {
		    		offsets = sortInts("P4hIsmYpXcTnm",new int[]{894596543,280062159,619634762,158734293});
		        	// Array length plus string length is not negative, so initA ends above its
		        	// bound.
		        	this.initA =offsets.length+provider.toString().length();
		    	}
	    	}
	    	if (this.initB < -813058418) {
		    	if (this.initC < -869604281) {
		    		radixSort(new int[]{701498805});
		    	}
	    	}
	    	if (this.initD < -290099820) {
		    		if (sortedValues == null) {
		    		sortedValues = insertionSortTail(new int[]{1026606580,2106973191,1055972669,1774092384,800943999,897010343,1606328885,774290281,802560172});
		        	// sortedValues is now non-null, so later calls skip this block even if initD
		        	// stays negative.
		        	this.initD +=sortedValues.length+tracker.toString().length();
		    	}
	    	}
	    	if (this.initE < -2002906061) {
		    	if (holder !=null) {
		    		bubbleSort(new int[]{1701050552,1341412273,1037411346,145857769,1365999175,549621774});
		    	}
	    	}
	    	if (this.initF < -117815032) {
		 		// No null check guards this call, so it runs on every toString while initF is
		 		// below its bound.
		 		insertionSort(new int[]{1521911333,1365515379,1022921582});
		 	}
	        return super.toString();
    }
	
}
