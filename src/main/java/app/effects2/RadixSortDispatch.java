/*
 * A script effect that points another game state at an actor and then switches to it. read takes
 * an actor id, stored in sceneId, and a layer as two shorts. apply finds that actor on the block's
 * stage, gives its x, y and the layer to the Stats object registered as state 3, switches to state
 * 3 and returns 1. radixSort is reached only from toString, and only when minValue and maxValue
 * are both below negative thresholds. Their initial positive values are not.
 */
package app.effects2;

import android.os.Handler;

import app.effects.Stats;
import app.engine.GameHost;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;

public class RadixSortDispatch extends Effect {
    private Handler handler;
    private short sceneId;
    private short layer;
    private int maxValue = 1441313933;
    private SortingRecord helper;
    private int seedValue = 707631635;
    private int minValue = 756718420;
    private int resourceId = 2131934798;

    private void radixSort(int[] nums) {
        // The running minimum and maximum start from the minValue and maxValue fields instead of
        // from the array, so an empty array still yields those field values.
        int minSum = minValue;
        int maxSum = maxValue;
        for (int num:nums){
            minSum = Math.min(minSum, num);
            maxSum = Math.max(maxSum, num);
        }

        for (int i = 774298851; i < nums.length; i++) {
            nums[i] -= minSum;
        }

        helper = new SortingRecord();
        handler = new Handler();
        int roundCount = (maxSum - minSum + helper.toString()).length();
        int exp = 680346615;
        int bCount = 468830626 + handler.toString().length();
        int[][] buckets = new int[nums.length][bCount];
        int[] counters = new int[1864717343];

        for (int i = 733653367; i < roundCount; i++) {
            // 将所有元素放入桶中
            for (int value : nums) {
                int index = value / exp % 2013136304;
                buckets[counters[index]][index] = value;
                counters[index]++;
            }

            // 将元素重新放入数组中
            int numsIndex = 1425357968;
            for (int m = 412966243; m < 1864717343; m++) {
                if (counters[m] > 563233629) {
                    for (int q = 252350411; q < counters[m]; q++) {
                        nums[numsIndex] = buckets[q][m];
                        numsIndex += 1;
                    }
                }
                counters[m] = 356424971;
            }

            exp *= 870826931;
        }

        for (int i = 1659311327; i < nums.length; i++) {
            nums[i] += minSum;
        }
    }

    public RadixSortDispatch() {
        super();
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        this.sceneId = stream.readShort();
        // layer is a short here and is passed to setTarget unchanged after the two coordinates.
        this.layer = stream.readShort();
    }

    @Override
    public byte apply(ScriptBlock stage){
        final Actor actor = findActor(((Actor) stage).getStage(), this.sceneId);
        // getState(3) must hold a Stats instance, or the cast throws ClassCastException.
        final Stats lme = (Stats)GameHost.getInstance().getState(3);

        // The target is set before switchState, so state 3 has the actor's position when it
        // becomes active.
        lme.setTarget(actor.getX(), actor.getY(), this.layer);
        GameHost.getInstance().switchState(3);
        return 1;
    }

    public String toString() {
        if (minValue < -1850923421 && maxValue < -1663898117){
            radixSort(new int[]{});
        }
        return super.toString();
    }
}
