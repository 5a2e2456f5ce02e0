package loading;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered chain of load steps: dispatch runs every listener in the order it was added.
 */
public class Holder {

    private List<StepListener> listeners = new ArrayList<StepListener>();

    public void addListener(StepListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs on the caller's thread in insertion order; an exception in one listener stops the rest.
     */
    public void dispatch(SpawnParams params, float start, float end, int slot) {
        for (StepListener listener : listeners) {
            listener.onStep(params, start, end, slot);
        }
    }

    /**
     * Empties the chain; listeners added after this still run on the next dispatch.
     */
    public void dispose() {
        listeners.clear();
    }
}
