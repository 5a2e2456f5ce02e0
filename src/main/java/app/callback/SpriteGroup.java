package app.callback;

import app.effect.InvalidatedHandler;
import app.effect.SortEngine;
import app.script.ScriptRunner;

/**
 * Script callback for the invalidated event of a control: calls the named script function with
 * (sender, event args).
 */
public class SpriteGroup extends InvalidatedHandler {
    private ScriptRunner host;
    private String methodName;

    public SpriteGroup(ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void handleEvent(Object sender, SortEngine e) {
        // Errors are printed and dropped, so a failing script never propagates into refresh or the
        // event post.
        try {
            host.callFunction(methodName, sender, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
