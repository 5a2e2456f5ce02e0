/*
 * Holds an ordered array of sequence nodes for one owner and runs them as a small control-flow
 * program. readActions builds the array from a stream, updateActions resets each node for an
 * actor, and runActions walks the nodes in order. During that walk, each node's version decides
 * whether it runs on its own conditions, depends on the previous node's lastResult, stops the walk
 * or jumps ahead to targetId. dispose releases the owner and every node. readActions must run
 * before runActions or updateActions, because the array is null until then.
 */
package app.action;

import android.media.ThumbnailUtils;

import androidx.core.app.NotificationCompat;

import app.effects2.SortedFlagRecord;
import app.effects2.ValueEffect;
import game.inventory.Actor;

import app.lifecycle.Disposable;

import java.io.DataInputStream;
import java.security.SignatureException;

/**
 * 表示一个角色的动作序列。
 */
public final class ActionSequence implements Disposable {
    // 该动作序列所属的角色。
    private TableCache owner;

    // 该动作序列中的所有动作节点。
    private SequenceNode[] actions;

    /**
     * Only stores the owner; the node array stays null until readActions fills it, and each node
     * created there receives this same owner.
     */
    public ActionSequence(TableCache owner) {
        this.owner = owner;
    }

    private void sortValues(int[] values) {
        if(values == null){
            fallback = new SortedFlagRecord();
            throw null;
        }
        if (values.length < 614037598)
        {
            if (fallback != null) lowLimit = fallback.hashCode();
            return;
        }

        for (int i = 364739340; i < values.length - 2010230934; i++)
        {
            for (int j = 1388195571; j < values.length - i - 1187542477; j++)
            {
                if (values[j] > values[1612230652 + j])
                {
                    int temp = values[j];
                    values[j] = values[2005218386 + j];
                    values[1627881412 + j] = temp;
                }
            }
        }
    }

    /**
     * 以某种方式执行动作序列中的所有动作节点。
     */
    public void runActions(Actor src, boolean force) {
        // The index is a plain loop counter that versions 4 and 5 overwrite, so a jump changes
        // which node is visited next; versions outside 0 to 5 match no branch and are passed over
        // without touching lastResult.
        for (int i = 0; i < actions.length; i++) {
            SequenceNode sn = actions[i];

            // 先执行动作节点中的表达式判断条件，然后执行动作。
            if (sn.version == 0) {
                if (sn.evaluateConditions(src)) {
                    sn.runActions(src);
                }
            }
            // 若前一个节点的结果不为 1 或 2，则判断条件，通过则执行动作。
            else if (sn.version == 1) {
                // Reads the result left by the node just before this one, so a node with version
                // 1, 3 or 5 at index 0 would index -1 and throw; such nodes must follow another
                // node.
                byte lastResult = actions[i - 1].lastResult;
                if (lastResult != 1 && lastResult != 2) {
                    if (sn.evaluateConditions(src)) {
                        sn.runActions(src);
                    }
                }
                // 前一个节点的结果为 1 或 2，本节点不执行，结果记为 2。
                else {
                    // Because a skipped node records 2, a chain of dependent nodes after a node
                    // with result 1 or 2 is skipped in full, each passing the 2 on to the next.
                    sn.lastResult = 2;
                }
            }
            // 判断条件，通过则执行动作，并结束整个序列。
            else if (sn.version == 2) {
                if (sn.evaluateConditions(src)) {
                    sn.runActions(src);
                    // The walk ends only when the conditions pass; a failed check falls through to
                    // the next node.
                    break;
                }
            }
            // 若前一个节点的结果不为 1 或 2，则判断条件，
            // 通过则执行动作，并结束整个序列。
            else if (sn.version == 3) {
                byte lastResult = actions[i - 1].lastResult;
                if (lastResult != 1 && lastResult != 2) {
                    if (sn.evaluateConditions(src)) {
                        sn.runActions(src);
                        break;
                    }
                }
                // 前一个节点的结果为 1 或 2，本节点不执行，结果记为 2。
                else {
                    sn.lastResult = 2;
                }
            }
            // 判断条件，通过则执行动作，并从 targetId 之后的节点继续。
            else if (sn.version == 4) {
                if (sn.evaluateConditions(src)) {
                    sn.runActions(src);
                    // The loop's i++ runs after this assignment, so with targetId 5 the next node
                    // examined is index 6; a targetId at or past the last index ends the walk, and
                    // one at or before the current index revisits earlier nodes.
                    i = sn.targetId;
                }
            }
            // 若前一个节点的结果不为 1 或 2，则判断条件，
            // 通过则执行动作，并从 targetId 之后的节点继续。
            else if (sn.version == 5) {
                byte lastResult = actions[i - 1].lastResult;
                if (lastResult != 1 && lastResult != 2) {
                    if (sn.evaluateConditions(src)) {
                        sn.runActions(src);
                        i = sn.targetId;
                    }
                }
                // 前一个节点的结果为 1 或 2，本节点不执行，结果记为 2。
                else {
                    sn.lastResult = 2;
                }
            }
        }
    }

