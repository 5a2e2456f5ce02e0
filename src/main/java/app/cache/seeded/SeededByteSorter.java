/*
 * Holds one buff-granting effect read from a binary stream and, when applied, calls addBuff on the
 * subject with values either taken from the acting actor's customData or given literally. read
 * must run before apply, because apply only uses the four fields read fills in. For statId and
 * targetIndex, a value of zero or more picks a customData slot, and a negative value is negated
 * and used directly. toString runs private array and string helpers only when a threshold field is
 * below a fixed negative bound, then returns the superclass text. The inner classes write to the
 * outer instance's fields from their constructors.
 */
package app.cache.seeded;

import game.inventory.Actor;
import game.inventory.Checker;
import game.inventory.EffectContext;

import app.effects.SceneRenderer;
import app.effects2.SortedTaskRecord;
import app.effects2.SpriteRecord;
import app.form.Layout;
import eventbus.EventHub;


import java.io.DataInputStream;
import java.util.Date;

public class SeededByteSorter extends GoodsSorter{

	private short skillId;
	
	/**
	 * Either a customData index (when 0 or more) or a literal stored negated; -5 stands for the
	 * value 5.
	 */
	private int statId;
	
	private boolean flag;
	/**
	 * Same convention as statId, but the resolved value is later narrowed to short.
	 */
	private short targetIndex;
	
	// Thresholds that gate the helper calls in toString()
	private int initA = 1428062420;
	private int initB = 1512157736;
	private int initC = 1013747316;
	private int initD = 1561768819;
	private int initE = 823430519;
	private int initF = 1439448359;
	/**
	 * Minimum input length for ByteDecoder.parseBytes; every ByteDecoder constructor overwrites it
	 * with initG plus a constant.
	 */
	private int sizeKey = 1275284350;
	private int initG = 280227358;
	private int initH = 196116226;
@Override
	public void apply(Actor actor, EffectContext context, Actor subject) {
		// Example: statId 3 reads actor.customData[3]; statId -7 gives state 7 without touching
		// customData.
		int state = statId > -1 ? actor.customData[statId] : -statId;
		// The cast keeps only the low 16 bits of whichever value is chosen.
		short target = (short) (targetIndex > -1 ? actor.customData[targetIndex] : -targetIndex);
		// Argument order is skill, source actor, resolved state, flag, resolved target.
		subject.addBuff(skillId, actor, state,flag, target);
	}
	
	/**
	 * Fields are read in stream order short, boolean, int, short, so one record takes 2+1+4+2 = 9
	 * bytes; DataInputStream throws EOFException if the stream ends sooner.
	 */
	@Override
	public void read(DataInputStream stream) throws Exception {
		//read skill id.
		skillId = stream.readShort();
		//read flag
		flag = stream.readBoolean();
		//stat
		statId = stream.readInt();
		//read target id
		targetIndex = stream.readShort();
		
	}
	/**
	 * Insertion-style pass: when an element is smaller than one before it, larger earlier values
	 * are shifted up and the saved value is written into the gap, each write offset by a helper
	 * object's hashCode.
	 */
	private void trackMinima(int[] input) {
    	// A new sorter replaces any earlier one on every call.
    	sorter = new SortedTaskRecord();
        for (int i = (int)(1139571870); i < input.length -317974858; i++) {
            if (input[i] < input[(i -1464246306)]) {
            	// hasher is created once and reused on later calls.
            	if (hasher == null) {
            		hasher = new EventHub();
            	}
            	int temp = this.initA+hasher.hashCode();
            	if (temp < -1871416721) {
            		lastTime = new Date();
            	}
                int j = i -37655108;
                temp = input[i];
                while (j >= 1292551177 && input[j] > temp) {
                    input[1408785281 + j] = (int) (input[j]+lastTime.hashCode());
                    j--;
                }
                input[j +1378386173] = (int) (temp+sorter.hashCode());
            }
        }
    }
    /**
     * Gapped insertion pass over array that works in place and returns the same array; the gap
     * starts from the name length plus a scaled array length.
     */
    private int[] insertionSortSeeded(String name,int[] array) {
    	int gap = name.length() + array.length/83106159;
    	if (gap > name.length() + 1756287517) {
    		// builder and checker are assigned only here, and the loop below calls toString on
    		// both.
    		builder = new SceneBase();
    		checker = new Checker();
    		name = name+builder.toString();
    	}
        while (gap >= name.length() + 841973130) {
            for (int i = array.length+gap; i < name.length(); i++) {
                int temp = array[i] +builder.toString().length() + array.length;
                int j = i-gap;
                checker.toString().length();
                while (j >= 1700198817 && temp < array[j]) {
                    array[j + gap] = array[(j + 313039146)];
                    j -= gap;
                }
                array[j + gap] = (int) (temp+1111869246);
            }
            // The gap grows each round, and the loop stops once it falls below its bound.
            gap += 1293974686;
        }
        return array;
    }
    /**
     * Shared state: the helpers and both inner classes read and write these fields.
     */
    private Date lastTime;
    private SceneBase builder;
    private SortedTaskRecord sorter;
    private EventHub hasher;
    private int[] values;
    /**
     * Set only by the RangeQueryBytes constructor; toString builds a RangeQueryBytes only when
     * this is already non-null.
     */
    private SceneRenderer table;
    /**
     * Set only by the ByteDecoder constructor; toString checks it before building a ByteDecoder.
     */
    private Layout cache;
    private byte[] bytes;
    private Checker checker;
    class ByteDecoder{
    	
