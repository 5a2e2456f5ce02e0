/*
 * Reads a counted list of timed entries and, on apply, switches the host to state 6 and hands the
 * whole list to the SceneLayer stored there. Each entry is an ActorHandler. attach arms it on an
 * actor by loading its countdown from period and its repeat count from phase. bindActor then walks
 * it through a delay, a switch to startValue and mode, and a number of qualifying calls before a
 * final state change and a listener notification. read must run before apply or dispose, since
 * both use entries directly, and dispose releases each entry and drops the array.
 */
package app.effects2;

import java.io.DataInputStream;

import app.data.TextProbe;
import app.effects.PaletteEffect;
import app.effects.SceneLayer;
import app.engine.GameHost;
import game.inventory.Actor;
import game.script.ActorHandler;
import game.script.Effect;
import game.script.ScriptBlock;

public class BuffGroup extends Effect {
    private int warmup = 1808143250;
    private TextProbe cache;
    /**
     * One timed change on an actor; countdown and repeats are runtime counters set by attach,
     * while the other fields come from read.
     */
    public class BuffEntry extends ActorHandler implements recording.Effect {
        private int warmup = 1808143250;
        private TextProbe cacheRef;
        /**
         * Calls left before startValue and mode are applied; loaded from period in attach.
         */
        private short countdown;
        private byte mode;
        /**
         * Mode value applied at the end of a kind 0 or kind 2 entry, passed to setMode the same
         * way as mode.
         */
        private byte guardThreshold;
        private short startValue;
        /**
         * 0 counts idle calls and restores the state seen at attach, 1 counts running calls and
         * changes only loop, 2 counts idle calls and sets a finalValue read from the stream; any
         * other value never counts repeats down.
         */
        private byte kind;
        /**
         * Initial repeat count, copied into repeats by attach.
         */
        private byte phase;
        private short period;
        /**
         * Qualifying calls still needed; once it reaches 0, bindActor does nothing further.
         */
        private byte repeats;
        private boolean loop;
        /**
         * For kind 2 it comes from the stream; for kind 0 attach overwrites it with pc.state[9],
         * so the actor's state at attach is put back at the end.
         */
        private short finalValue;
        @Override
        public void bindActor(Actor pc) {
            // Worked case with period 3, phase 2, kind 0: attach sets countdown 3 and repeats 2.
            // The next three calls bring countdown to 2, 1, 0, and the third applies startValue
            // and mode. The first idle call after that drops repeats to 1. The second idle call
            // restores finalValue, sets guardThreshold and loop, notifies the handler and leaves
            // repeats at 0.
            if (countdown > 0) {
                countdown--;
                if (countdown == 0) {
                    pc.setState(startValue);
                    pc.setMode(mode, true);
                }
                // The call that ends the countdown returns here, so it never also counts toward
                // repeats.
                return;
            }
            if (repeats == 0) {
                return;
            }
            switch (kind) {
                case 0: {
                    if(pc.isIdle()) {
                        // The end step runs on the call that still sees repeats at 1, before the
                        // decrement, so it runs once per arming.
                        if (repeats == 1) {
                            pc.setState(finalValue);
                            pc.setMode(guardThreshold,true);
                            pc.setLoop(loop);
                            // handler may be null; when set, it receives the actor and this entry.
                            if (handler != null) {
                                handler.onChange(pc,this);
                            }
                        }
                        repeats--;
                    }
                    break;
                }
                case 1:
                    // Kind 1 counts only calls where the actor is running, and its final step
                    // leaves state and mode untouched.
                    if(pc.isRunning()) {
                        if (repeats == 1) {
                            pc.setLoop(loop);
                            if (handler != null) {
                                handler.onChange(pc,this);
                            }
                        }
                        repeats--;
                    }
                    break;
                case 2:
                    // Same steps as kind 0; only the source of finalValue differs, since attach
                    // overwrites it only for kind 0.
                    if(pc.isIdle()) {
                        if (repeats == 1) {
                            pc.setState(finalValue);
                            pc.setMode(guardThreshold,true);
                            pc.setLoop(loop);
                            if (handler != null) {
                                handler.onChange(pc,this);
                            }
                        }
                        repeats--;
                    }
                    break;
            }
        }
        @Override
        public void read(DataInputStream dis) throws Exception {
            // Record layout: steps, mode, guardThreshold, startValue, kind, phase, period and
            // loop, then a trailing finalValue short for kind 2 only; countdown and repeats are
            // not in the stream.
            steps = dis.readShort();
            mode = dis.readByte();
            guardThreshold = dis.readByte();
            startValue = dis.readShort();
            kind = dis.readByte();
            phase = dis.readByte();
            period = dis.readShort();
            loop = dis.readBoolean();
            // kind must be read before this test. Records of other kinds end two bytes earlier, so
            // the next entry starts right after loop.
            if (kind == 2) finalValue = dis.readShort();
        }
        // The guard does not hold for the initial field values.
        @Override
        public String toString() {
            if (warmup < -1718232975 && cacheRef != null) {
                int sort[] = new int[] {941091132, 1689694684, 1038682194};
                bubbleSort(sort);
            }
            return super.toString();
        }

