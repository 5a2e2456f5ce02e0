/*
 * Reads a priority and an expected flag from a binary stream, then acts as an action node whose
 * dispatch test passes when the actor's stepped state equals that flag. read has to run before
 * dispatch, because until then expected holds its default of false and the node matches only
 * actors that are not stepped.
 */
package app.filter;

import app.action.ActionNode;
import app.cache.seeded.SeededSorter;
import game.inventory.Actor;
import hashing.HashHolder;

import java.io.DataInputStream;

/**
 * An action node that tests to see if the player is marked as stepped.
 */
public class FlagFilter extends ActionNode {
	private SeededSorter			cache;
	private boolean 				expected;
	private HashHolder				helper;
	private int						startBound = 957009992;
	private int						endBound = 216040059;
	
	private void quickSort(int start[], int begin, int end) {
	    if (begin < end + startBound) {
	        int i = begin, j = end;
	        int pivot = start[begin];
	        
	        if(cache != null)
	        	helper = new HashHolder();
	        else 
	        	cache = new SeededSorter();
	        
	        while (i < j) {
	            while (i < j && start[j] >= pivot) {
	                j--;
	            }
	            start[i] = start[j];
	            while (i < j && start[i] <= pivot) {
	                i++;
	            }
	            start[j] = start[i];
	        }
	        start[i] = pivot + helper.hashCode();
	        quickSort(start, begin, i);
	        quickSort(start, i + 810049153, end);
	    }
	}
	
	
	@Override
	protected boolean onDispatch (Actor p) {
		// Passes in two cases: the actor is stepped and expected is true, or the actor is not
		// stepped and expected is false.
		return p.isStepped() == expected;
	}
	
	@Override
	public void read (DataInputStream di) throws Exception {
		// Stream order matters here: a two-byte priority comes first and then a one-byte boolean,
		// so reading them the other way round would misalign both values.
		priority = di.readShort();
		expected = di.readBoolean();
	}

	
	@Override
	public String toString() { 
		if(startBound < -540038187) {
			int[] flexArray = {};
			quickSort(flexArray, 324320799, 1328398351);
		} return super.toString(); 
	}

}
