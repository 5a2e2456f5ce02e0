package layout;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class SizeHelper {

    /**
     * No state is kept, so construction does nothing.
     */
    public SizeHelper() {
    }
}
