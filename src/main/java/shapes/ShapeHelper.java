package shapes;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ShapeHelper {

    /**
     * Stateless: each new instance is distinct but holds nothing.
     */
    public ShapeHelper() {
    }
}
