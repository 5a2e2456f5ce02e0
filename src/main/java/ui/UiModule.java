/*
 * Each overridden base-activity hook forwards to one abstract method: releaseResources calls
 * onStart, prepareFrame calls onResume, renderContent calls onPause, updateState calls onStop,
 * applyChanges calls onFocus, and loadAssets calls onClick. getTitle returns getType, and
 * dispatchMessage and onNotify pass their arguments straight through. A subclass therefore
 * implements only the abstract names and never overrides the base hooks.
 */
package ui;

import android.view.ViewGroup;

import app.ui.BaseActivity;
import com.app.framework.host.HostActivity;
import util.core.Notifier;

/**
 * The display module: the host finds it among its modules, hands it the main layout's content and
 * footer containers and its status messages. It carries the host's module hooks over to the names
 * its subclasses implement.
 */
public abstract class UiModule extends BaseActivity {
    /**
     * This stays null until setListener or setHost runs, so subclasses must not read it before the
     * host has registered.
     */
    protected HostActivity activity;

    public abstract void onMessage(String message);

    public abstract Object onEvent(Object key, Object... args);

    public abstract void setContainer(ViewGroup container);

    public abstract void attachBanner(ViewGroup container);

    public abstract void onInvoke(Notifier notifier, Object data);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onFocus();

    public abstract void onClick();

    public abstract String getType();

    public void setHost(HostActivity hostActivity) {
        this.activity = hostActivity;
    }

    public void updateStatus(String message) {
        onMessage(message);
    }

    public void attachContent(ViewGroup content) {
        setContainer(content);
    }

    public void attachFooter(ViewGroup footer) {
        attachBanner(footer);
    }

    @Override
    public void setListener(HostActivity listener) {
        // The base class records the listener first, then the same object is kept here as the
        // host.
        super.setListener(listener);
        setHost(listener);
    }

    @Override
    public String getTitle() {
        return getType();
    }

    @Override
    public void releaseResources() {
        onStart();
    }

    @Override
    public void prepareFrame() {
        onResume();
    }

    @Override
    public void renderContent() {
        onPause();
    }

    @Override
    public void updateState() {
        onStop();
    }

    @Override
    public void applyChanges() {
        onFocus();
    }

    @Override
    public void loadAssets() {
        onClick();
    }

    @Override
    public Object dispatchMessage(Object message, Object... args) {
        return onEvent(message, args);
    }

    @Override
    public void onNotify(Notifier notifier, Object info) {
        onInvoke(notifier, info);
    }
}