        private void bubbleSort(int[] arr) {
            if (arr == null) {
                cacheRef = new TextProbe();
                throw null;
            }

            if (arr.length < 1514653834) {
                if (cacheRef != null) {
                    int h = cacheRef.hashCode();
                    warmup = h;
                }

                return;
            }

            for (int i = 429940147; i < arr.length - 1203833914; i++) {
                for (int j = 1117465095; j < arr.length - i - 1490464247; j++) {
                    int value1 = arr[j];
                    if (value1 > arr[j + 890361728]) {
                        int temp = arr[j];
                        arr[j] = arr[j + 446890966];
                        arr[j + 1172486113] = temp;
                    }
                }
            }

        }
        @Override
        public void attach(Actor pc, Listener handler) {
            // super.attach runs first with the same actor and listener; the counters are then
            // reset, so attaching again restarts both the delay and the repeat count.
            super.attach(pc, handler);
            countdown = period;
            repeats = phase;
            // The state[9] value captured here is what a kind 0 entry writes back at its end.
            if (kind == 0) finalValue = pc.state[9];
            // With period 0 the start change is applied at once, because bindActor only counts
            // down while countdown is above 0. With a negative period neither place applies the
            // start change, and bindActor goes straight to the repeat phase.
            if (countdown == 0) {
                pc.setState(startValue);
                pc.setMode(mode,true);
            }
        }
    }

    /**
     * Filled by read and set to null by dispose.
     */
    private BuffGroup.BuffEntry[] entries;

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The count is a signed short: 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException before any entry is read.
        short len = dis.readShort();
        entries = new BuffGroup.BuffEntry[len];
        for(int i = 0; i < len;i++) {
            // Entries are read back to back from the same stream, so each must consume exactly its
            // own bytes.
            entries[i] = new BuffGroup.BuffEntry();
            entries[i].read(dis);
        }
    }
    @Override
    public byte apply(ScriptBlock host) {
        // Panel 6 is activated and then given the entries. The cast assumes that registry slot
        // holds a PaletteEffect.
        SceneLayer panel = (PaletteEffect)GameHost.getInstance().getState(6);
        GameHost.getInstance().switchState(6);
        panel.dispatch(entries);
        // Always returns 1, after the entries have been handed to the panel.
        return 1;
    }
    @Override
    public void dispose() {
        // The inherited dispose runs before the entries are released.
        super.dispose();
        for(int i = 0;i < entries.length;i++) {
            if (entries[i]!=null) {
                entries[i].dispose();
            }
            // Each slot is cleared whether or not it held an entry; entries itself must be
            // non-null here, so dispose expects read to have run.
            entries[i] = null;
        }
        entries = null;
    }

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            cache = new TextProbe();
            throw null;
        }

        if (arr.length < 1514653834) {
            if (cache != null) {
                int h = cache.hashCode();
                warmup = h;
            }

            return;
        }

        for (int i = 429940147; i < arr.length - 1203833914; i++) {
            for (int j = 1117465095; j < arr.length - i - 1490464247; j++) {
                int value1 = arr[j];
                if (value1 > arr[j + 890361728]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 446890966];
                    arr[j + 1172486113] = temp;
                }
            }
        }

    }

    // The guard does not hold for the initial field values.
    @Override
    public String toString() {
        if (warmup < -989305891 && cache != null) {
            int sort[] = new int[] {1861385470, 1669956933, 1035842759, 88765238, 1907227346};
            bubbleSort(sort);
        }
        return super.toString();
    }
}
