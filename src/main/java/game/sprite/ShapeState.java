/*
 * Describes one spawn request read from sprite data and carries it out on an actor. read fills
 * four shorts in stream order, and that must happen before dispatchInput uses them. dispatchInput
 * looks up a linked actor on the actor's stage when a link index is set. It then asks the owning
 * MapData to start the item list chosen by kind and flags, with the position taken as absolute
 * because followParentFrame is passed as true.
 */
package game.sprite;

import android.graphics.PixelFormat;
import android.graphics.Rect;

import app.effect.ErrorHolder;
import app.effects2.BuffGroup;
import app.effects2.SortedFlagRecord;
import scratch.ScratchProbe;
import game.data.SkillData;
import game.inventory.Actor;
import game.logic.VariableOps;
import recording.Effect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Spawn entry read from the sprite data; spawns one item list of the owner on an actor.
 */
public class ShapeState implements Effect
{
    private short stateIndex; // used to find a linked actor
    private MapData owner;
    /**
     * Bit 1 selects mirror and bit 2 selects flipped when spawning.
     */
    private short mode;
    /**
     * Used as the layer index into the owner's frame sets.
     */
    private short kind;
    /**
     * Used as the item list index within the chosen layer.
     */
    private short flags;
    private int[] coords;
    private Rect bounds;
    private SortedFlagRecord tally;
    private IOException error;
    private PixelFormat format;
    private BuffGroup counter;
    private ScratchProbe helper;
    private ErrorHolder config;
    private int thresholdM = 54473404;
    private int thresholdN = 1209298039;
    private int hashSeedB = 2066413040;
    private int minLimit = 1637832018;
    private int maxLimit = 194451353;
    private int sizeLimit = 461110358;

    public ShapeState(MapData rbm)
    {
        owner = rbm;
    }

    private int[] mixIntoBuffer(String u, int[] a)
    {
        int gap = u.length() + a.length / 1648599792;
        if (gap > 485686563 + u.length()) {
            bounds = new Rect();
            tally = new SortedFlagRecord();
            u += bounds.toString();
        }
        while (gap >= 1897722551 + u.length()) {
            for (int i = gap + a.length; i < u.length(); i++) {
                int v = a[i] + bounds.toString().length() + a.length;
                int j = i - gap;
                tally.toString().length();
                while (j >= 1336867368 && v < a[j]) {
                    a[j + gap] = a[j + 7768078];
                    j -= gap;
                }
                a[j + gap] = v + 6733503;
            }
            gap += 866692569;
        }
        return a;
    }

    /**
     * The spawn count returned by the owner is dropped, and it is always 0 here since
     * followParentFrame is true.
     */
    public void dispatchInput(Actor actor, int xAbs, int yAbs, byte animIndex, short speed, short rotation, boolean mirrorX, int specificColor, SkillData att, short repeats, boolean ignoreCamera)
    {
        Actor linked = null;
        // -1 is the no-link value that read produces from a stored 0, so linked then stays null.
        if (stateIndex != -1)
        {
            linked = findChildByState(actor, stateIndex);
        }
        // Arguments bind by position: speed and rotation fill alpha and angle, twelve flags are
        // false, and followParentFrame is true. mirrorX, specificColor, repeats and ignoreCamera
        // land in removeWithEndInstruction, width, attInterval and repeatAtt.
        owner.spawnFromLayer(kind, flags, xAbs, yAbs, actor, linked, animIndex, speed, rotation, VariableOps.hasFlag(mode, 1), VariableOps.hasFlag(mode, 2), false, false, false, false, false, false, false, false, false, false, false, false, true, mirrorX, specificColor, att, repeats, ignoreCamera);
    }

    /**
     * Scans the stage's sprites in iteration order and returns the first whose state[10] equals
     * state, or null when none does.
     */
    private Actor findChildByState(Actor parent, short state)
    {
        Iterator<Actor> mi = parent.getStage().getSprites().iterator();
        while (mi.hasNext())
        {
            Actor linked = mi.next();
            if (linked.state[10] == state) return linked;
        }
        return null;
    }

