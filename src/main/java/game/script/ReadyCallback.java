/*
 * Callback with one no-argument, void method, used to tell an object that it is ready.
 */
package game.script;

public interface ReadyCallback {
    void notifyReady();
}
