package loading;

/**
 * One step of a scene load: gets the progress target, the progress range the load runs through
 * and the slot (map id) being loaded.
 */
public interface StepListener {
    /**
     * start and end bound the progress this step reports; slot is the map id.
     */
    void onStep(SpawnParams params, float start, float end, int slot);
}
