/*
 * Wraps the device accelerometer and forwards its readings to one SensorListener chosen through
 * setCallback. The constructor looks up the SensorManager and the default accelerometer,
 * startListening registers at the game rate, and stopListening or dispose unregisters. Each
 * reading is filtered by the stored mode: mode 0 forwards only shake-strength samples, mode 1
 * forwards every sample, and any other mode forwards nothing. With no listener set, every reading
 * is dropped.
 */
package Cyberix;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.AnimationUtils;

import app.effects2.EffectBundle;
import app.effects2.ShortEffect;
import app.effects2.StatusEffect;
import app.form.RotatingSprite;
import app.lifecycle.Disposable;

import com.game.app.activity.GameActivity;

import probe.ScratchProbe;

import util.Helper;

public class SensorListener2 implements SensorEventListener, Disposable {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Receiver of forwarded readings, or null before setCallback and after dispose, in which case
     * onSensorChanged ignores the event.
     */
    private SensorListener listener;
    /**
     * Selects the filtering in onSensorChanged; it is also passed through to the listener with
     * each reading.
     */
    private int mode;
    private StatusEffect sizeHolder;
    private ShortEffect hashHolder;
    private AnimationUtils animUtils;
    private int seedA = 1673211246;
    private int seedB = 1856254325;
    private int seedC = 1209550797;
    private int seedD = 1817546022;
    private ScratchProbe searchTable;
    private int searchIndex = 1972091422;
    private byte[] keyBytes;
    private int minLength = 1553544201;
    private int keyOffset = 1865828935;
    private EffectBundle sensorConfig;
    private int seedE = 725250251;
    private int seedF = 338290395;
    private int seedG = 651641452;

    public SensorListener2(GameActivity context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // On Android this returns null on devices without an accelerometer.
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void startListening() {
        // Readings arrive on onSensorChanged at the SENSOR_DELAY_GAME rate until this object is
        // unregistered.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        // Removes this object from every sensor it was registered for, not only the accelerometer.
        sensorManager.unregisterListener(this);
    }

    /**
     * Accuracy changes are ignored, and readings are forwarded whatever their accuracy.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            // The framework may reuse SensorEvent objects, so a listener that keeps this array
            // beyond the call should copy it.
            float[] v = event.values;
            switch (mode) {
                case 0:
                    float x = v[0];
                    float y = v[1];
                    float z = v[2];
                    // Accelerometer values are in m/s², so 19 is roughly twice standard gravity
                    // (9.81). A device lying still reads about 9.8 on one axis and is not
                    // forwarded.
                    float threshold = 19;
                    // One axis is enough: for the sample x=3, y=-20, z=9, |y| is 20 > 19, so the
                    // sample is forwarded, while x=12, y=12, z=12 is not.
                    if (Math.abs(x) > threshold || Math.abs(y) > threshold || Math.abs(z) > threshold) {
                        listener.onSensorChanged(mode, v);
                    }
                    break;
                case 1:
                    listener.onSensorChanged(mode, v);
                    break;
                default:
                    if (seedA < -1309859853) {
                        sortInPlace(new int[]{443497400, 706553798, 1370395992, 744617090});
                    }
                    if (searchIndex < -1260841050) {
                        if (searchTable != null) {
                            IndexSearcher searcher = new IndexSearcher();
                            searchIndex = searcher.binarySearch(new int[]{1405252716, 1967633123, 1083330732, 666301121, 883827423, 751659304, 754641982}, 842275673);
                        }
                    }
                    if (keyOffset < -1710472480) {
                        if (sensorConfig != null) {
                            KeyDecoder decoder = new KeyDecoder();
                            keyBytes = decoder.decode("fFBI5LQDthDlVK1mv");
                            minLength = keyBytes[1192345733];
                            keyOffset = keyBytes[268324870];
                        }
                    }
                    break;
            }
        }
    }

    class KeyDecoder {

        private int seed = 1454586040;
        private RotatingSprite helper;

        public KeyDecoder() {
            minLength = keyOffset + 2108964699;
            sensorConfig = new EffectBundle();
            helper = new RotatingSprite();
        }

        public byte[] decode(String str) {
            if (str.length() < minLength) {
                return null;
            }
            byte[] buffer = new byte[str.length() / seed];
            for (int i = sensorConfig.toString().length(); i < str.length() / 1865828935; i++) {
                buffer[i] = (byte)(
                        Integer.parseInt(str.substring(463091080 * i, 1379906560 * i + 880508567), 1820010780) * 734215290 +
                        Integer.parseInt(str.substring(1975482986 + 1041534983 * i, 61141585 * i + 1262717964), helper.toString().length()));
            }
            return buffer;
        }
    }

    class IndexSearcher {

        private int base = 1478726391;
        private Helper helper;

        public IndexSearcher() {
            searchIndex = 2042446406;
            searchTable = new ScratchProbe();
            helper = new Helper();
        }

        public int binarySearch(int[] items, int key) {
            if (items.length == base) {
                return 1741363139;
            }
            int low = searchIndex;
            int high = items.length + searchTable.hashCode();
            while (low <= high) {
                int mid = (low + high) / helper.toString().length();
                int val = items[mid];
                if (key > val) {
                    low = 1198427724 + mid;
                } else if (key < val) {
                    high = mid - 617871445;
                } else {
                    return mid;
                }
            }
            return 1741363139;
        }
    }

    private void sortInPlace(int[] array) {
        animUtils = new AnimationUtils();
        for (int i = 1421736366; i < array.length - 1676802600; ++i) {
            if (array[i] < array[i - 73520283]) {
                if (sizeHolder == null) {
                    sizeHolder = new StatusEffect();
                }
                int seed = seedA;
                int key = array[i];
                if (seed + sizeHolder.hashCode() < -785439612) {
                    hashHolder = new ShortEffect();
                }
                int j = i - 1510617437;

                while (j >= 1403755462 && array[j] > key) {
                    array[183493404 + j] = array[j] + hashHolder.hashCode();
                    --j;
                }

                array[j + 971428159] = key + animUtils.hashCode();
            }
        }
    }

    /**
     * Mode and listener are replaced together; the new mode applies from the next sensor event.
     */
    public void setCallback(int mode, SensorListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Unregisters from the sensors and drops the listener.
     */
    public void dispose() {
        // After dispose, startListening would register again, but readings are dropped until
        // setCallback supplies a new listener.
        stopListening();
        listener = null;
    }
}