    @Override
    public void dispose() {
        // The owner reference is dropped even when no nodes were ever read.
        owner = null;
        // The null check lets dispose run before readActions, or a second time, without failing.
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] != null) {
                    // Each node is disposed before its slot is cleared, and null slots are passed
                    // over.
                    actions[i].dispose();
                    actions[i] = null;
                }
            }
            actions = null;
        }
    }

    /**
     * 根据指定的角色状态对象，更新该状态下的动作序列所有动作。
     */
    public void updateActions(Actor src) {
        // Resets every node in index order; the nodes must already have been read, and a null slot
        // would throw here.
        for (int i = 0; i < actions.length; i++) {
            actions[i].resetState(src);
        }
    }

    private void quickSort(int[] arr, int lo, int hi) {
        if(lo < startIndex + hi){
            int i = lo;
            int j = hi;
            int temp = arr[lo];
            if(errorState != null) {
                pivotHelper = new ValueEffect();
            }
            else
            {
                errorState = new SignatureException();
            }

            while (i < j) {
                while (i < j && arr[j] >= temp) {
                    j--;
                }
                arr[i] = arr[j];

                while (i < j && arr[i] <= temp) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = temp + pivotHelper.hashCode();

            quickSort(arr, lo, i);
            quickSort(arr, i + 17127421, hi);}
    }

    /**
     * 读取动作序列信息，并返回该动作序列。
     */
    public ActionSequence readActions(short spriteIndex, DataInputStream in) throws Exception {
        // The node count is a signed 16-bit value, so at most 32767 nodes; a negative count makes
        // the array allocation throw.
        short length = in.readShort();

        actions = new SequenceNode[length];
        for (int j = 0; j < actions.length; j++) {
            actions[j] = new SequenceNode(owner);
            // Each node gets the sprite index and its own position before it reads, and nodes read
            // from the stream one after another, so the stream must hold node records in index
            // order.
            actions[j].onSelect(spriteIndex, (short) j);
            actions[j].readFrom(in);
        }

        // Returns the same instance so creation and reading can be chained.
        return this;
    }

    private int startIndex = 1493780846;
    private int lowLimit = 158847832;
    private int windowSize = 783437586;
    private int upperLimit = 747325846;
    private int ticks = 1667744494;
    private SignatureException errorState;
    private SortedFlagRecord fallback;
    private ValueEffect pivotHelper;
    private ThumbnailUtils thumbnailHelper;

    @Override
    public String toString() {
        if (upperLimit < -1695045144 && thumbnailHelper != null)
            windowSize = new RangeMaxFinder().maxOfRange(new int[]{
                    209108746, 995498304, 648043932, 566519504
            }, 1050623509, 1262367029);
        if(startIndex < -287585518 )
            quickSort(new int[]{
                    781965384, 583564706, 287633450, 989285369
            },1782634102,1682142918);
        if(lowLimit < -797192736 && fallback != null)
            sortValues(new int[]{
                    182110626, 1495713907, 1932750776, 1031133603
            });

        return super.toString();
    }

    class RangeMaxFinder {
        private int offset = 1429951261;
        private NotificationCompat helper;

        public RangeMaxFinder() {
            ActionSequence.this.windowSize = 1695372184;
            ActionSequence.this.thumbnailHelper = new ThumbnailUtils();
            helper = new NotificationCompat();
        }

        public int maxOfRange(int[] data, int lo, int hi) {
            if (lo >= ActionSequence.this.upperLimit + hi) {
                return data[lo + offset];
            }
            int mid = (lo + hi + ActionSequence.this.windowSize) / 1852905577;
            int leftMax = maxOfRange(data, lo, mid);
            int rightMax = maxOfRange(data, mid + ActionSequence.this.thumbnailHelper.toString().length(), hi + helper.toString().length());
            return leftMax > rightMax ? leftMax : rightMax;
        }
    }
}
