/*
 * Callback that receives a sensor's type code and its latest reading values.
 */
package Cyberix;

public interface SensorListener {

    void onSensorChanged(final int sensor_type, final float[] values);

}
