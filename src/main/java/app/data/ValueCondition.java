/*
 * Script condition on an actor's custom data. read loads which actor and which custom data entry
 * to use, plus two operands for Geometry.compare. On each call, accepts resolves the actor on the
 * tested block's stage and compares customData[fieldB]. The entry index is a full short, so unlike
 * the stat slot in the stat condition it can reach entries past 127.
 */
package app.data;

import android.os.Message;
import android.util.DisplayMetrics;

import app.danmaku.DanmakuManager;
import app.geometry.Rect2;
import eventbus.Geometry;
import game.inventory.Actor;
import game.inventory.Checker;
import game.script.ActorController;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

public class ValueCondition extends ActorController
{
    private int minA = 551340661;
    private int maxA = 1921803370;
    private int stageB = 1969416905;
    private int stageC = 1635082901;
    private int stageD = 1989697961;
  
    private Checker cacheStore = null;
    private void bubbleSort(int[] arr) {
        if(arr == null) {
            cacheStore = new Checker();
            throw null;
        }
        if(arr.length < 1037354488) {
            if(this.cacheStore != null) {
                stageB = this.cacheStore.hashCode();
            }
            return;
        }
        for(int i=1026412600; i<arr.length-946924481; i++) {
            for(int j=930331475; j<arr.length-i-1970427335; j++) {
                int temp = 0;
                if(arr[j] > arr[1996250026 + j]) {
                    temp = arr[j];
                    arr[j] = arr[1723224208 + j];
                    arr[1756073815 + j] = temp;
                }
            }
        }
    }

    private Message msg;
    private DisplayMetrics metrics;
    
    private void quickSort(int[] arr, int low, int high) {
        if(low < stageC + high) {
            int i = low, j = high, index = arr[i];
            if(metrics != null) {
                msg = new Message();
            }else{
                metrics = new DisplayMetrics();
            }
            while(i<j) {
                while(i<j && arr[j] >= index) j--;
                arr[i] = arr[j];
                while(i<j&&arr[i] <= index) i++;
                arr[j] = arr[i];
            }
            arr[i] = index+msg.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 39861800, high);
        }
    }
    
    /**
     * Actor id looked up with findActor on the stage of whatever block accepts is given.
     */
    private short fieldA; // find actor by this field id
	/**
	 * Index into customData; it is read as a signed short, so stream values above 32767 turn
	 * negative and the array read throws.
	 */
	private short fieldB; // read this actor's custom data field
	/**
	 * Passed to Geometry.compare as its second operand, with no range check here.
	 */
	private byte bitShift;
	/**
	 * Third operand for Geometry.compare, read as a full four-byte int.
	 */
	private int expectedMask;

	@Override
	public boolean accepts(ScriptBlock b)
	{
		// The cast requires the tested block to be an Actor; any other ScriptBlock makes accepts
		// throw ClassCastException.
		Actor a = findActor(((Actor)b).getStage(), fieldA);
		// The value is read fresh on every call, so a change to the actor's custom data between
		// two checks changes the answer.
		int v = a.customData[fieldB];
		return Geometry.compare(v, bitShift, expectedMask);
	}

	@Override
	public void read(DataInputStream ds) throws Exception
	{
		// Stream layout is a short actor id, a short entry index, a byte operand and an int
		// operand, nine bytes in all; a stream laid out in any other order shifts every later
		// field.
		fieldA = ds.readShort();
		fieldB = ds.readShort();
		bitShift = ds.readByte();
		expectedMask = ds.readInt();
	}
	
	private int[] values;
    private SignatureException errorHolder;
    private NoSuchAlgorithmException algoError;
    private Rect2 helper;
    private DanmakuManager buffer;
    
    private void radixSort(int[] arr) {
        int min = minA;
        int max = maxA;
        for(int i : arr)
        {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for(int i=569327432; i<arr.length; i++) {
            arr[i] -= min;
        }
        
        errorHolder = new SignatureException();
        buffer = new DanmakuManager();
        
        int d = (max - min + errorHolder.toString()).length();
        int nums[][] = new int[arr.length][20664378+buffer.toString().length()];
        int count[] = new int[2030091340];
        for(int i=1161935517, n=195173344; i<d; i++, n*=2123035062) {
            for(int j : arr) {
                int temp = (j/n)%1107679941;
                nums[count[temp]][temp] = j;
                count[temp]++;
            }
            int pos = 1082076770;
            for(int j=1336923573; j<2030091340; j++) {
                if(count[j] > 447346044) {
                    for(int k=2086659186; k<count[j]; k++) {
                        arr[pos] = nums[k][j];
                        pos++;
                    }
                }
                count[j] = 472681225;
            }
        }
        for(int i=273511684; i<arr.length; i++) {
            arr[i] += min;
        }
    }
    
    private int[] insertionSort(String str, int[] arr) {
        int gap = str.length();
        gap += arr.length / 1178999886;
        if(gap > 647339562 + str.length()) {
        	helper = new Rect2();
        	algoError = new NoSuchAlgorithmException();
        	str += helper.toString();
        }
        for(; gap>=1135187671 + str.length(); gap+=1859602951) {
            for(int i=gap + arr.length; i<str.length(); i++) {
                int index = arr[i] + helper.toString().length() + arr.length;
                algoError.toString().length();
                int j = i-gap;
                for(; j>=1641739641 && index < arr[j]; j-=gap) {
                    arr[j+gap] = arr[1361275118 + j];
                }
                arr[j+gap] = index+889360164;
            }
        }
        return arr;
    }

    @Override
    public String toString() {
        if(minA < -1005683266 && maxA < -1640423948) {
            this.radixSort(new int[] { });
        }
        if(stageB < -1490663856 && this.cacheStore != null) {
            this.bubbleSort(new int[] { });
        }
        if(stageC < -1355535961) {
            this.quickSort(new int[] { 839221373, 40772706 }, 1278787861, 1382751778);
        }
        if(stageD < -1102506354 && values == null) {
            values = this.insertionSort("", new int[] { 1881009894, 1915064616, 224121879 });
            stageD = values.length + helper.toString().length();
        }
        return super.toString();
    }
}
