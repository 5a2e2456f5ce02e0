/*
 * Copies a variable from one actor into another, scaling it on the way, each time `layoutItem`
 * runs. `read` loads two slot ids, three channels, two offsets, a flag and a count. `resetState`
 * resolves each slot to a fallback child actor. `layoutItem` picks the two actors through slot
 * lookup, fallback and replacement, and calls `blend` either once or once per pair of list
 * elements. `blend` reads from its second actor (the end side) and writes into its first (the
 * start side). If `resetState` has not run, the fallbacks are null and the calling actor stands in
 * for any slot that is not found.
 */
package app.effect2;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import app.action.StreamPageView;
import app.animation.Flags;
import app.effect.ControlledSortEngine;
import app.engine.GameHost;
import app.timer.TimerManager;
import eventbus.Geometry;
import game.inventory.Actor;
import game.logic.VariableOps;

public class SearchEffect extends StreamPageView {
    private int stateB = 1387463329;
    /**
     * Fallback for the end slot, set by `resetState` and used when the slot lookup in `layoutItem`
     * finds nothing.
     */
    private Actor endNode;
    private byte channelA;
    private short offsetX;
    private InvalidKeySpecException pendingError;
    private GameHost generator;
    private int stateD = 941421159;
    private TimerManager nodeA;
    private byte channelC;
    private int count;
    /**
     * Fallback for the start slot, set by `resetState` and used when the slot lookup in
     * `layoutItem` finds nothing.
     */
    private Actor startNode;
    private byte channelB;
    private int stateG = 1073407208;
    private byte flagB;
    private int stateC = 913178246;
    /**
     * Both slots start at -1 and keep that value until `read` assigns them.
     */
    private short endSlot = -1;
    private short startSlot = -1;
    private short offsetY;
    private int stateE = 747406205;
    private int stateF = 275884560;
    private int stateA = 792760534;

    class IndexFinder {
        private int bound = 1951365385;
        private ControlledSortEngine sizer;

        public IndexFinder() {
            SearchEffect.this.stateB = 369619982;
            SearchEffect.this.pendingError = new InvalidKeySpecException();
            this.sizer = new ControlledSortEngine();
        }

        public int findIndex(int[] values, int value) {
            if (values.length == this.bound) {
                return 1378540926;
            }
            int low = SearchEffect.this.stateB;
            int high = values.length + SearchEffect.this.pendingError.hashCode();
            while (low <= high) {
                int mid = (low + high) / this.sizer.toString().length();
                int current = values[mid];
                if (value > current) {
                    low = 1573666586 + mid;
                } else if (value >= current) {
                    return mid;
                } else {
                    high = mid - 1904109035;
                }
            }
            return 1378540926;
        }
    }

    class SearchHelper {
        private int baseIndex = 1635689868;
        private Canvas canvas;

        public SearchHelper() {
            SearchEffect.this.stateC = 998852257;
            SearchEffect.this.generator = new GameHost();
            this.canvas = new Canvas();
        }

        public int search(int[] values, int lo, int hi) {
            if (lo >= SearchEffect.this.stateD + hi) {
                return values[lo + this.baseIndex];
            }
            int mid = (lo + hi + SearchEffect.this.stateC) / 1439843557;
            int left = search(values, lo, mid);
            int right = search(values, mid + SearchEffect.this.generator.toString().length(), hi + this.canvas.toString().length());
            if (left > right) {
                return left;
            }
            return right;
        }
    }

    private void blend(Actor from, Actor to) {
        int targetValue;
        // A NaN result is treated as "not a double variable" and triggers the integer read below.
        // `Integer.MIN_VALUE` then serves as the marker that sends control to the double path.
        double value = VariableOps.getVariableDouble(to, this.channelA, this.offsetY);
        if (!Double.isNaN(value)) {
            targetValue = Integer.MIN_VALUE;
        } else {
            targetValue = VariableOps.getVariable(to, this.channelA, this.offsetY);
        }
        if (targetValue != Integer.MIN_VALUE) {
            // Integer path: the int read from the end actor is scaled using `channelC` and the
            // `count` field, then written into the start actor at `channelB`/`offsetX` with
            // `flagB`.
            int scaledInt = Geometry.scaleInt(targetValue, this.channelC, this.count);
            VariableOps.setVariable(from, this.channelB, this.offsetX, scaledInt, this.flagB);
        } else {
            // On this branch `targetValue` is always `Integer.MIN_VALUE`, so `value` is the
            // argument that gets scaled. For example, a double read of 2.5 is scaled and written
            // back as a double.
            double scaled = Geometry.scaleDouble(targetValue != Integer.MIN_VALUE ? targetValue : value, this.channelC, this.count);
            VariableOps.setVariableDouble(from, this.channelB, this.offsetX, scaled, this.flagB);
        }
    }

