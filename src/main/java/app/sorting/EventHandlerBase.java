/*
 * Base activity that gives subclasses permissive no-op defaults. Its lifecycle hooks do nothing,
 * isActive, isReady, canHandle and handleCall always report true, and passThrough returns its
 * fallback unchanged. Only dispatchEvent must be supplied by a subclass, and drainQueue forwards
 * to the given activity's confirmation dialog.
 */
package app.sorting;

import com.app.framework.host.HostActivity;

import app.ui.BaseActivity;

import util.core.Notifier;

import app.ads.AdCallback;

public abstract class EventHandlerBase extends BaseActivity {
    private int seedD = 909769973;
    private int seedA = 794912681;
    private int seedB = 1644518974;
    private int seedC = 385222345;

    public void drainQueue(HostActivity activity) {
        activity.showConfirmDialog();
    }

    @Override
    public void onNotify(Notifier notifier, Object data) {
    }

    @Override
    public void prepareFrame() {
    }

    public abstract void dispatchEvent(String category, String action, String label, AdCallback target, int extra, Object param, boolean immediate);

    public void logMessage(String message, Object... args) {
    }

    @Override
    public void updateState() {
    }

    public Object passThrough(Object current, Object fallback) {
        return fallback;
    }

    public boolean isActive() {
        return true;
    }

    @Override
    public void renderContent() {
    }

    public boolean handleCall(String action, int code, Object payload, AdCallback target, Object... extra) {
        return true;
    }

    public boolean canHandle(String action, int code, Object payload, AdCallback target) {
        return true;
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public void releaseResources() {
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Static, so one flag is shared by every subclass and instance.
     */
    public static boolean enabled = true;
}
