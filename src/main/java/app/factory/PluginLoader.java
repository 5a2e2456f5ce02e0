package app.factory;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class PluginLoader {

    public PluginLoader() {
    }
}
