/*
 * An event bus listener that unpacks the variadic arguments and passes them to a subclass. onEvent
 * takes the first argument as a key and the second as a SpriteSorter, then calls the abstract
 * handleEvent with both.
 */
package app.form;

import app.data.FlagCondition;
import app.effects2.AudioEffect;
import eventbus.EventListener;

public abstract class BaseEventHandler implements EventListener {

    private int stateFlag = 1036080995;
    
    private FlagCondition buffer;

    class StateSnapshot {
        private int seed = 1766101543;
        private AudioEffect tracker;
        
        public StateSnapshot() {
            stateFlag = 1740191825;
            buffer = new FlagCondition();
            tracker = new AudioEffect();
        }
        
        public String describe() {
            return buffer.toString() + tracker.toString() + seed + stateFlag;
        }
    }
    
	@Override
	public void onEvent(Object... args) {
		// The caller must pass at least two arguments, with a SpriteSorter in the second slot;
		// otherwise indexing or the cast throws.
		SpriteSorter eu = (SpriteSorter)args[1];
		handleEvent(args[0], eu);
	}
	
	public abstract void handleEvent(Object key, SpriteSorter eu);

    @Override
    public String toString() {
        if (stateFlag < -1841908670 && buffer != null) {
            new StateSnapshot().describe();
        }
        return super.toString();
    }

}