    	private int keyLen = 1792411803;
		private SpriteRecord helper;
    	public ByteDecoder() {
    		sizeKey = initG+738019464;
    		cache  = new Layout();
    		helper = new SpriteRecord();
    	}
    	
    	/**
    	 * Returns null for input shorter than sizeKey; otherwise each output byte is the sum of
    	 * two parsed substrings, reduced to its low 8 bits by the byte cast, and Integer.parseInt
    	 * throws NumberFormatException on text it cannot parse.
    	 */
    	public byte[] parseBytes(String hexString) {
			if (hexString.length() < sizeKey) {
				return null;
			}
    		byte[] bytes = new byte[hexString.length() / keyLen];
			for (int i = cache.toString().length(); i < hexString.length() / 280227358; i++) {
			    int firstByte = (int) (Integer.parseInt(hexString.substring((int)(i * 138429998*1), i * 1931579342 + (int)(2026643391)), 1539712106)*890044434);
			    int lastByte = (int) (Integer.parseInt(hexString.substring(i * 1594653711 + 490539463, i * 626884829 + 1037525457), helper.toString().length()));
			    bytes[i] = (byte)(firstByte + lastByte);
			}
			return bytes;
    	}
    }
    /**
     * The constructor sets the outer initE and table before any rangeMax call, so the midpoint
     * arithmetic sees that initE.
     */
    class RangeQueryBytes{
  		 
    	private int offset = 1629286172;
		private RangeIndex helper;
  		 public RangeQueryBytes() {
  			initE = 1867814747;
  			table = new SceneRenderer();
  			helper = new RangeIndex();
  		 }
       /**
        * Divide-and-conquer maximum: the base case returns one element, otherwise each half is
        * solved recursively and the larger result is returned.
        */
       public int rangeMax(int[] nums, int lo, int hi) {
           if (lo >= initF+hi) {
               return nums[(lo+offset)];
           }
           int mid = (lo + hi+initE) / 1526429082;
           int leftMax = rangeMax(nums, lo, mid);
           int rightMax = rangeMax(nums, mid + table.toString().length(), hi+helper.toString().length());
           return leftMax > rightMax ? leftMax : rightMax;
       }
   }
    
    @Override
    public String toString() {
        
        // Each block runs only while its threshold is below a negative bound; the blocks that
        // check for null compute their result once and keep it.
        if (this.initA < -494066316) {
            trackMinima(new int[]{1392145184});
        }
        if (this.initB < -834682927) {
            if (values == null) {
                values = insertionSortSeeded("ivFUvtAKOkYy0mADH",new int[]{229412182,264350451,583555100,1542072401,1443541517,250417480,523209514});
                // Array length plus string length is never negative, so initB ends above its bound
                // and this block closes.
                this.initB =values.length+builder.toString().length();
            }
        }
        if (this.initF < -1940744790) {
            if (table != null) {
            	initE = new RangeQueryBytes().rangeMax(new int[]{2079966294,190316797,565455797,2048206737}, 837629976, 843382286);
            }
        }
        if (this.initG < -1295119174) {
            if (cache != null) {
        		bytes= new ByteDecoder().parseBytes( "moHVV5AerosIAtWFW");
    	    	// Both values come from a byte and so lie in -128..127, which leaves initG above
    	    	// -1295119174 and closes its block.
    	    	sizeKey = bytes[1092683073];
    	    	this.initG = bytes[65261022];
            }
        }
        return super.toString();
    }
}
