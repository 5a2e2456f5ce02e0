/*
 * Tests run a started engine and drive CountdownTimer objects made by TimerManager.addTimer,
 * either through host frames or by calling tick directly. Start times are set relative to
 * System.currentTimeMillis, so a timer is already partly or fully elapsed when the test looks at
 * it. The save test compares each timer's writeTo bytes before saving and after reloading, so the
 * round trip must keep every byte of the record.
 */
package app.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cyberix.RecordCache;

import app.effect.UiControl;
import app.engine.GameHost;
import app.script.ScriptRunner;

import com.app.RobolectricHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The countdown timers add-in of the running engine: a bound label shows the time left in its
 * pattern, expiry reaches the named script function through the engine's frame loop, and the
 * timers survive a save and load of their record.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

    private static GameHost startedGame(RobolectricHost host) throws Exception {
        // A new process: no record store left from an earlier test's (deleted) files directory.
        RecordCache.reset();
        host.start();
        // The engine is run before GameHost.getInstance is read, and every test takes its timer
        // add-in and script bridge from that instance.
        host.runEngine(10);
        return GameHost.getInstance();
    }

    @Test
    public void anExpiredTimerCallsItsScriptFunctionFromTheFrameLoop() throws Exception {
        RobolectricHost host = new RobolectricHost();
        GameHost game = startedGame(host);
        ScriptRunner script = game.getJsBridge();
        script.callFunction("eval", "var expiredAfter = -1; function onTimeUp(timer, seconds) { expiredAfter = seconds; }");
        TimerManager timers = game.getTimerAddin();

        // A 2-second timer started 3 seconds ago.
        CountdownTimer timer = timers.addTimer(4, 2, false, 0, System.currentTimeMillis() - 3000, "onTimeUp");
        // The 400 frames give the frame loop time to find the timer run out and call onTimeUp.
        // seconds arrives as 3, the time since the start, not the 2-second length.
        host.run(400);

        assertEquals(3, ((Number) script.callFunction("eval", "expiredAfter")).intValue());
        assertTrue(timer.isStopped());
    }

    @Test
    public void aBoundLabelShowsTheTimeLeftInItsPattern() throws Exception {
        GameHost game = startedGame(new RobolectricHost());
        // 3725 seconds is 1 h 2 min 5 s. With 400 ms already gone, 3724 whole seconds remain,
        // which shows as 01:02:04. The first tick returns 0 while time is left.
        CountdownTimer timer = game.getTimerAddin().addTimer(1, 3725, false, 0, System.currentTimeMillis() - 400, "onTick");
        UiControl label = new UiControl();

        timer.bindingControl(label, "hh:mm:ss");
        assertEquals(0, timer.tick());
        assertEquals("01:02:04", label.getText());

        timer.bindingControl(label, "m:s");
        timer.tick();
        // With no hour field the minutes are not wrapped: 3724 s is 62 min 4 s. Single letters
        // give no zero padding.
        assertEquals("62:4", label.getText());

        timer.bindingControl(label, "sss");
        // With the 400 ms already gone, 8 seconds shows 7 whole seconds, and 'sss' pads it to
        // three digits: 007.
        timer.setSeconds(8);
        timer.tick();
        assertEquals("007", label.getText());
    }

    @Test
    public void aRepeatingTimerStartsAgainWhenItRunsOut() throws Exception {
        GameHost game = startedGame(new RobolectricHost());
        // A repeating 1-second timer started 1.5 s ago has already run out once.
        CountdownTimer timer = game.getTimerAddin().addTimer(2, 1, true, 0, System.currentTimeMillis() - 1500, "onTick");

        // The first tick finds the repeating timer run out and returns 2, and the timer does not
        // stop. The next tick returns 0, as the second assertion shows.
        assertEquals(2, timer.tick());
        assertFalse(timer.isStopped());
        assertEquals(0, timer.tick());
    }

    @Test
    public void timersComeBackFromTheirSavedRecord() throws Exception {
        GameHost game = startedGame(new RobolectricHost());
        TimerManager timers = game.getTimerAddin();
        // Fixed start times instead of the clock keep the records the same before the save and
        // after the reload, so the byte comparison can hold.
        timers.addTimer(5, 90, true, 12, 1700000000000L, "onShopOpen");
        timers.addTimer(6, 30, false, 0, 1700000005000L, "onBoss");
        byte[] before = record(timers);

        timers.save();
        // After disposeTimers the manager holds no timers, so the later checks pass only if
        // constructing TimerStateStore reads the saved record back into this same manager.
        timers.disposeTimers();
        assertNull(timers.getTimer(5));
        new TimerStateStore();

        assertEquals(2, timers.getTimers().size());
        assertArrayEquals(before, record(timers));
    }

    private static byte[] record(TimerManager timers) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Ids 5 and 6 are the two timers added in timersComeBackFromTheirSavedRecord, written in
        // id order so both byte arrays line up.
        for (int id = 5; id <= 6; id++) {
            timers.getTimer(id).writeTo(out);
        }
        return bytes.toByteArray();
    }
}
