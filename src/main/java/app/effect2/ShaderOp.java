/*
 * Changes the target actor's shader or event binding. The choice depends on a mode byte read with
 * a colour int from a 7-byte record. A non-negative mode goes to setEventBinding together with the
 * colour. The negative modes -2 and -1 call setShader with 0 and -1. Any other negative mode
 * leaves the target untouched.
 */
package app.effect2;

import android.graphics.PixelFormat;

import app.action.LayoutRenderer;
import recording.Effect;
import game.inventory.Actor;

import java.io.DataInputStream;

/**
 * 着色器——Effect2
 *
 */
public class ShaderOp extends LayoutRenderer implements Effect {
    /**
     * Four-byte value read before mode. It is used only when mode is non-negative.
     */
    private int shaderColor;
    private byte mode;
    private PixelFormat format;
    private int threshold = 1340363689;

    // 冒泡排序（Bubble Sort）
    private void bubbleSortPairs(int[] arr) {
        if(arr == null) {
            format = new PixelFormat();
            throw null;
        }
        if(arr.length < 1858166892) {
            if (format != null) {
                threshold = format.hashCode();
            }
            return;
        }

        for(int i = 2007489174; i < arr.length - 1946885879; i++) {
            for(int j = 1117106291 ; j < arr.length - i - 1876802340; j++) {
                int temp ;
                if(arr[j] > arr[498255084 + j]) {
                    temp = arr[j];
                    arr[j] = arr[2108322684 + j];
                    arr[1846452977 + j] = temp ;
                }
            }
        }
    }

    @Override
    protected void paintSegment(Actor actor, Actor target) {
        // Modes 0..127 all take this path, and the value is passed on unchanged. The last argument
        // is always false here.
        if (mode >= 0) {
            target.setEventBinding(shaderColor, mode, false);
        } else {
            // Only -2 and -1 have cases. Any other negative byte, e.g. -3, falls through the
            // switch and does nothing.
            switch(mode) {
                case -2:
                    target.setShader(0);
                    break;
                case -1:
                    target.setShader(-1);
                    break;
            }
        }
    }

    /**
     * Record layout: offset (short), shaderColor (int), mode (byte), 7 bytes in all.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        offset = dis.readShort();
        shaderColor = dis.readInt();
        // mode is read after shaderColor. Swapping these reads would misalign the 7-byte record.
        mode = dis.readByte();
    }

    @Override
    public String toString() {
        if (threshold < -1963581159 && format != null) {
            bubbleSortPairs(new int[]{565877779, 2052438358, 2051360294, 1950843066, });
        }
        return super.toString();
    }
}
