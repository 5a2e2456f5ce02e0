package app.callback;

import app.effect.ControlledSortEngine;
import app.effect.GroupHandler;
import app.script.ScriptRunner;

/**
 * Script callback for the control-added and control-removed events: calls the named script
 * function with (sender, event args holding the control).
 */
public class ResourceRef extends GroupHandler {
    private ScriptRunner host;
    private String methodName;

    public ResourceRef(ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void onControl(Object sender, ControlledSortEngine control) {
        // The arguments do not say whether the control was added or removed; register different
        // function names to tell them apart.
        try {
            host.callFunction(methodName, sender, control);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
