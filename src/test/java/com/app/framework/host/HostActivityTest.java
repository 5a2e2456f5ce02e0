/*
 * Runs under Robolectric and checks how LaunchActivity's module host drives its modules and its
 * dialogs. RecordingHost swaps the host's modules for RecordingModule, whose host callbacks each
 * append a name to the static calls list, so one test can compare the whole call order against the
 * activity lifecycle. The other tests build a plain LaunchActivity, idle the main looper so posted
 * dialogs appear, press a button on the latest AlertDialog through click, then check the answers
 * received or whether the activity is finishing. Because calls is static and shared by every test,
 * a test that reads it must clear it first.
 */
package com.app.framework.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import app.rewardedads.RewardedAdModule;
import app.sorting.EventHandlerBase;
import app.ui.BaseActivity;

import com.app.LaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import util.core.Notifier;

/**
 * The module host under LaunchActivity: the activity's lifecycle handed to every module, the
 * game's message box, and the exit and confirm dialogs that end the game.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    /**
     * Static because the host is handed only RecordingModule's class, so the modules it makes have
     * no reference to the test to record into; it outlives each test, hence the clear at the start
     * of the lifecycle test.
     */
    static final List<String> calls = new ArrayList<>();

    /** A module that writes down what the host calls on it. */
    public static class RecordingModule extends BaseActivity {
        /**
         * Passes the listener on to BaseActivity before recording, and the recorded name is the
         * first entry in the expected order.
         */
        public void setListener(HostActivity listener) {
            super.setListener(listener);
            calls.add("setListener");
        }

        public void applyChanges() {
            calls.add("applyChanges");
        }

        public void releaseResources() {
            calls.add("releaseResources");
        }

        public void prepareFrame() {
            calls.add("prepareFrame");
        }

        public void renderContent() {
            calls.add("renderContent");
        }

        public void updateState() {
            calls.add("updateState");
        }

        public void dispose() {
            calls.add("dispose");
        }

        /**
         * Records both codes, so onActivityResult(3, 1, null) on the host shows up as "result 3 1"
         * between prepareFrame and renderContent.
         */
        public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
            calls.add("result " + requestCode + " " + resultCode);
        }

        public String getTitle() {
            return null;
        }

        public void loadAssets() {
        }

        public void onNotify(Notifier notifier, Object data) {
        }
    }

    /** LaunchActivity with the recording module in place of its own modules. */
    public static class RecordingHost extends LaunchActivity {
        @Override
        public void setModuleClasses(Class<?>[] moduleClasses) {
            // Ignores the classes passed in, so RecordingModule, followed by a null entry, is all
            // the host is given.
            super.setModuleClasses(new Class<?>[]{RecordingModule.class, null});
        }
    }

    /**
     * Runs the work queued on the main looper, so a dialog shown through posted work exists before
     * it is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes an AlertDialog.BUTTON_* constant; fails at once if the latest dialog is not showing,
     * and idles after the click so the button's effects have landed before the caller asserts.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void everyModuleFollowsTheActivityLifecycle() {
        calls.clear();
        // setup runs create, start and resume; the expected list is those callbacks, the forwarded
        // result, then the ones from pause, stop and destroy, after which findModule finds
        // nothing.
        ActivityController<RecordingHost> controller = Robolectric.buildActivity(RecordingHost.class).setup();
        controller.get().onActivityResult(3, 1, null);
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("setListener", "applyChanges", "releaseResources", "prepareFrame",
                "result 3 1", "renderContent", "updateState", "dispose"), calls);
        assertNull(controller.get().findModule(RecordingModule.class));
    }

    @Test
    public void withoutAnAdModuleTheGamesAdCallsAnswerNo() {
        // Only created; RecordingHost holds no ad module, so isSupported, reportEvent and
        // trackEvent all answer false.
        ActivityController<RecordingHost> controller = Robolectric.buildActivity(RecordingHost.class).create();
        RecordingHost host = controller.get();

        assertFalse(host.isSupported());
        assertFalse(host.reportEvent("video", 1, null, null));
        assertFalse(host.trackEvent("video", 1, null, null));

        // After destroy the host has no modules left to search.
        controller.destroy();
        // Called after destroy, where a throw would fail the test.
        host.logDebug("level_done");
        assertFalse(host.isSupported());
    }

    @Test
    public void theMessageBoxReportsTheButtonPressed() {
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        List<Object> answers = new ArrayList<>();

        // The first box gets the positive button and the second the negative; the answers [0, 1]
        // show positive reported as 0 and negative as 1.
        host.notifyEvent("Save the game?", "Save", answers::add);
        idle();
        assertEquals("Save the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        host.notifyEvent("Leave?", "Leave", answers::add);
        idle();
        click(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList(0, 1), answers);
    }

    @Test
    public void theExitDialogEndsTheGameOnOk() {
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();

        // onExit only shows the dialog, so the activity is not finishing until OK is pressed.
        host.onExit();
        idle();
        assertFalse(host.isFinishing());
        click(AlertDialog.BUTTON_POSITIVE);

        assertTrue(host.isFinishing());
    }

    @Test
    public void theAdModulesConfirmDialogEndsTheGameOnlyOnOk() {
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        // The stock LaunchActivity holds a RewardedAdModule; each drainQueue call brings up its
        // confirm dialog, the first answered with cancel, which leaves the activity running, the
        // second with OK, which finishes it.
        EventHandlerBase adModule = (EventHandlerBase) host.findModule(RewardedAdModule.class);

        adModule.drainQueue(host);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(host.isFinishing());

        adModule.drainQueue(host);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
    }
}
