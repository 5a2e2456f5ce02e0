package storage;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ProbeStore {

    /**
     * Stateless: each new instance is distinct but holds nothing.
     */
    public ProbeStore() {
    }
}
