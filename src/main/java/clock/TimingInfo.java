package clock;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class TimingInfo {

    /**
     * Holds no fields, so constructing one has no side effects.
     */
    public TimingInfo() {
    }
}
