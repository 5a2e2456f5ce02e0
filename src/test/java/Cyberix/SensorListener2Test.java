/*
 * Tests that the activity's sensor registration delivers accelerometer samples to a script
 * callback. Robolectric's shadow SensorManager holds a fake accelerometer and pushes built events
 * to the registered listeners. The callback collects the value arrays it receives so each test can
 * count them.
 */
package Cyberix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.app.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Shake input as the script side asks for it (GameActivity.setSensorEventListener): mode 0 passes
 * only samples past about twice gravity, mode 1 every sample, a null callback stops delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListener2Test {

    private LaunchActivity activity;
    private SensorManager manager;
    private Sensor accelerometer;
    private final List<float[]> received = new ArrayList<>();
    /**
     * The mode argument is ignored, so only the delivered values are checked.
     */
    private final SensorListener callback = (mode, values) -> received.add(values);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
        manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registering the shadow sensor lets the activity find an accelerometer to listen to.
        shadowOf(manager).addSensor(accelerometer);
    }

    private void sample(float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, z}).build();
        // Sends the event to every listener currently registered with the manager.
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    @Test
    public void modeZeroDeliversShakesOnly() {
        activity.setSensorEventListener(0, callback);

        // A sample near gravity (9.8) and one of magnitude 19 are both dropped. Magnitude 20 is
        // delivered even though its value is negative.
        sample(0f, 9.8f, 0f);
        sample(0f, 0f, -19f);
        sample(-20f, 0f, 0f);

        assertEquals(1, received.size());
        // The value arrives unchanged, sign included.
        assertEquals(-20f, received.get(0)[0], 0f);
    }

    @Test
    public void modeOneDeliversEverySampleUntilTheCallbackIsCleared() {
        activity.setSensorEventListener(1, callback);
        sample(0f, 9.8f, 0f);
        // Clearing the callback means the later sample of 30 is not delivered.
        activity.setSensorEventListener(1, null);
        sample(0f, 30f, 0f);

        assertEquals(1, received.size());
    }
}
