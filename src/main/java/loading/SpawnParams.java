package loading;

/**
 * Told the progress (a percentage) of a scene load as its steps finish.
 */
public interface SpawnParams {
    /**
     * A percentage, so values run from 0 to 100.
     */
    void setProgress(int progress);
}
