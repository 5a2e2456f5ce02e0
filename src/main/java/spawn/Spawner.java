package spawn;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Spawner {

    /**
     * Carries no state; two instances are never equal to each other.
     */
    public Spawner() {
    }
}
