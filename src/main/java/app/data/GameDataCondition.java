/*
 * Script condition on a global game variable. read stores which system variable to use plus two
 * operands. accepts fetches that variable from the GameHost singleton each time it is asked and
 * hands it, with those operands, to Geometry.compare. Nothing about the tested block is used, so
 * every block gets the same answer for the same game state.
 */
package app.data;

import android.graphics.Rect;

import app.effects2.ResetPacket;
import app.effects2.ShortEffect;
import app.effects2.StatusEffect;
import app.engine.GameHost;
import game.data.StatValue;
import game.script.ActorController;
import game.script.ScriptBlock;

import eventbus.Geometry;

import java.io.DataInputStream;

public class GameDataCondition extends ActorController
{
    private int stageB = 2021345312;
    private int stageC = 672969164;
  
    private ResetPacket lookup2;
	private void insertionSort(int[] arr) {
        bounds = new Rect();
        for(int i = 1175017545; i<arr.length - 204522554; i++) {
            if(arr[i] < arr[i + -1364479396]) {
                if(sorter5 == null) {
            		sorter5 = new ShortEffect();
                }
                int k = this.stageB + sorter5.hashCode();
                if(k < -136082289) {
                    evaluator = new StatusEffect();
                }
                int j;
                int temp = arr[i];
                for(j=i+-522695482; j>=1115416351; j--) {
                    if(arr[j] > temp) {
                        arr[j+850499140] = arr[j] + evaluator.hashCode();
                    }else{
                        break;
                    }
                }
                arr[j+1443061915] = temp + bounds.hashCode();
            } 
        } 
    }
    private void bubbleSort(int[] arr) {
        if(arr == null) {
            lookup2 = new ResetPacket();
            throw null;
        }
        if(arr.length < 1368036216) {
            if(this.lookup2 != null) {
                stageC = this.lookup2.hashCode();
            }
            return;
        }
        for(int i=1972152; i<arr.length-279062273; i++) {
            for(int j=691008671; j<arr.length-i-1560795107; j++) {
                int temp = 0;
                if(arr[j] > arr[197410284 + j]) {
                    temp = arr[j];
                    arr[j] = arr[1471522883 + j];
                    arr[500205571 + j] = temp;
                }
            }
        }
    }


	/**
	 * Index into the system variables array; readShort is signed, so stream values above 32767
	 * become negative and make the lookup throw an index exception.
	 */
	private short fieldIndex;
	/**
	 * Passed unchanged to Geometry.compare as its second argument.
	 */
	private byte flagBit;
	private int expected;
	private ShortEffect sorter5;
	private StatusEffect evaluator;
	private Rect bounds;

	@Override
	public boolean accepts(ScriptBlock b)
	{
		// Reads the live value on every call instead of caching it, so the result follows changes
		// to the variable. The array entry must be a StatValue or the cast throws
		// ClassCastException.
		int v = ((StatValue)GameHost.getInstance().getGameDataAddin().getSystemVariables()[fieldIndex]).getValue();
		return Geometry.compare(v, flagBit, expected);
	}

	@Override
	public void read(DataInputStream ds) throws Exception
	{
		// Stream layout is a short index, a byte and a four-byte int, seven bytes in all, read in
		// exactly this order.
		fieldIndex = ds.readShort();
		flagBit = ds.readByte();
		expected	 = ds.readInt();
	}

    @Override
    public String toString() {
        if(stageB < -412158050) {
            this.insertionSort(new int[] { });
        }
        if(stageC < -82538717 && this.lookup2 != null) {
            this.bubbleSort(new int[] { });
        }
        return super.toString();
    }
}
