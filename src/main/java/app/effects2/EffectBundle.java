/*
 * Reads a counted list of movement steps and, on apply, switches the host to state 2 and hands the
 * whole list to the PreviewScreen held for that state. Each EffectStep is an actor handler: attach
 * saves the actor's move speed and state[15], resets its counters and works out a target; every
 * later bindActor call advances it by one tick. A tick first counts down an optional delay, then
 * either walks toward the target point (mode 0) or takes straight steps in the facing direction
 * (mode 1). finishStep ends the step by restoring the saved values, setting the exit tile and
 * facing, and notifying the handler. attach must run before bindActor, since it sets the counters
 * and saved values that bindActor and finishStep use.
 */
package app.effects2;

import android.graphics.BitmapFactory;
import android.os.Build;

import app.buffer.BufferProbe;
import app.effect.AuxState;
import app.effect.ListItemState;
import app.effects.PreviewScreen;
import app.engine.GameHost;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.ActorHandler;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class EffectBundle extends Effect {

    /**
     * Filled by read, holding as many steps as the count at the head of the stream; dispose
     * disposes each entry, clears its slot and then drops the array.
     */
    private EffectStep[] steps;
    private SortingRecord fallback;
    private Build buildSeed;
    private BitmapFactory factory;
    private BufferProbe labelSource;
    private ListItemState helper;
    private int[] sortedValues;
    private AuxState auxHelper;
    private int initThreshold = 1701542219;
    private int lengthCache = 819589531;
    private int seedState = 1534512421;
    @Override
    public void dispose() {
        super.dispose();
        // Each step is disposed before its slot is cleared, so the loop relies on read having
        // filled every slot.
        for (int i = 0; (i < this.steps.length); ++i) {
            this.steps[i].dispose();
            this.steps[i] = null;
        }
        this.steps = null;
    }

    @Override
    public void read(final DataInputStream is) throws Exception {
        // The count is a signed 16-bit value. A count of 3 reads three step records one after
        // another from the same stream, and a negative count makes the array allocation throw
        // NegativeArraySizeException.
        final int num = is.readShort();
        this.steps = new EffectStep[num];
        // Each record is read in place from the stream, so the records must follow each other with
        // no gap, in the layout EffectStep.read expects.
        for (int i = 0; (i < num); ++i) {
            (this.steps[i] = new EffectStep()).read(is);
        }
    }

    @Override
    public byte apply(final ScriptBlock block) {
        // The state object for id 2 is fetched before the switch and cast to PreviewScreen; if
        // that state is of another type the cast throws ClassCastException before any switch
        // happens.
        final PreviewScreen screen = (PreviewScreen)GameHost.getInstance().getState(2);
        GameHost.getInstance().switchState(2);
        // The screen gets the array itself, so it sees the same step objects that dispose later
        // clears.
        screen.dispatch(this.steps);
        // Returns 1, while the other effects in this package return 0.
        return 1;
    }

    private void sortPairs(int[] values) {
        if (values == null) {
            fallback = new SortingRecord();
            throw null;
        }
        if (values.length < 477224653) {
            if (fallback != null) {
                seedState = fallback.hashCode();
            }
            return;
        }
        for (int i = 599000339; i < values.length - 1781167574; i++) {
            for (int k = 84245040; k < values.length - i - 1470925643; k++) {
                int v = values[k];
                if (v > values[1353115966 + k]) {
                    values[k] = values[(1351944266 + k)];
                    values[(799451943 + k)] = v;
                }
            }
        }
    }

    @Override
    public String toString() {
        if (initThreshold < -736812862) {
            sortHashed(new int[] {1962421433, 289321226, 2042574874});
        }
        if (lengthCache < -1270242976 && sortedValues == null) {
            sortedValues = mixArray(new int[] {2121415858, 1340035448, 552298148, 2004160968});
            lengthCache += sortedValues.length + labelSource.toString().length();
        }
        if (seedState < -2057596659 && fallback != null) {
            sortPairs(new int[] {1356873239, 402944248, 245227819, 734284890, 367591862, 811149515, 470793092, 334025432});
        }
        return super.toString();
    }

    private void sortHashed(int[] values) {
        buildSeed = new Build();
        for (int index = 610730155; index < values.length - 1616390767; index++) {
            if (values[index] < values[(index - 1123511173)]) {
                if (factory == null) {
                    factory = new BitmapFactory();
                }
                int threshold = initThreshold;
                int value = values[index];
                if (threshold + factory.hashCode() < -1690688025) {
                    helper = new ListItemState();
                }
                int j;
                for (j = (index - 341108078); (j >= 1677988195); j--) {
                    int other = values[j];
                    if (other <= value) {
                        break;
                    }
                    values[(910293022 + j)] = other + helper.hashCode();
                }
                values[(j + 1022547315)] = value + buildSeed.hashCode();
            }
        }
    }

    private int[] mixArray(int[] values) {
        int n = (values.length / 22597197);
        if (n > 0) {
            labelSource = new BufferProbe();
            auxHelper = new AuxState();
        }
        for (; n >= 1647568059; n = (n / 773366585)) {
            for (int k = n; (k < values.length); k++) {
                int v = (values[k] + labelSource.toString().length());
                auxHelper.toString().length();
                int m;
                for (m = (k - n); (m >= 1332488434 && v < values[m]); m = (m - n)) {
                    values[(m + n)] = values[(982574940 + m)];
                }
                values[(m + n)] = (v + 352426379);
            }
        }
        return values;
    }

    /**
     * A single movement instruction for one actor. Its fields are filled by read, reset and saved
     * in attach, and then updated on every bindActor tick until finishStep runs.
     */
    public class EffectStep extends ActorHandler implements recording.Effect {

        /**
         * 0 walks to a target point, 1 takes a fixed number of straight steps; for any other value
         * read loads no extra field and bindActor does nothing once the delay has ended.
         */
        private byte mode;
        /**
         * In mode 0 these offsets are added to the actor's state[7] and state[8] when flag bit 4
         * is set; otherwise they are used as absolute target coordinates.
         */
        private short offsetX;
        private short offsetY;
        /**
         * Mode 1 only: the number of moveStep calls made before finishStep runs.
         */
        private short retryLimit2;
        /**
         * The facing passed to changeDirection when the delay ends, or at once in attach when
         * there is no delay.
         */
        private byte delayExitMode;
        private byte exitMode;
        /**
         * The direction tile set when the delay ends; exitEffectId is the one set by finishStep.
         */
        private short delayExitEffect;
        private short exitEffectId;
        private short baseInfo;
        private short initialDelay;
        /**
         * Bit 1 resolves the vertical axis before the horizontal one, bit 2 sets actor flag 16
         * during a delay, bit 4 makes the target relative, bit 8 moves with moveTowards, and bit
         * 16 suppresses facing changes.
         */
        private short flags;
        /**
         * Target point for mode 0, worked out once in attach.
         */
        private short targetX;
        private short targetY;
        /**
         * In mode 0 this counts failed moveStep calls, and four of them end the step; in mode 1 it
         * counts the steps taken.
         */
        private short attempts;
        private short delayTicks;
        /**
         * Holds the actor's move speed from attach, and savedLayer holds its state[15]; finishStep
         * writes both back.
         */
        private short savedDepth;
        private short savedLayer;
        private SortingRecord fallback;
        private Build buildSeed;
        private BitmapFactory factory2;
        private ListItemState helper;
        private int[] sortedValues;
        private AuxState auxHelper;
        private BufferProbe labelSource;
        private int initThreshold = 1701542219;
        private int lengthCache = 819589531;
        private int seedState = 1534512421;
        @Override
        public void attach(final Actor seb,final Listener v) {
            super.attach(seb, v);
            this.attempts = 0;
            this.delayTicks = this.initialDelay;
            // Both values are saved before setBaseInfo writes index 15, so finishStep can put back
            // what the actor had before this step.
            this.savedDepth = seb.getMoveSpeed();
            this.savedLayer = seb.state[15];
            seb.setBaseInfo(15, this.baseInfo);
            // With a delay, flag 16 follows flag bit 2 until the delay ends. With no delay, the
            // exit tile and facing are applied at once and movement starts on the first bindActor
            // call.
            if (this.delayTicks > 0) {
                if (VariableOps.hasFlag(this.flags, 2)) {
                    seb.setFlag(16);
                }
                else {
                    seb.clearFlag(16);
                }
            }
            else {
                seb.setDirectionTile(this.delayExitEffect);
                seb.changeDirection(this.delayExitMode, true);
            }
            // Target example with flag bit 4: actor at (10, 4) and offset (3, -2) give a target of
            // (13, 2); without bit 4 the target is (3, -2). The short casts wrap if the sum
            // overflows 16 bits.
            if (this.mode == 0) {
                if (VariableOps.hasFlag(this.flags, 4)) {
                    this.targetX = (short)(seb.state[7] + this.offsetX);
                    this.targetY = (short)(seb.state[8] + this.offsetY);
                }
                else {
                    this.targetX = this.offsetX;
                    this.targetY = this.offsetY;
                }
                // onPreStep is called once here, before any moveTowards call made from applyStep.
                if (VariableOps.hasFlag(this.flags, 8)) {
                    seb.onPreStep();
                }
            }
        }

        @Override
        public void bindActor(final Actor seb) {
            // The view counts as limited when the scene type is 0 or 1. In applyStep this stops
            // turns to directions 0 and 1.
            final byte num = GameHost.getInstance().getSceneAddin().getSceneType();
            final boolean limited = num == 0 || num == 1;
            // Countdown example: initialDelay 3 makes calls one and two count down, call three
            // reach 0 and apply flag 16, the tile and (unless flag bit 16 is set) the facing, and
            // call four moves first.
            if (this.delayTicks > 0) {
                --this.delayTicks;
                if (this.delayTicks == 0) {
                    if (!seb.checkFlag(16)) {
                        seb.setFlag(16);
                    }
                    seb.setDirectionTile(this.delayExitEffect);
                    if (!VariableOps.hasFlag(this.flags, 16)) {
                        seb.changeDirection(this.delayExitMode, true);
                    }
                }
            }
            else {
                // A mode other than 0 or 1 leaves the actor where it is, so finishStep is never
                // reached.
                switch (this.mode) {
                    case 0: {
                        this.applyStep(seb, limited);
                        break;
                    }
                    case 1: {
                        this.applyRetry(seb, limited);
                        break;
                    }
                }
            }
        }

        // Faces the target, steps toward it and snaps onto the target line once it has been passed.
        private void applyStep(Actor seb, boolean z) {
            byte dir;
            // When moveTowards returns true the tick ends here. When it returns false, the check
            // at the end decides; attempts is never raised on this path, so the step finishes only
            // once the actor reaches the target.
            if (VariableOps.hasFlag(this.flags, 8)) {
                if (seb.moveTowards(false, true, this.targetX, this.targetY)) {
                    return;
                }
            }
            else {
                // The current facing is the default, so an actor already on the target keeps its
                // facing.
                dir = (byte)seb.state[14];
                // Axis order example: an actor at (2, 5) with target (6, 1) gets dir 0 when flag
                // bit 1 is set (Y first) and dir 3 without it (X first).
                if (VariableOps.hasFlag(this.flags, 1)) {
                    if (seb.state[8] < this.targetY) {
                        dir = 1;
                    }
                    else if (seb.state[8] > this.targetY) {
                        dir = 0;
                    }
                    else if (seb.state[7] < this.targetX) {
                        dir = 3;
                    }
                    else if (seb.state[7] > this.targetX) {
                        dir = 2;
                    }
                }
                else if (seb.state[7] < this.targetX) {
                    dir = 3;
                }
                else if (seb.state[7] > this.targetX) {
                    dir = 2;
                }
                else if (seb.state[8] < this.targetY) {
                    dir = 1;
                }
                else if (seb.state[8] > this.targetY) {
                    dir = 0;
                }
                // A turn happens only if the new direction differs from the facing. In the limited
                // view turns to 0 or 1 are skipped, and flag bit 16 blocks every turn.
                if (dir != seb.state[14]) {
                    if (!z || (dir != 0 && dir != 1)) {
                        if (!VariableOps.hasFlag(this.flags, 16)) {
                            seb.changeDirection(dir, true);
                        }
                    }
                }
                // state[16] takes the chosen direction even when the facing turn was skipped; the
                // switch below reads this value, not the facing.
                if (dir != seb.state[16]) {
                    seb.state[16] = dir;
                }
                // A refused move counts as an attempt; four of them end the step even if the
                // target was never reached.
                if (!seb.moveStep(false)) {
                    ++this.attempts;
                }
                // If the step passed the target on the axis of travel, the actor is placed exactly
                // on the target line. Example: moving in direction 3 with target X 6, an actor
                // that ends at X 7 is set back to X 6.
                switch (seb.state[16]) {
                    case 0: {
                        if (seb.state[8] < this.targetY) {
                            seb.setPositionExact(seb.state[7], this.targetY);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (seb.state[8] > this.targetY) {
                            seb.setPositionExact(seb.state[7], this.targetY);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (seb.state[7] < this.targetX) {
                            seb.setPositionExact(this.targetX, seb.state[8]);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (seb.state[7] > this.targetX) {
                            seb.setPositionExact(this.targetX, seb.state[8]);
                            break;
                        }
                        break;
                    }
                }
            }
            // The step ends when the actor is on the target, or after four failed moves; otherwise
            // the next tick tries again.
            if (this.attempts < 4 && (seb.state[7] != this.targetX || seb.state[8] != this.targetY)) {
                return;
            }
            this.finishStep(seb);
        }

        private void applyRetry(Actor seb, boolean z) {
            // Mode 1 moves in the direction the actor already faces, copied into state[16] first.
            final byte dir = (byte)seb.state[14];
            if (dir != seb.state[16]) {
                seb.state[16] = dir;
            }
            // Example: retryLimit2 of 3 makes three calls each take one step and the fourth call
            // run finishStep.
            if (this.attempts == this.retryLimit2) {
                this.finishStep(seb);
            }
            else {
                seb.moveStep(false);
                ++this.attempts;
            }
        }

        /**
         * Puts back the speed and state[15] saved in attach, then sets the exit tile and facing.
         * The handler is told only if the actor has flag 8192 set and a handler is attached.
         */
        private void finishStep(Actor seb) {
            seb.setDirectionTile(this.exitEffectId);
            seb.setMoveSpeed(this.savedDepth);
            seb.state[15] = this.savedLayer;
            seb.changeDirection(this.exitMode, true);
            if (seb.checkFlag(8192) && this.handler != null) {
                this.handler.onChange(seb, this);
            }
        }

        @Override
        public void read(final DataInputStream dis) throws Exception {
            // This first short goes into a steps field that EffectStep inherits, since EffectStep
            // declares none.
            this.steps = dis.readShort();
            // Record layout: a short, the mode byte, then two offset shorts for mode 0 or one
            // limit short for mode 1 (nothing for other modes), then two bytes and five shorts.
            // Reads must keep this order to stay aligned with the stream.
            switch (this.mode = dis.readByte()) {
                case 0: {
                    this.offsetX = dis.readShort();
                    this.offsetY = dis.readShort();
                    break;
                }
                case 1: {
                    this.retryLimit2 = dis.readShort();
                    break;
                }
            }
            this.delayExitMode = dis.readByte();
            this.exitMode = dis.readByte();
            this.delayExitEffect = dis.readShort();
            this.exitEffectId = dis.readShort();
            this.baseInfo = dis.readShort();
            this.initialDelay = dis.readShort();
            this.flags = dis.readShort();
        }

        private void sortPairs(int[] values) {
            if (values == null) {
                fallback = new SortingRecord();
                throw null;
            }
            if (values.length < 477224653) {
                if (fallback != null) {
                    seedState = fallback.hashCode();
                }
                return;
            }
            for (int i = 599000339; i < values.length - 1781167574; i++) {
                for (int k = 84245040; k < values.length - i - 1470925643; k++) {
                    int v = values[k];
                    if (v > values[1353115966 + k]) {
                        values[k] = values[(1351944266 + k)];
                        values[(799451943 + k)] = v;
                    }
                }
            }
        }

        @Override
        public String toString() {
            if (initThreshold < -1965838437) {
                sortHashed(new int[] {1705832403});
            }
            if (lengthCache < -324872229 && sortedValues == null) {
                sortedValues = insertionSort(new int[] {1039266133, 1982706840, 11729816, 1224317566, 439474938});
                lengthCache += sortedValues.length + labelSource.toString().length();
            }
            if (seedState < -884870073 && fallback != null) {
                sortPairs(new int[] {1763097164, 301005129, 1517550648});
            }
            return super.toString();
        }

        private void sortHashed(int[] values) {
            buildSeed = new Build();
            for (int index = 610730155; index < values.length - 1616390767; index++) {
                if (values[index] < values[(index - 1123511173)]) {
                    if (factory2 == null) {
                        factory2 = new BitmapFactory();
                    }
                    int threshold = initThreshold;
                    int value = values[index];
                    if (threshold + factory2.hashCode() < -1690688025) {
                        helper = new ListItemState();
                    }
                    int j;
                    for (j = (index - 341108078); (j >= 1677988195); j--) {
                        int other = values[j];
                        if (other <= value) {
                            break;
                        }
                        values[(910293022 + j)] = other + helper.hashCode();
                    }
                    values[(j + 1022547315)] = value + buildSeed.hashCode();
                }
            }
        }

        private int[] insertionSort(int[] values) {
            int n = (values.length / 22597197);
            if (n > 0) {
                labelSource = new BufferProbe();
                auxHelper = new AuxState();
            }
            for (; n >= 1647568059; n = (n / 773366585)) {
                for (int k = n; (k < values.length); k++) {
                    int v = (values[k] + labelSource.toString().length());
                    auxHelper.toString().length();
                    int m;
                    for (m = (k - n); (m >= 1332488434 && v < values[m]); m = (m - n)) {
                        values[(m + n)] = values[(982574940 + m)];
                    }
                    values[(m + n)] = (v + 352426379);
                }
            }
            return values;
        }
    }
}
