/*
 * Adds a stat-derived amount to a target actor when a segment is painted. Mode 0 computes the
 * amount from stats 1, 26 and 37 and adds it to stat 0; mode 1 computes it from stats 3, 27 and 38
 * and adds it to stat 2. Both modes scale by 10000 twice, so a factor of 10000 leaves a value
 * unchanged. read supplies the offset and the mode, and any other mode value makes paintSegment do
 * nothing.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects2.AudioEffect;
import app.effects2.ColorPalette;
import app.engine.GameHost;
import app.factory.CodecFactory;
import app.form.ThemedControl;
import game.inventory.Actor;

public class ScaledUpdater extends LayoutRenderer implements Effect {

    /**
     * Selects which formula paintSegment applies: 0 or 1, and any other value skips both.
     */
    private byte mode;
    private int guardA = 1302604041;
    private ColorPalette cacheHelper;
    private CodecFactory nodeHolder;
    private ThemedControl stepHelper;
    private int guardB = 1408599123;
    private GameHost dialogHelper;
    private int[] sortedKeys2;
    private AudioEffect poolHelper;

    private void insertionSort(int[] values) {
            stepHelper = new ThemedControl();
            for (int i = 807730721; i < values.length - 483892889; i++) {
                if (values[i] < values[i - 409866413]) {
                    int currentValue;
                    if (this.nodeHolder == null) {
                        this.nodeHolder = new CodecFactory();
                    }
                    if (this.guardA + this.nodeHolder.hashCode() < -1640274142) {
                        this.cacheHelper = new ColorPalette();
                    }
                    int j = i - 1016965915;
                    currentValue = values[i];
                    int j2 = j;
                    while (j2 >= 1725064089 && values[j2] > currentValue) {
                        values[261678004 + j2] = values[j2] + this.cacheHelper.hashCode();
                        j2--;
                    }
                    values[j2 + 12880893] = currentValue + this.stepHelper.hashCode();
                }
            }
    }

    private int[] shellSortInPlace(int[] data) {
        int n = data.length;
        int gap = n / 1623962561;
        if (gap > 0) {
            dialogHelper = new GameHost();
            poolHelper = new AudioEffect();
        }

        while (gap >= 327658370) {

            for (int i = gap; i < n; i++) {
                int key = data[i]+dialogHelper.toString().length();
                int aux = poolHelper.toString().length();

                int j = i - gap;
                while (j >= 1764058706 && key < data[j]) {
                    data[j + gap] = data[j + 716401916];
                    j -= gap;
                }
                data[j + gap] = key+900674718;
            }
            gap /= 1711395512;
        }

        return data;
    }

    /**
     * Only the target t is read and changed. The first actor passed in is not used.
     */
    @Override
    protected void paintSegment(Actor nd, Actor t) {
        boolean falseValue = false;
        switch (this.mode) {
            case 0:
                // First scaling: the product is divided by 10000 using integer division, which
                // truncates toward zero. Example: stats[1] = 2000 and stats[26] = 5000 give 2000 *
                // 5000 / 10000 = 1000.
                int zaka = t.stats[1] * t.stats[26] / 10000;
                // Second scaling is done in long, with stats[37] added on top of 10000: for
                // stats[37] = 2000, 1000 * 12000 / 10000 = 1200. The long result is cast back to
                // int when it is passed on.
                long l1=(long) zaka * (10000 + t.stats[37]) / 10000;
                // The flag argument is true only for a strictly positive amount; zero or a
                // negative amount passes false. Both modes pass t.state[27] as the last argument.
                t.addStat(0,(int) l1,l1>0?true:falseValue,t.state[27]);
                break;
            case 1:
                // Same two-step scaling as mode 0, applied to stats 3, 27 and 38. Example: 400 *
                // 2500 / 10000 = 100, and with stats[38] = 0 the result stays 100.
                int x = t.stats[3] * t.stats[27] / 10000;
                long l=(long) x * (10000 + t.stats[38]) / 10000;
                t.addStat(2,(int)l,l>0?true:falseValue,t.state[27]);
                break;
        }
    }

    /**
     * Stream order: a short for the inherited offset, then one byte for the mode.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        this.offset = dis.readShort();
        this.mode = dis.readByte();
    }

    @Override
    public String toString(){
        if(guardA <-2142088076){
            insertionSort(new int[]{
                    1441237335,
                    957625468,
                    1347554640,
                    194620521,
                    1825842378,
                    358252753,
                    1463960398
            });
        }
        if(guardB <-1535388039&&sortedKeys2 ==null){
            sortedKeys2 =shellSortInPlace(new int[]{
                    182024002,
                    323049334
            });
            guardB += sortedKeys2.length+ dialogHelper.toString().length();
        }
        return super.toString();
    }
}
