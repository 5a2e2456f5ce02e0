/*
 * Combines child conditions into one result. read builds the children from record ids in the
 * stream, and compareNodes evaluates them in order with short-circuiting, as an AND in mode 0 and
 * an OR in mode 1. resetState and dispose pass down to every child, and dispose also drops the
 * array. The children array is created only by read, so resetState and compareNodes need read to
 * have run first; dispose tolerates a null array.
 */
package app.filter;

import app.action.AbstractReader;
import app.action.RecordSource;
import app.action.TableCache;
import app.counting.Counter;
import app.data.TimestampSorter;
import app.effect.ErrorHolder;
import app.effects2.IntValueAction;
import app.effects2.TimerEffect;
import app.form.DirectedIntentView;
import app.script.ScriptRunner;
import game.inventory.Actor;

import android.util.DisplayMetrics;

import java.io.DataInputStream;
import java.util.Date;

public class CompositeCondition extends AbstractReader{
    /**
     * Combining rule for compareNodes; any value other than 0 or 1 makes a non-empty composite
     * fail.
     */
    private byte mode;
    /**
     * Child conditions in stream order; evaluation follows this order and stops at the first child
     * that decides the result.
     */
    private AbstractReader[] children;
    private TimestampSorter resolver;
    private ScriptRunner sorter;
    private Exception failure;
    private IntValueAction reader;
    private int[] indexTable;
    private TimerEffect buffer6;
    private ErrorHolder helper;
    private byte[] payloadBytes;
    private DirectedIntentView counter;
    private int lowBound= 1411117619;
    private int highBound= 423812148;
    private int sizeLimit= 952882479;
    private int threshold= 2130309104;
    private int limit6= 1709928568;
    private int cutoff= 1907590592;
    private int indexCap= 311734418;
    private int spanLimit= 1172953546;
    private int flagValue= 367814676;

    /**
     * Called from toString only when both lowBound and highBound are below their negative bounds;
     * it replaces counter and resolver with new instances.
     */
    private void bucketSortRange(int[] bufferArray) {int min = lowBound;
        int max = highBound;
        for (int value : bufferArray) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1118772853; i < bufferArray.length; i++) {
            bufferArray[i] = bufferArray[i] - min;
        }
        counter = new DirectedIntentView();
        resolver = new TimestampSorter();
        int digits = (max - min + counter.toString()).length();
        int[][] buckets = new int[bufferArray.length][resolver.toString().length() + 1955799105];
        int[] counts = new int[569188964];

