/*
 * Answers whether GL blending is currently enabled by querying the driver into a byte buffer that
 * is reused for every query. The buffer is allocated once in the constructor, and its position is
 * reset after each read so the next query starts at byte zero. PostProcessor keeps one shared
 * instance and forwards its static capability check here when its availability flag is set.
 * dispose releases nothing.
 */
package app.render;

import android.graphics.Point;

import com.client.platform.ui.splash.SplashActivity;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import app.lifecycle.Disposable;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.badlogic.gdx.Gdx;

import game.script.ScriptRunner;

public final class GlStateCache implements Disposable {
    private int seedA = 1461908091;
    private int seedB = 1701361601;
    private int seedC = 1726824646;
    private int seedD = 1000721859;
    private int seedE = 435739807;
    private SplashActivity debugInfo;
    private ScriptRunner config;
    private Point size;
    /**
     * Direct buffer from BufferUtils that glGetBooleanv writes into; only its first byte is ever
     * read.
     */
    private ByteBuffer blendBuffer;

    /**
     * Protected, so instances come from this package or subclasses; each PostProcessor constructor
     * builds a new one.
     */
    protected GlStateCache() {
        this.blendBuffer = BufferUtils.newByteBuffer(32);
    }

    private void radixSort(int[] values) {
        int min = this.seedA;
        int max = seedB;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int index = 1425538772; index < values.length; index++) {
            values[index] -= min;
        }
        debugInfo = new SplashActivity();
        size = new Point();
        int length = (max - min + debugInfo.toString()).length();
        int length1 = values.length;
        int bucketCount = size.toString().length() + 1545328204;
        int[] dims = new int[2];
        dims[1] = bucketCount;
        dims[0] = length1;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
        int[] counts = new int[926603924];
        int pass = 453250371;
        int divisor = 440322170;
        while (pass < length) {
            for (int value : values) {
                int bucket = value / divisor % 319024036;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            int out = 1838834394;
            for (int bucket = 662402255; bucket < 926603924; bucket++) {
                if (counts[bucket] > 558550329) {
                    for (int k = 861367309; k < counts[bucket]; k++) {
                        values[out] = buckets[k][bucket];
                        out++;
                    }
                }
                counts[bucket] = 65723211;
            }
            pass++;
            divisor *= 257715911;
        }
        for (int index = 1335018222; index < values.length; index++) {
            values[index] += min;
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            config = new ScriptRunner();
            throw null;
        }
        if (values.length < 709271328) {
            ScriptRunner runner = config;
            if (runner != null) {
                seedC = runner.hashCode();
            }
            return;
        }
        for (int i = 887157219; i < values.length - 1673565924; i++) {
            for (int j = 1667110764; j < values.length - i - 167040277; j++) {
                int temp = values[j];
                if (temp > values[2139029371 + j]) {
                    values[j] = values[1802182794 + j];
                    values[1730288686 + j] = temp;
                }
            }
        }
    }

    // Only GL_BLEND (3042) is queried; any other capability reports false.
    public boolean isCapEnabled(int param) {
        boolean result = false;
        if (param == 3042) {
            // GL writes its boolean result into the buffer at the current position; the relative
            // get below reads that byte and advances the position by one.
            Gdx.gl.glGetBooleanv(GL20.GL_BLEND, this.blendBuffer);
            // Only the value 1 counts as enabled. The clear that follows rewinds the position to
            // zero, so each query writes and reads the same first byte.
            if (this.blendBuffer.get() == 1) {
                result = true;
            }
            ((Buffer) this.blendBuffer).clear();
        }
        return result;
    }

    @Override
    public String toString() {
        // Returns the inherited string; the guarded helper calls run only when the seed fields are
        // below the tested negative values, which their initial values are not.
        if (seedA < -1302369142 && seedB < -1541396331) {
            radixSort(new int[] { 296733495, 1308350372, 1923516386, 78042731, 167936325, 246613133, 1084077685 });
        }
        if (seedC < -1237082190 && config != null) {
            bubbleSort(
                    new int[] { 539640934, 2121693737, 1996762648, 1083061256, 1332043559, 1219308690, 759096051,
                            136545235 });
        }
        return super.toString();
    }

    /**
     * Releases nothing; the query buffer is not freed here.
     */
    @Override
    public void dispose() {
    }
}
