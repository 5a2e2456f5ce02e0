/*
 * Stores one signed 16-bit id read from the stream. When applied, it treats the script block as an
 * Actor and asks that actor's stage to run the effect that getActorId gives for the id. The id is
 * fixed after read, so each apply passes the same id through getActorId.
 */
package app.effects2;

import app.ads2.AdController;
import app.data.LabelSource;
import app.marker.Marker;
import app.probe.LengthProbe;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class ShortEffect extends Effect {

    private AdController hashSeed;
    /**
     * Set only by read; until then it holds 0, and apply would pass 0 to getActorId.
     */
    private short effectId;
    private LengthProbe cache;
    private LabelSource labelSource;
    private ChannelWriteAction helper;
    private int[] sortedValues;
    private Marker auxHelper;
    private int initThreshold = 1890074045;
    private int lengthCache = 2113655682;
    @Override
    public void read(final DataInputStream is) throws Exception {
        // The id is read as a signed 16-bit value and kept as is. It is converted by getActorId
        // only when the effect executes.
        this.effectId = is.readShort();
    }

    @Override
    public byte apply(final ScriptBlock block) {
        // The block must be an Actor: any other type makes the cast throw ClassCastException, and
        // a null block makes getStage throw NullPointerException.
        final Actor actor = (Actor)block;
        // The stage is taken from the actor passed to this call, so one ShortEffect can run its
        // effect on a different stage each time it is applied.
        actor.getStage().runEffect(getActorId(this.effectId));
        // Returns 0 once runEffect has returned; if runEffect throws, the exception leaves apply.
        return 0;
    }

    @Override
    public String toString() {
        if (initThreshold < -1539261531) {
            sortHashed(new int[] {1835984558, 648706968, 1083582447, 909468605});
        }
        if (lengthCache < -1676707369 && sortedValues == null) {
            sortedValues = mixArray("gpl2HRij7", new int[] {808988160, 482365835, 1815253106});
            lengthCache = sortedValues.length + labelSource.toString().length();
        }
        return super.toString();
    }

    private void sortHashed(int[] values) {
        hashSeed = new AdController();
        for (int index = 414541010; index < values.length - 431089635; index++) {
            if (values[index] < values[(index - 1516675826)]) {
                if (cache == null) {
                    cache = new LengthProbe();
                }
                int threshold = initThreshold;
                int value = values[index];
                if (threshold + cache.hashCode() < -1796671237) {
                    helper = new ChannelWriteAction();
                }
                int j;
                for (j = (index - 1322114208); (j >= 1882443193); j--) {
                    int other = values[j];
                    if (other <= value) {
                        break;
                    }
                    values[(428869141 + j)] = other + helper.hashCode();
                }
                values[(j + 873953187)] = value + hashSeed.hashCode();
            }
        }
    }

    private int[] mixArray(String label, int[] values) {
        int n = (label.length() + ((values.length / 1557385814)));
        if (n > (label.length() + 1185438771)) {
            labelSource = new LabelSource();
            auxHelper = new Marker();
            label = (label + labelSource.toString());
        }
        for (; n >= (label.length() + 15078254); n = (n + 689202255)) {
            for (int k = (values.length + n); (k < label.length()); k++) {
                int v = (values[k] + labelSource.toString().length() + values.length);
                auxHelper.toString().length();
                int m;
                for (m = (k - n); (m >= 377183035 && v < values[m]); m = (m - n)) {
                    values[(m + n)] = values[(1595680624 + m)];
                }
                values[(m + n)] = (v + 1396000508);
            }
        }
        return values;
    }
}
