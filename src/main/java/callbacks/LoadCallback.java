package callbacks;

/**
 * Asset loading step that GameRenderer runs once, after the splash and before the engine starts.
 */
public interface LoadCallback {
	public void load();
}
