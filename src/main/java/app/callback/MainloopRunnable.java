package app.callback;

import app.script.ScriptRunner;

/**
 * A script function run from the UI add-in's main loop: once every msPerRun milliseconds (every
 * frame for 0) unless paused, until it is marked finished.
 */
public class MainloopRunnable implements Runnable {
    private ScriptRunner host;
    private String source;
    private int msPerRun;
    private long lastRun;
    public boolean finished;
    public boolean paused;

    public MainloopRunnable(ScriptRunner host, String source, int msPerRun) {
        this.host = host;
        this.source = source;
        this.msPerRun = msPerRun;
    }

    public boolean matches(String source) {
        return this.source.equals(source);
    }

    @Override
    public void run() {
        // A skipped call leaves lastRun alone, so after a pause it runs at once if the interval
        // has passed.
        if (paused || finished)
            return;
        long now = System.currentTimeMillis();
        // lastRun starts at 0, so the first call always runs; e.g. msPerRun 100 runs at most once
        // per 100 ms.
        if (msPerRun > 0 && now - lastRun < msPerRun)
            return;
        lastRun = now;
        try {
            host.callFunction(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
        // finished is set before host is cleared, so run returns before reaching the null host.
        finished = true;
        host = null;
    }
}
