package buckets;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class BucketHelper {

    public BucketHelper() {
    }
}
