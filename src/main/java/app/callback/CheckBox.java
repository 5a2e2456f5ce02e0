package app.callback;

import app.effect.AbstractSortTask;
import app.effect.ErrorHolder;
import app.script.ScriptRunner;

/**
 * Script callback for the frame-flag-checked event of a control: calls the named script
 * function with (sender, frame info).
 */
public class CheckBox extends AbstractSortTask {
    private ScriptRunner host;
    private String methodName;

    public CheckBox(ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void process(Object sender, ErrorHolder info) {
        // Script errors are printed and swallowed, so a failing handler never propagates into the
        // code that posted the event.
        try {
            host.callFunction(methodName, sender, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
