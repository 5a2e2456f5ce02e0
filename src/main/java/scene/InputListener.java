package scene;

/**
 * Input handler the engine registers with the activity; the activity only stores it.
 */
public interface InputListener {
}
