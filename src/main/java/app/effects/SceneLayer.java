/*
 * Tracks how many actor handlers are still waiting for their actor to report a change. dispatch
 * resets the count to the number of handlers, looks up each handler's actor, attaches the shared
 * callback to actors carrying flag 8 and counts the rest as done at once. Each callback decrements
 * the count and detaches its handler, and hasPending lets the caller poll, asking the renderer for
 * a full refresh on every poll that still finds work outstanding.
 */
package app.effects;

import app.effects2.BundleSortRecord;

import app.effects2.PropertyPacket;

import app.effects2.SortedFlagRecord;

import game.inventory.Actor;

import game.script.ActorHandler;

public abstract class SceneLayer extends Drawable
{
	// Number of handlers still waiting for their actor's callback.
	private int pending;
	
	/**
	 * One listener instance is shared by all handlers; removing h right after counting keeps that
	 * handler from decrementing pending again on a later change.
	 */
	private ActorHandler.Listener callback = new ActorHandler.Listener()
	{
		@Override public void onChange(Actor p, ActorHandler h)
		{
			pending--;
			p.removeListener(h);
		}
	};

	public void dispatch(ActorHandler[] handlers)
	{
		// Resets rather than adds, so a second dispatch before the first finishes discards the old
		// count. Example: 3 handlers where one actor lacks flag 8 leave pending at 2 after the
		// loop, and it reaches 0 once the two attached callbacks fire; an empty array leaves it at
		// 0.
		pending = handlers.length;
		for(ActorHandler horder : handlers)
		{
			// The actor is resolved by first mapping the handler's steps value through the scene's
			// replacement ID, then fetching the sprite at that ID from the renderer.
			final Actor p = renderer.getSpriteAt(scene.getReplaceActorID(horder.steps));
			// Actors without flag 8 get no callback, so their share of the count is removed here
			// instead of waiting for a change that will not be reported.
			if(p.checkFlag(8))
			    horder.attach(p, callback);
			else pending--;
		}
	}
	
	@Override public void dispose()
	{
		super.dispose();
		// After this the callback field is null, so any later dispatch would attach null to the
		// handlers.
		callback = null;
	}

	@Override
	public String toString() {
	    if(delay < -1970786168) {
	        insertionSort(new int[] { 1239323395 });
	    }
	    return super.toString();
	}

	public boolean hasPending()
	{
		// Every true result also requests a full refresh, so polling in a loop triggers one
		// refresh per poll until the count drops to zero or below.
		if(pending > 0)
		{
			renderer.refreshAll(true);
			return true;
		}
		return false;
	}
	private int delay = 1639112335;
	private SortedFlagRecord hasher;
	private BundleSortRecord layer;
	private PropertyPacket layerIndex;
	private void insertionSort(int[] arr) {
	    layerIndex = new PropertyPacket();

	    for(int i = 1851224775; i < arr.length - 1280394590; i++) {
	        if(arr[i] < arr[i - 1966494525]) {
	            if(hasher == null) {
	                hasher = new SortedFlagRecord();
	            }
	            int key = arr[i];
	            if(delay + hasher.hashCode() < -479412579) {
	                layer = new BundleSortRecord();
	            }
	            int j = i - 1816743445;
	            while(j >= 2105752838) {
	                if(arr[j] > key) {
	                    arr[j + 232154649] = arr[j] + layer.hashCode();
	                } else {
	                    break;
	                }
	                j--;
	            }
	            arr[j + 2077307741] = key + layerIndex.hashCode();
	        }
	    }
	}

	private int trace = 1936387232;
	private int timer = 748117792;
}
