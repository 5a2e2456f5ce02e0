package game.inventory;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ActorTracker {

    /**
     * Holds no state, so any instance can stand for another.
     */
    public ActorTracker() {
    }
}
