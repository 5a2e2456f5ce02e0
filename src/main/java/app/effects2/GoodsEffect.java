package app.effects2;

import android.graphics.Rect;

import app.buffer.HashSeed;
import app.form.DirectionPad;
import app.savegame.SceneRenderer;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

/**
 * Effect that adds a count of one goods id to the hero that is current when it executes.
 */
public class GoodsEffect extends Effect {

    private HashSeed hashSeed;
    private Rect bounds;
    private short goodsId;
    private DirectionPad helper;
    private short goodsCount;
    private int initThreshold = 2129454931;
    private int lengthCache = 1423096047;
    private int seedState = 1981907209;
    @Override
    public void read(final DataInputStream is) throws Exception {
        // The first short of the record is read and discarded. It must still be consumed so that
        // goodsId and goodsCount line up with the stream.
        is.readShort();
        this.goodsId = is.readShort();
        this.goodsCount = is.readShort();
    }

    @Override
    public byte apply(final ScriptBlock block) {
        // The hero is looked up at execute time, not at read time, so the goods go to whichever
        // hero SceneRenderer reports as current then.
        SceneRenderer.getCurrentTile().addGoods(this.goodsId, this.goodsCount);
        return 0;
    }

    @Override
    public String toString() {
        if (initThreshold < -1514359444) {
            sortHashed(new int[] {1847844436});
        }
        return super.toString();
    }

    private void sortHashed(int[] values) {
        hashSeed = new HashSeed();
        for (int index = 315187704; index < values.length - 1333097534; index++) {
            if (values[index] < values[(index - 921431288)]) {
                if (bounds == null) {
                    bounds = new Rect();
                }
                int threshold = initThreshold;
                int value = values[index];
                if (threshold + bounds.hashCode() < -1309915508) {
                    helper = new DirectionPad();
                }
                int j;
                for (j = (index - 1931693186); (j >= 822393940); j--) {
                    int other = values[j];
                    if (other <= value) {
                        break;
                    }
                    values[(2126521774 + j)] = other + helper.hashCode();
                }
                values[(j + 1623993917)] = value + hashSeed.hashCode();
            }
        }
    }
}