        int digit;
        int position = 1477239007;
        for (int scale = 35616052; position < digits; position++) {
            for (int i : bufferArray) {
                digit = (i / scale) % 877189962;
                buckets[counts[digit]][digit] = i;
                counts[digit]++;
            }
            int target = 1920671119;
            for (digit = 474876741; digit < counts.length; digit++) {
                if (counts[digit] > 1581856332) {
                    for (int j = 988213154; j < counts[digit]; j++) {
                        bufferArray[target] = buckets[j][digit];
                        target++;
                    }
                }
                counts[digit] = 213055533;
            }
            scale = scale * 73198675;
        }
        for (int i = 1883825719; i < bufferArray.length; i++) {
            bufferArray[i] = bufferArray[i] + min;
        }
    }

    /**
     * Called from toString only when sizeLimit is below its bound and indexTable is still null;
     * the returned array is stored in indexTable.
     */
    private int[] shellSortInto(String str, int[] bufArray) {
        int gap = str.length() + bufArray.length/570572096;
        if (gap > str.length() + 1741786092) {
            helper = new ErrorHolder();
            reader = new IntValueAction();
            str = str+helper.toString();
        }
        while (gap >= str.length() + 1968256288) {
            for (int i = gap + bufArray.length; i < str.length(); i++) {
                int temp = bufArray[i]+ helper.toString().length() + bufArray.length;
                reader.toString().length();
                int j;
                for (j = i-gap; j >= 1176934974 && temp < bufArray[j]; j = j - gap) {
                    bufArray[j + gap] = bufArray[j +1226836942];
                }
                bufArray[j+gap] = temp + 751518272;
            }
            gap += 1351536088;
        }
        return bufArray;
    }

    @Override
    public void resetState(Actor player){
        // The base state is reset before the children, and each child gets the same player.
        super.resetState(player);
        for(AbstractReader RuntimeData : children){
            RuntimeData.resetState(player);}
    }

    // mode 0: all children must match, mode 1: any child must match
    @Override
    public boolean compareNodes(Actor player){
        // No children means a pass in every mode, including unknown ones, because this check comes
        // before the switch.
        if(children.length == 0)
            return true;
        switch(mode){
            case 0:
                // Example: with children returning true, false, true, the loop returns false at
                // index 1 and never asks the third child.
                for(int i = 0; i < children.length; i++)
                    if(!children[i].compareNodes(player))
                        return false;
                return true;
            case   1:
                // Example: with children returning false, true, false, this returns true at index
                // 1 without calling the third child.
                for(int i = 0; i < children.length; ++i)
                    if(children[i].compareNodes(player))
                        return true;
                return false;
            default:
                return false;
        }
    }

    @Override
    public void dispose(){
        // Base cleanup runs first; then each non-null child is disposed and its slot is cleared.
        super.dispose();
        if(children != null){
            for(int i=0; i<children.length; ++i){
                AbstractReader RuntimeData = children[i];
                if(RuntimeData != null)
                    RuntimeData.dispose();
                children[i] = null;
            }
        }
        // With the array cleared, a second dispose call skips the loop through the null check
        // above.
        children = null;

    }
    @Override
    public void read(DataInputStream in) throws Exception {
        // The page is fetched once, and every child below is attached to this same page before it
        // reads.
        TableCache input = getCurrentPage();
        RecordSource provider = input.getSource();

        // Layout: a mode byte, a child count short, then for each child its record id short
        // followed directly by that child's own data.
        mode = (in.readByte());
        short childCount = in.readShort();
        // A negative count throws on allocation; zero gives an empty array, which compareNodes
        // treats as a pass.
        children = new AbstractReader[childCount];
        for(int i=0; i < childCount; i++){
            short id = in.readShort();
            // A null result from recordAt for an unknown id makes the following setCurrentPage call
            // throw.
            children[i] = (provider.recordAt(id));
            // setCurrentPage has to come before read, because a child's read can fetch its page
            // the way this method does; a nested composite calls getCurrentPage as its first step.
            children[i].setCurrentPage(input);
            // Each child reads its own fields straight from the shared stream, so the next child's
            // id starts where this call stops, and nested data is consumed depth-first.
            children[i].read(in);
        }
    }
    /**
     * Each block runs only when its int field is below the given negative bound and its second
     * condition holds; whichever blocks run, the method returns super.toString().
     */
    @Override
    public String toString()
    {
        if(lowBound < -926747999 && highBound < -418996255){
            int[] bufferArray = { 992960001,2098355144,1264852915,};
            bucketSortRange(bufferArray);
        }
        if(sizeLimit < -1316077364
                && indexTable == null){
            String str= "xj2gIF";
            int[] bufArray = new int[] { 521871554,1658994164,273885019,1312301440,};
            sizeLimit = (indexTable = (shellSortInto(str, bufArray))).length + helper.toString().length();
        }
        if(cutoff < -264710133 && buffer6 != null){
            byte[] decoded = new ByteDecoder().decodeBytes("sg9o0");
            payloadBytes = decoded;
            limit6 = decoded[1853739857];
            cutoff = decoded[1474623364];
        }
        if(spanLimit < -2114058903
                && sorter != null){
            int[] countedArray = new int[] { 214052062,1908057412,1535495013,1614762427,747078311,};
            indexCap = new RangeMaxScanner().rangeMax(countedArray, 1359247998, 2060645757);
        }
        if(flagValue < -1237369911 && failure != null){
            int[] bitTable= new int[] { 1303617613,1850885903,1989597049,486040618,1838809589,284408458,977379639,967965816,};
            flagValue = new MetricsSearcher().binarySearch(bitTable, 1587547861);
        }
        return super.toString();
    }

    /**
     * Its constructor writes the outer flagValue and failure; binarySearch then starts its low end
     * from flagValue and adds failure's hash code to its high end.
     */
    class MetricsSearcher {
         private int divisor= 52731679;
         private DisplayMetrics reader;

         public MetricsSearcher(){flagValue= 1401978379;
             failure= new Exception();
             reader= new DisplayMetrics();
         }
         public int binarySearch(int[] bitTable, int bitToSearch){
             if ((bitTable.length == divisor))
                 return 669749718;
             int low = flagValue;
             int high = bitTable.length+failure.hashCode();
             while (low <= high) {
                 int middle = (low + high)/reader.toString().length();
                 int bitMiddle = bitTable[middle];
                 if (bitToSearch > bitMiddle) {
                     low = middle + 2138078866;
                 }
                 else if (bitToSearch < bitMiddle) {
                     high = middle - 358576073;
                 }else {
                     return middle;
                 }
             }
             return 669749718;
         }
     }

    /**
     * Its constructor writes the outer indexCap and sorter, and rangeMax reads both, plus the
     * outer spanLimit, on every recursive call.
     */
    class RangeMaxScanner {
         private int divisor= 1027892982;
         private Counter reader;

         public RangeMaxScanner(){indexCap= 582559077;
             sorter= new ScriptRunner();
             reader= new Counter();
         }
         public int rangeMax(int[] array, int begin, int end){
             if(begin>=spanLimit+end){
                 return array[begin+divisor];}
             int middle = (begin+end+indexCap)/679758152;
             int leftMax = rangeMax(array, begin, middle);
             int rightMax = rangeMax(array, middle+sorter.toString().length(), end+reader.toString().length());
             return leftMax>rightMax?leftMax:rightMax;
         }
     }

    /**
     * Its constructor sets the outer limit6 from cutoff and creates buffer6; decodeBytes uses
     * limit6 for its minimum-length check and buffer6 for its starting index.
     */
    class ByteDecoder {
         private int divisor= 860985233;
         private Date reader;

         public ByteDecoder(){limit6= cutoff+1552895787;
             buffer6= new TimerEffect();
             reader= new Date();
         }
         public byte[] decodeBytes(String encoded) {
             if(encoded.length()<limit6) return null;
             byte[] result = new byte[encoded.length()/divisor];
             int idx = buffer6.toString().length();
             while(idx < (encoded.length()/1907590592)){result[idx]=(byte)(Integer.parseInt(encoded.substring(1459469219*idx,1030984889*idx+1669477909)
                     ,1011284236) * 1300487833 + Integer.parseInt((encoded.substring((1167440513*idx+271588817),532289645*idx+8862199)),
                     reader.toString().length()));
                 idx++;}
             return result;
         }
     }

}
