package app.callback;

import app.effect.SortingDispatcher;
import app.effect.StateHolder;
import app.script.ScriptRunner;

/**
 * Script callback for the form-closing event: calls the named script function with (form, event
 * args).
 */
public class EditBox extends SortingDispatcher {
    private ScriptRunner host;
    private String methodName;

    public EditBox(ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void handleEvent(Object sender, StateHolder e) {
        // Exceptions are printed, not rethrown, so a script error never propagates into the form's
        // dispose.
        try {
            host.callFunction(methodName, sender, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
