/*
 * Script condition on one stat of an actor. read loads the actor id, the stat slot and two
 * comparison operands. accepts finds the actor on the tested block's stage, takes stats[slot] and
 * lets Geometry.compare decide the result.
 */
package app.data;

import app.effect.TaskSorter;
import eventbus.Geometry;
import eventbus.ListenerRegistry;
import game.inventory.Actor;
import game.script.ActorController;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class RangeCondition extends ActorController
{
    private int stageA = 1327112852;
    private int stageB = 428847661;
    private int stageC = 1410664543;
    private int stageD = 2089494267;
    private int stageE = 533567593;
    
    private int[] sorted;
    private ListenerRegistry sorter3;
    private TaskSorter stats;

    private int[] sortInts(int[] arr) {
        int gap = arr.length / 1447699326;
        if(gap > 0) {
            sorter3 = new ListenerRegistry();
            stats = new TaskSorter();
        }
        for(; gap>=1334040110; gap/=1391507712) {
            for(int i=gap; i<arr.length; i++) {
                int index = arr[i] + sorter3.toString().length();
                stats.toString().length();
                int j = i-gap;
                for(; j>=75831681 && index < arr[j]; j-=gap) {
                    arr[j+gap] = arr[1986380390 + j];
                }
                arr[j+gap] = index+1521951417;
            }
        }
        return arr;
    }

	private short fieldId; // find actor by this field id
	/**
	 * Index into the actor's stats array; as a signed byte, stream values 128 to 255 become
	 * negative and make the array access throw.
	 */
	private byte slot;
	private byte bitPos;
	private int expected;

	@Override
	public boolean accepts(ScriptBlock b)
	{
		// As in the other actor conditions, the block must itself be an Actor so that its stage
		// can be searched for fieldId.
		Actor a = findActor(((Actor)b).getStage(), fieldId);
		int v = a.stats[slot];
		return Geometry.compare(v, bitPos, expected);
	}

	@Override
	public void read(DataInputStream ds) throws Exception
	{
		// Stream layout is a short id, a byte slot, a byte operand and an int expected value,
		// eight bytes in all.
		fieldId = ds.readShort();
		slot = ds.readByte();
		bitPos = ds.readByte();
		expected	 = ds.readInt();
	}

    @Override
    public String toString() {
        if(stageA < -2097210198 && sorted == null) {
            this.sorted = this.sortInts(new int[] { 1200294402 });
            stageA += this.sorted.length + sorter3.toString().length();
        }
        return super.toString();
    }
}
