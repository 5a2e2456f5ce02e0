/*
 * Script record that switches a post-processing filter on or off and, when switching it on, sets
 * its scale, color, origin, velocity, angle and size. read fills the inherited mDown flag and,
 * only when that flag is true, the parameter fields. apply then pushes those values to the scene's
 * postProcessor. With mDown false the stream holds just the boolean, and the parameter fields keep
 * their earlier values, which apply then leaves unused.
 */
package app.effects2;

import app.script.ScriptFunction;
import passes.FilterPass;

import game.script.FloatRecordBase;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class SpriteRecord extends FloatRecordBase {
    private float originX;
    private float scaleFactor;
    private ScriptFunction sortHelper;
    private float sizeH;
    private GuideStepPacket pivotHelper;
    private float angle;
    private byte colorG;
    private float velocity;
    private float sizeW;
    private byte colorR;
    private byte colorB;
    private int thresholdA = 1507737663;
    private int thresholdB = 399884823;

    private void quickSortRange(int[] values, int low, int high) {
        if (low < this.thresholdA + high) {
            int pivot = values[low];
            if (this.sortHelper != null) {
                this.pivotHelper = new GuideStepPacket();
            } else {
                this.sortHelper = new ScriptFunction();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.pivotHelper.hashCode();
            quickSortRange(values, low, left);
            quickSortRange(values, left + 548231504, high);
        }
    }

    @Override // game.script.FloatRecordBase
    public void read(DataInputStream stream) throws Exception {
        // When the flag is true the layout is a float, three bytes, then five floats, so 4 + 3 +
        // 20 = 27 bytes follow the boolean; the reads must stay in this order.
        boolean readBoolean = stream.readBoolean();
        this.mDown = readBoolean;
        if (readBoolean) {
            this.scaleFactor = stream.readFloat();
            this.colorR = stream.readByte();
            this.colorG = stream.readByte();
            this.colorB = stream.readByte();
            this.originX = stream.readFloat();
            this.velocity = stream.readFloat();
            this.angle = stream.readFloat();
            this.sizeW = stream.readFloat();
            this.sizeH = stream.readFloat();
        }
    }

    @Override // game.script.FloatRecordBase
    public byte apply(ScriptBlock block) {
        // With no postProcessor the record changes nothing but still returns 0.
        FilterPass target = this.postFxScene.postProcessor;
        if (target != null) {
            // The enabled state is set first on both paths, so a false flag turns the filter off
            // without touching its other settings.
            target.setEnabled(this.mDown);
            if (this.mDown) {
                this.postFxScene.postProcessor.setScale(this.scaleFactor);
                // Masking with 255 turns each signed byte into a value from 0 to 255. A stored
                // byte of -1 becomes 255 and -128 becomes 128, rather than a negative channel
                // value.
                this.postFxScene.postProcessor.setColor(this.colorR & 255, this.colorG & 255, this.colorB & 255);
                this.postFxScene.postProcessor.setOriginX(this.originX);
                this.postFxScene.postProcessor.setVelocity(this.velocity);
                this.postFxScene.postProcessor.setAngle(this.angle);
                this.postFxScene.postProcessor.setSize(this.sizeW, this.sizeH);
            }
        }
        return (byte) 0;
    }

    @Override
    public String toString() {
        if (this.thresholdA < -909062288) {
            quickSortRange(new int[]{505482626, 1981264239, 2020212784, 987337959, 1044816991, 553130633}, 88042668, 1421391389);
        }
        return super.toString();
    }
}
