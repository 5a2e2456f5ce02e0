package app.engine;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class GameApp {

    public GameApp() {
    }
}
