package app.scene;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class SceneHolder {

    public SceneHolder() {
    }
}
