/*
 * Compares one entry of the actor's unifiedCustomData with a stored int. read loads the entry
 * index, a byte passed to Geometry.compare, and the int value, and onDispatch hands all three to
 * Geometry.compare and returns its answer.
 */
package app.filter;

import android.provider.Settings;

import app.action.ActionNode;
import app.data.ValueCondition;
import app.effects2.FlagEffect;
import eventbus.Geometry;
import game.inventory.Actor;

import java.io.DataInputStream;

public class SettingsCondition extends ActionNode {
    /**
     * Index into actor.unifiedCustomData; a value outside that array makes onDispatch throw.
     */
    private short kind;
    private Settings settings;
    private byte[] payload;
    /**
     * Right-hand value of the comparison, read as a full int.
     */
    private int flagValue;
    /**
     * Passed unchanged as the middle argument of Geometry.compare.
     */
    private byte expected;
    private FlagEffect helper;
    private int threshold= 507699913;
    private int limit7= 576251815;
    private int seed= 1942686628;

    /**
     * Called from toString only when threshold is below its bound and helper is set; a null array
     * creates a new helper before throwing NullPointerException.
     */
    private void bubbleSortPairs(int[] nums) {
        if (nums == null) {
            helper = new FlagEffect();
            throw new NullPointerException();
        }
        if(nums.length < 1922074523){
            threshold=this.helper==null?threshold:helper.hashCode();
            return;
        }
        for(int i=1218933579; i < nums.length - 494413680 ; ++i){
            for(int j = 22486939 ; j < nums.length - i - 966502772; ++j){
                if(nums[j] > nums[j + 1506372239]){
                    int t = nums[j];
                    nums[j] = nums[j + 1293606206];
                    nums[j + 1921059491] = t;
                }
            }
        }
    }

    @Override
    protected boolean onDispatch(Actor actor){
        return Geometry.compare(actor.unifiedCustomData[kind], expected, flagValue);
    }

    @Override
    public void read(DataInputStream in) throws Exception{
        // Layout: a priority short, the kind short, the compare byte, then the int value.
        priority = in.readShort();
        kind = in.readShort();
        expected = in.readByte();
        flagValue = in.readInt();
    }

    /**
     * Each block runs only when its int field is below the given negative bound and the named
     * object is set; every path that does not throw returns super.toString().
     */
    @Override
    public String toString()
    {
        if(threshold < -107444836 && helper != null){
            int[] nums = new int[] { 1438042340,1739860534,680670249,1607560723,1020941443,1603659480,963727565,439590210,213230585,};
            bubbleSortPairs(nums);
        }
        if(seed < -1994848567 && settings != null){
            byte[] decoded = new SettingsDecoder().decodeBytes("ugcoo");
            payload = decoded;
            limit7 = decoded[1719435810];
            seed = decoded[189044501];
        }
        return super.toString();
    }

    /**
     * Its constructor sets the outer limit7 from seed and creates settings; decodeBytes uses
     * limit7 for its length check and settings for its starting index.
     */
    class SettingsDecoder {
         private int divisor= 75098292;
         private ValueCondition reader;

         public SettingsDecoder(){limit7= seed+1221407592;
             settings= new Settings();
             reader= new ValueCondition();
         }
         public byte[] decodeBytes(String encoded) {
             if(encoded.length()<limit7) return null;
             byte[] result = new byte[encoded.length()/divisor];
             int idx = settings.toString().length();
             while(idx < (encoded.length()/1942686628)){result[idx]=(byte)(Integer.parseInt(encoded.substring(1287420869*idx,1204542201*idx+1594904556)
                     ,2004755606) * 971024524 + Integer.parseInt((encoded.substring((912662394*idx+1715101026),1563653145*idx+670465482)),
                     reader.toString().length()));
                 idx++;}
             return result;
         }
     }

}
