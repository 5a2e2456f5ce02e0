/*
 * The test starts the app with an accelerometer added to Robolectric's shadow SensorManager, then
 * has the script build a dialog whose ok button pushes a line into a script array for each handler
 * call. After one frame shows the dialog, input is fed straight into libGDX's current
 * InputProcessor. The joined array then checks the order and the values: press, drag delta,
 * release, and key down and up on the button.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.engine.GameHost;
import app.form.UiManagerTest;
import app.script.ScriptRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

/**
 * Input as the device hands it to the running game: a press, a drag and a release and the
 * direction pad through libGDX's input processor to the handlers a script put on a dialog's
 * button, and a script's null shake callback taking the sensor listener off.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInputTest {

    @Test
    public void touchesAndKeysReachTheDialogScriptAndANullShakeCallbackStopsTheSensor() throws Exception {
        RobolectricHost host = new RobolectricHost();
        LaunchActivity activity = host.start();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer there would be no sensor to listen to, and the empty-listener
        // check at the end would prove nothing.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        host.runEngine(10);

        UiManagerTest.writeButtonDialog("9907.u", "pad");
        ScriptRunner script = GameHost.getInstance().getJsBridge();
        script.callFunction("eval", "var seen = []; function pad_onLoad(sender, e) {}"
                + "function pressed(sender, e) { seen.push('press ' + e.getMouseType()); }"
                + "function moved(sender, e) { seen.push('move ' + e.getDeltaX() + ',' + e.getDeltaY()); }"
                + "function down(sender, e) { seen.push('down ' + sender.describe()); }"
                + "function up(sender, e) { seen.push('up ' + sender.describe()); }"
                + "var pad = hs_main.getUIAddin().createDialog('9907.u'); var ok = pad.getControl('ok');"
                + "ok.addMouseUpDown('pressed'); ok.addMouseMove('moved'); ok.addKeyDown('down'); ok.addKeyUp('up'); pad.showDialog();"
                + "hs_main.setSensorEventListener(1, 'moved'); hs_main.setSensorEventListener(1, null);");
        // One frame runs so the shown dialog is in place before any input arrives.
        host.frame();

        InputProcessor input = Gdx.input.getInputProcessor();
        // Down at 110,215 and a drag to 130,230, so the move handler sees the difference 20,15.
        // Down and up report mouse types 0 and 1.
        input.touchDown(110, 215, 0, 0);
        input.touchDragged(130, 230, 0);
        input.touchUp(130, 230, 0, 0);
        // The direction pad keys reach the ok button's key handlers; describe on the sender gives
        // ok in the log.
        input.keyDown(Input.Keys.DPAD_LEFT);
        input.keyUp(Input.Keys.DPAD_LEFT);

        assertEquals("press 0,move 20,15,press 1,down ok,up ok", script.callFunction("eval", "seen.join()"));
        // Registering 'moved' and then passing null must leave the shadow SensorManager with no
        // listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
