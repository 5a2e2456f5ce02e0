package app.callback;

/**
 * Callback object the host activity may offer to the game script (GameHost.getHostCallback).
 */
public interface HostCallback {
}
