package app.callback;

import app.effect.QuickSortTask;
import app.effect.SortEngine;
import app.script.ScriptRunner;

/**
 * Script callback for timer events of a control: calls the named script function with (sender,
 * event args).
 */
public class TimerHandle extends QuickSortTask {
    private ScriptRunner host;
    private String methodName;

    public TimerHandle(ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void process(Object sender, SortEngine e) {
        // Errors are printed and dropped; the control's timer keeps firing on later frames.
        try {
            host.callFunction(methodName, sender, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
