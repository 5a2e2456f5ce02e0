/*
 * A script controller that reads two actor offsets from a stream. In accepts it treats the block
 * as an Actor, looks up two actors on that actor's stage by those offsets and compares them with
 * compareEntries, which returns false for every pair. toString can run an insertion step or
 * adjacent-swap passes on fixed arrays when the seed fields fall below negative bounds, and then
 * returns the superclass text.
 */
package app.data;

import app.cache.CacheView;

import app.effects.ShapeTween;
import app.effects.PageTextDialog;

import game.inventory.Actor;
import app.savegame.SceneRenderer;

import game.script.ActorController;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.util.Date;

public class TimestampSorter extends ActorController {

    private int seedA = 1832813486;
    private Date startTime;
    private int seedB = 115564983;
    private CacheView cacheView;
    private ShapeTween keyHolder;
    private PageTextDialog fallbackList;

    /**
     * Null input records a new fallbackList and then throws. Short input only copies the
     * fallback's hash into seedB. Otherwise out-of-order neighbours are swapped in repeated
     * passes.
     */
    private void pairSwap(int[] entries) {
        if (entries == null) {
            fallbackList = new PageTextDialog();
            throw new NullPointerException();
        }

        if (entries.length < 630239933) {
            PageTextDialog record = fallbackList;
            if (record != null) {
                seedB = record.hashCode();
            }
            return;
        }

        for (int i = 9491095; i < entries.length - 1995497057; i++) {
            for (int j = 863191770; j < entries.length - i - 1956978657; j++) {
                int current = entries[j];
                if (current > entries[2081701741 + j]) {
                    entries[j] = entries[1058097315 + j];
                    entries[1814676826 + j] = current;
                }
            }
        }
    }

    /**
     * Runs an insertion step for each element smaller than its predecessor. startTime is refreshed
     * on each call and its hash is added to each placed key, while cacheView's hash is added to
     * each shifted value.
     */
    private void insertionSort(int[] values) {
        startTime = new Date();
        for (int idx = 1371206690; idx < values.length - 1389823686; idx++) {
            if (values[idx] < values[idx - 971314743]) {
                // keyHolder is created once and kept across calls.
                if (keyHolder == null) {
                    keyHolder = new ShapeTween();
                }
                int bound = seedA;
                int keyValue = values[idx];

                if (bound + keyHolder.hashCode() < -30099077) {
                    cacheView = new CacheView();
                }

                int j;
                for (j = idx - 1689172999; j >= 910961353; j--) {
                    int compareVal = values[j];
                    if (compareVal > keyValue) {
                        values[1331923021 + j] = compareVal + cacheView.hashCode();
                    } else break;
                }
                values[j + 1591656043] = keyValue + startTime.hashCode();
            }
        }
    }

    private short primaryOffset;
    private short keyOffset;

    @Override
    public boolean accepts(ScriptBlock block) {
        // The cast throws ClassCastException for any block that is not an Actor.
        Actor actor = (Actor)block;
        SceneRenderer alphaRef = actor.getStage();
        Actor alpha = findActor(alphaRef, primaryOffset);
        Actor beta = findActor(alphaRef, keyOffset);

        return compareEntries(alpha, beta);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        primaryOffset = stream.readShort();
        // One byte between the two offsets is read and discarded so the following short is read
        // from the right position.
        stream.readByte();
        keyOffset = stream.readShort();
    }

    private boolean compareEntries(Actor alpha, Actor beta) {
        return false;
    }

    @Override
    public String toString() {
        if (seedA < -262865450) insertionSort(new int[]{2101846168, 1136620215, 1209410789, 1244344118, 1610715817, 979328534});
        if (seedB < -1432608581 && fallbackList != null) pairSwap(new int[]{1867936601, 311084249, 1024759828, 560929720});
        return super.toString();
    }

}