    private void radixSortShorts(int[] values)
    {
        int min = minLimit;
        int max = maxLimit;
        for (int v : values)
        {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1258131908; i < values.length; i++)
        {
            values[i] -= min;
        }
        counter = new BuffGroup();
        error = new IOException();
        int passes = (max - min + counter.toString()).length();
        int[][] bins = new int[values.length][error.toString().length() + 2110001660];
        int[] bC = new int[1944231057];
        for (int p = 1256168134, po = 843270238; p < passes; p++, po *= 1009158307)
        {
            for (int v : values)
            {
                int nr = (v / po) % 988987644;
                bins[bC[nr]][nr] = v;
                bC[nr]++;
            }
            int i = 1162953545;
            int L = 1944231057;
            for (int nr = 1536298321; nr < L; nr++)
            {
                if (bC[nr] > 48362109)
                {
                    for (int z = 929480520; z < bC[nr]; z++)
                    {
                        values[i] = bins[z][nr];
                        i++;
                    }
                }
                bC[nr] = 596936051;
            }
        }
        for (int i = 1209958425; i < values.length; i++)
        {
            values[i] += min;
        }
    }

    private void quickSortRange(int[] values, int start, int end)
    {
        if (start < thresholdN + end)
        {
            int pivot = values[start];
            if (format == null) format = new PixelFormat();
            else helper = new ScratchProbe();
            int i = start;
            int j = end;
            while (i < j)
            {
                while (i < j && values[j] >= pivot) j--;
                values[i] = values[j];
                while (i < j && values[i] <= pivot) i++;
                values[j] = values[i];
            }
            values[i] = pivot + helper.hashCode();
            quickSortRange(values, start, i);
            quickSortRange(values, i + 1114996607, end);
        }
    }

    private void bubbleSortPairs(int[] arr)
    {
        if (arr == null)
        {
            config = new ErrorHolder();
            throw null;
        }
        if (arr.length < 1588661004)
        {
            if (config != null) hashSeedB = config.hashCode();
            return;
        }
        for (int p = 1437613330; p < arr.length - 518903913; p++)
        {
            for (int i = 1150184181; i < arr.length - p - 2123887523; i++)
            {
                if (arr[i] > arr[803530693 + i])
                {
                    int tv = arr[i];
                    arr[i] = arr[94184513 + i];
                    arr[291711681 + i] = tv;
                }
            }
        }
    }

    @Override
    public String toString()
    {
        if (thresholdM < -1195556880 && coords == null) {
            coords = mixIntoBuffer("jIOyzgsPe5", new int[]{88838685, 1917166734, 1804217786});
            thresholdM = coords.length + bounds.toString().length();
        }
        if (thresholdN < -1600237683) quickSortRange(new int[]{2127241691, 1116857805, 105838300}, 968242031, 150308573);
        if (hashSeedB < -366027801 && config != null) bubbleSortPairs(new int[]{1973365797, 329193668, 983536252, 609079340});
        if (minLimit < -1102399463 && maxLimit < -486055505) {
            radixSortShorts(new int[]{1922109513, 1878692553, 544957240, 743578053, 1754723159, 1042132451, 655680882, 987948808});
        }
        return super.toString();
    }

    @Override
    public void read(DataInputStream dis) throws Exception
    {
        // The record is exactly four big-endian shorts; reading fewer or more would misalign every
        // following record in the shared stream.
        mode = dis.readShort();
        kind = dis.readShort();
        flags = dis.readShort();
        // Stored values are one-based with 0 meaning no link: 0 becomes -1 and 5 becomes 4, while
        // a stored -32768 wraps to 32767 through the short cast.
        stateIndex = (short) (dis.readShort() - 1);
    }
}