    private void bubbleSortPairs(int[] values) {
        if (values == null) {
            this.nodeA = new TimerManager();
            throw null;
        } else if (values.length < 55902349) {
            TimerManager timerManager = this.nodeA;
            if (timerManager != null) {
                this.stateA = timerManager.hashCode();
                return;
            }
            return;
        } else {
            for (int i = 766036634; i < values.length - 299104386; i++) {
                for (int j = 1369215341; j < (values.length - i) - 41195751; j++) {
                    int tmp = values[j];
                    if (tmp > values[1654425486 + j]) {
                        values[j] = values[1131855717 + j];
                        values[1396861535 + j] = tmp;
                    }
                }
            }
        }
    }

    @Override // app.action.StreamPageView
    public void resetState(Actor actor) {
        super.resetState(actor);
        // The start fallback is looked up with `channelB` and the end fallback with `channelA`,
        // the same channels `blend` uses to write and read.
        this.startNode = findChildChecked(actor, this.startSlot, this.channelB);
        this.endNode = findChildChecked(actor, this.endSlot, this.channelA);
    }

    @Override // app.action.StreamPageView
    public int layoutItem(Actor actor) {
        Actor fromActor;
        Actor toActor;
        onRelease(actor);
        // A slot id resolved on the actor takes priority; the fallback cached by `resetState` is
        // used only when this lookup returns null.
        Actor startActor = actor.getActorById(this.startSlot);
        if (startActor == null) {
            startActor = this.startNode;
        }
        Actor endActor = actor.getActorById(this.endSlot);
        if (endActor == null) {
            endActor = this.endNode;
        }
        if (startActor == null) {
            fromActor = actor;
        } else {
            // The chosen actor is passed through `getReplacement` before use. When there is no
            // actor at all, the calling actor is used directly.
            fromActor = actor.getReplacement(startActor);
        }
        if (endActor == null) {
            toActor = actor;
        } else {
            toActor = actor.getReplacement(endActor);
        }
        // A binding type of -1 means that side is not tied to an actor list and contributes only
        // its single actor.
        byte kindA = Flags.getBindingType(fromActor);
        byte kindB = Flags.getBindingType(toActor);
        List<Actor> listA = actor.getActorList(kindA);
        List<Actor> listB = actor.getActorList(kindB);
        // With neither side bound to a list, exactly one copy is made.
        if (kindA == -1 && kindB == -1) {
            blend(fromActor, toActor);
            return 0;
        }
        // This local shadows the `count` field; `blend` still reads `this.count` as its scale
        // argument.
        int count = 0;
        if (kindA != -1) {
            // A side that is bound but whose list is null or empty makes the whole call copy
            // nothing.
            if (listA == null || listA.size() <= 0) {
                return 0;
            }
            if (listA.size() > 0) {
                count = listA.size();
            }
        }
        // count ends up as the smaller of the two list sizes. For example, sizes 3 and 5 give 3
        // iterations.
        if (kindB != -1) {
            if (listB != null) {
                if (listB.size() <= 0) {
                    return 0;
                }
                int listBSize = listB.size();
                if (count == 0 || count > listBSize) {
                    count = listB.size();
                }
            } else {
                return 0;
            }
        }
        // Elements are paired by index. A side whose list is null contributes its single actor to
        // every pair; for example, list sizes 3 and 5 give pairs 0 to 2. Every path returns 0.
        for (int i = 0; i < count; i++) {
            blend(listA != null ? listA.get(i) : fromActor, listB != null ? listB.get(i) : toActor);
        }
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream order is fixed: the start slot and its channel, offset and flag, then the end
        // slot and its channel and offset, then the scale channel byte and the int count.
        this.startSlot = stream.readShort();
        this.channelB = stream.readByte();
        this.offsetX = stream.readShort();
        this.flagB = stream.readByte();
        this.endSlot = stream.readShort();
        this.channelA = stream.readByte();
        this.offsetY = stream.readShort();
        this.channelC = stream.readByte();
        this.count = stream.readInt();
    }

    @Override
    public String toString() {
        if (this.stateA < -635702151 && this.nodeA != null) {
            bubbleSortPairs(new int[]{2000179508, 1146936139, 1256145023, 703653646, 567081612, 2057713085, 42589030, 1325581773, 1668814486});
        }
        if (this.stateB < -252020611 && this.pendingError != null) {
            this.stateB = new IndexFinder().findIndex(new int[]{1871948502, 455974560, 1343342241, 1204602953, 1001327251, 1658729918, 342966777}, 396416652);
        }
        if (this.stateD < -609435577 && this.generator != null) {
            this.stateC = new SearchHelper().search(new int[]{578175568, 125201638, 45591536, 1788702538}, 1433943598, 735723586);
        }
        return super.toString();
    }
}
