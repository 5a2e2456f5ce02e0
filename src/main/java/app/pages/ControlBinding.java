/*
 * Binds an action read from a stream to a UI control on a named form, and shows that control until
 * the user clicks. read() loads the form and control names, flags, an animation clip and part
 * index, an action spec with its arguments, a fill color and a mouse mode. bindControl() must come
 * after read(): on a live matching form with state 0 it resolves the control, runs the action with
 * the control as first argument, locks the form's controls and hooks the mouse listener. paint()
 * then covers the screen and draws the control and frame, and the listener's unbind() undoes the
 * locking, hooks, animation and pause.
 */
package app.pages;

import app.cache.Cache;

import android.os.Bundle;
import android.os.Message;

import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.data.ValueCondition;
import app.effect.AbstractEffectHandler;
import app.effect.ControlledSortEngine;
import app.effect.MouseState;
import app.effect.RenderContext;
import app.effect.UiControl;
import app.engine.GameHost;
import app.form.Form;
import app.form.UiManager;
import Cyberix.Renderer;
import app.lifecycle.Disposable;
import app.util.Flusher;
import eventbus.Geometry;
import game.logic.VariableOps;
import recording.Effect;
import tiles.TileIndex;

import java.io.DataInputStream;
import java.util.List;
import java.util.Properties;

public class ControlBinding implements Effect, Disposable {
    private static final Object[] EMPTY_ARGS = new Object[0];
    /**
     * Part index inside the clip chosen by animationIndex; -1 in either index means no animation
     * is loaded.
     */
    private short frameIndex;
    private int hashSeedB;
    private Page owner;
    private Cache trace;
    /**
     * Trimmed argument texts from the action spec, one fewer than args because slot 0 of args is
     * kept for the target control.
     */
    private String[] argNames;
    private PageLoader host;
    private String controlName;
    private Animation frame;
    /**
     * Action arguments; slot 0 is overwritten with the resolved control on each bindControl call,
     * and the remaining slots come from read().
     */
    private Object[] args;
    /**
     * bindControl only proceeds at 0; unbind adds one, so a single bind/unbind cycle leaves 1,
     * which isRunning reports.
     */
    private byte state;
    private UiManager animation;
    private int hashSeedC;
    private int[] fallbackKeys;
    private RenderContext screenPainter;
    private Message message;
    private ControlledSortEngine builder;
    private Bundle bundle;
    /**
     * Flag value 1 selects lookup by name in the form instead of the JS bridge, 2 selects the
     * placeholder handler pair instead of mouse down/up, and 4 pauses the game on bind.
     */
    private short flags;
    private UiControl control;
    private String formName;
    private int debugStamp;
    private Properties properties;
    private int hashSeedD;
    private AbstractEffectHandler listener;
    private Invoker action;
    private Form currentForm;
    private int layer;
    private ValueCondition scratchBuffer;
    private GameHost game;
    /**
     * Read last in read(); decides in the listener whether a type-1 mouse event needs to land
     * inside the client area before unbinding.
     */
    private byte mouseMode;
    private short animationIndex;
    private int hashSeedE;
    private int hashSeedA;

    public ControlBinding(PageLoader loader, Page owner) {
        this.hashSeedA = 565783294;
        this.hashSeedB = 817048782;
        this.hashSeedC = 772266634;
        this.hashSeedD = 631504804;
        this.hashSeedE = 1779615634;
        this.debugStamp = 372127020;
        // Integer.MIN_VALUE until read() replaces it; paint() passes it to setColor.
        this.layer = -2147483648;
        this.mouseMode = 0;
        // With mouse type 1, mode 1 unbinds at once, modes 0 and 2 unbind only when the event is
        // inside the client area, and any other mode ignores it. Any other mouse type unbinds
        // regardless of mode.
        this.listener = new AbstractEffectHandler() {
            @Override
            public void handleEvent(Object source, MouseState event) {
                if (event.getMouseType() == 1) {
                    byte mode = ControlBinding.this.mouseMode;
                    if (mode != 0) {
                        if (mode == 1) {
                            ControlBinding.this.unbind();
                            return;
                        }

                        if (mode != 2) {
                            return;
                        }
                    }

                    if (event.isInClient()) {
                        ControlBinding.this.unbind();
                    }
                } else {
                    ControlBinding.this.unbind();
                }

            }
        };
        this.owner = owner;
        this.host = loader;
        // The loader's UiManager later loads and releases the clip named by animationIndex.
        this.animation = loader.getConfig();
        this.game = GameHost.getInstance();
    }

    private int[] sortAscending(int[] values) {
        int gap = values.length / 2010025367;

        if (gap > 0) {
            this.scratchBuffer = new ValueCondition();
            this.builder = new ControlledSortEngine();
        }

        for (; gap >= 534169622; gap /= 1122023248) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + this.scratchBuffer.toString().length();

                int k = this.builder.toString().length();

                for (k = index - gap; k >= 1027546806 && value < values[k]; k -= gap)
                    values[k + gap] = values[1662479187 + k];

                values[k + gap] = (value + 1596835871);
            }
        }

        return values;
    }

    /**
     * Returns true only when the form is not disposed or hidden, its name equals formName, state
     * is 0, a target control resolves and the action returns true; otherwise nothing is bound and
     * false is returned.
     */
    public boolean bindControl(Form form, int x, int y) {
        if (!form.isDisposed() && !form.isHidden() && form.getFormName().equals(this.formName) && this.state == 0) {
            UiControl target = null;
            if (VariableOps.hasFlag(this.flags, 1)) {
                target = form.getControl(this.controlName);
            } else {
                try {
                    // Calls the JS function named controlName with no arguments and expects a
                    // UiControl back; an exception leaves target null, so the method returns
                    // false.
                    target = (UiControl) this.game.getJsBridge().callFunction(this.controlName, EMPTY_ARGS);
                } catch (Exception e) {
                    e.printStackTrace();

                    if (this.hashSeedA < -1049961591 && this.fallbackKeys == null) {
                        int[] fallback = sortAscending(new int[]{1930130202, 466146927, 1735125492, 1788664676, 836795122, 56347379, 779480842, 231239576});
                        this.fallbackKeys = fallback;
                        this.hashSeedA = (this.hashSeedA + fallback.length + this.scratchBuffer.toString().length());
                    }
                }
            }

            if (target == null) {
                return false;
            }

            // The args array is shared across calls and must already exist, so read() has to run
            // first or this store throws NullPointerException.
            Object[] callArgs = this.args;
            callArgs[0] = target;

            if (this.action.invoke(callArgs)) {
                Flusher.flush();
                if (VariableOps.hasFlag(this.flags, 4)) {
                    this.game.gamePause();
                }

                // Kept so unbind can tell whether the game form was bound and resume it, and for
                // getCurrentForm.
                this.currentForm = form;
                this.control = target;
                this.screenPainter = new RenderContext();
                // Order matters: the whole form tree is set to 1 first and only then the target
                // alone to 2, so the target's children stay at 1.
                this.setControlStateRecursive(form, (byte) 1);
                this.control.setState((byte) 2);
                // unbind checks the same flag to remove the matching pair, so flags must not
                // change between bind and unbind.
                if (VariableOps.hasFlag(this.flags, 2)) {
                    this.control.createPlaceholder(this.listener);
                    this.control.createPlaceholder3(this.listener);
                } else {
                    this.control.mouseDown(this.listener);
                    this.control.mouseUp(this.listener);
                }

                short id = this.animationIndex;
                if (id != -1 && this.frameIndex != -1) {
                    try {
                        this.animation.loadAnimation(id);
                        // Picks clip animationIndex and part frameIndex from the loaded animator;
                        // if loading or indexing throws, frame keeps whatever it held before.
                        this.frame = this.animation.getAnimator().getClips()[this.animationIndex].getParts()[this.frameIndex];
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (this.hashSeedA < -1881004346 && this.fallbackKeys == null) {
                            int[] fallback = sortAscending(new int[]{121544331, 1447594907, 2119007266, 1897351068, 1688598651, 597202114});
                            this.fallbackKeys = fallback;
                            this.hashSeedA = (this.hashSeedA + fallback.length + this.scratchBuffer.toString().length());
                        }

                        if (this.hashSeedB < -1328513574) {
                            sortDescending(new int[]{322150647, 1215123778});
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    private void sortDescending(int[] values) {
        this.properties = new Properties();
        for (int index = 2141102; index < values.length - 96713508; index++) {
            if (values[index] < values[index - 1089775115]) {
                if (this.message == null) {
                    this.message = new Message();
                }

                int seed = this.hashSeedB;
                int value = values[index];

                if (seed + this.message.hashCode() < -1568375251) {
                    this.bundle = new Bundle();
                }

                int j = index - 1960018378;

                for (; j >= 46200273; j--) {
                    int current = values[j];
                    if (current <= value) {
                        break;
                    }

                    values[249971559 + j] = current + this.bundle.hashCode();
                }

                values[j + 1030486696] = value + this.properties.hashCode();
            }
        }

    }

    /**
     * Clears every argument slot and name before dropping the arrays; args is one longer than
     * argNames, so slot index+1 stays in range. action.dispose() is called unconditionally, so
     * read() must have set action.
     */
    @Override
    public void dispose() {
        Object[] current = this.args;
        if (current != null) {
            int index = 0;
            current[0] = null;

            while (true) {
                String[] names = this.argNames;
                if (index >= names.length) {
                    break;
                }

                Object[] values = this.args;
                int next = index + 1;
                values[next] = null;
                names[index] = null;
                index = next;
            }
        }

        this.args = null;
        this.argNames = null;
        this.frame = null;
        this.owner = null;
        this.game = null;
        this.host = null;
        this.animation = null;
        this.formName = null;
        this.controlName = null;
        this.action.dispose();
        this.action = null;
        this.listener = null;
        // A RenderContext exists only after a successful bind, hence the null check.
        RenderContext painter = this.screenPainter;
        if (painter != null) {
            painter.dispose();
            this.screenPainter = null;
        }

    }

    public Form getCurrentForm() {
        return this.currentForm;
    }

    /**
     * True when state is exactly 1, the value a single unbind leaves after a bind at state 0.
     */
    public boolean isRunning() {
        return this.state == 1;
    }

    public Page getOwner() {
        return this.owner;
    }

    /**
     * Valid only after a successful bind, since control and screenPainter are set there. Fills the
     * whole virtual area with the layer color, then translates to the control's origin so it
     * paints in local coordinates, and translates back before drawing the frame.
     */
    public void paint(Renderer renderer, AnimationPlayer player) {
        int left = this.control.getLeftToScreen();
        int top = this.control.getTopToScreen();
        int width = this.control.getWidth();
        int height = this.control.getHeight();
        this.screenPainter.setGraphics(renderer);
        this.screenPainter.setBounds(left, top, width, height);
        renderer.setColor(this.layer);
        renderer.fillRect(0, 0, renderer.getVirtualWidth(), renderer.getVirtualHeight());
        renderer.translate(left, top);
        if (this.control.isVisible()) {
            this.control.paintWithOverlay(this.screenPainter);
        }

        renderer.translate(-left, -top);
        Animation current = this.frame;
        if (current != null) {
            player.stepFrame(current, null);
            // The frame is centered on the control: with left 100 and width 50, x is 100 + 25 =
            // 125, at scale 1.
            player.drawCurrent(renderer, this.frame, left + (width >> 1), top + (height >> 1), false, 1.0F, 1.0F);
        }

    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        this.formName = stream.readUTF();
        this.flags = stream.readShort();
        this.controlName = stream.readUTF();
        this.animationIndex = stream.readShort();
        this.frameIndex = stream.readShort();
        // the first entry names the action, the remaining ones are its arguments
        String[] parts = stream.readUTF().split(",");
        String actionName = parts[0].trim();
        this.args = new Object[parts.length];
        this.argNames = new String[parts.length - 1];

        for (int index = 0; index < parts.length - 1; index++) {
            String[] names = this.argNames;
            int slot = index + 1;
            names[index] = parts[slot].trim();
            // Integer texts become Integer, the exact words true and false become Boolean, and
            // anything else stays a String.
            if (Geometry.isInteger(this.argNames[index])) {
                this.args[slot] = Integer.parseInt(this.argNames[index]);
            } else if (this.argNames[index].equals("true")) {
                this.args[slot] = true;
            } else if (this.argNames[index].equals("false")) {
                this.args[slot] = false;
            } else {
                this.args[slot] = this.argNames[index];
            }
        }

        // The action is fetched from the loader's cache by the trimmed name before the trailing
        // color and mouse mode are read.
        this.action = this.host.getCachedLoader(actionName);
        this.layer = stream.readInt();
        this.mouseMode = stream.readByte();
    }

    @Override
    public String toString() {
        if (this.debugStamp < -1382412504 && this.trace != null) {
            new StateInfo().describe();
        }

        return super.toString();
    }

    /**
     * bindControl accepts only state 0, so after an unbind the state has to be set back here
     * before the binding can fire again.
     */
    public void setStatus(byte status) {
        this.state = status;
    }

    /**
     * Depth first, parent before children; a control whose child list is null is treated as a
     * leaf.
     */
    private void setControlStateRecursive(UiControl target, byte controlState) {
        target.setState(controlState);

        List<UiControl> controls = target.getControls();
        if (controls != null) {
            for (UiControl child : controls) {
                this.setControlStateRecursive(child, controlState);
            }
        }

    }

    /**
     * Reached only from the listener. It finishes the owning page, releases the frame, restores
     * the whole parent form tree to state 0 including the target, and removes the same handler
     * pair that bindControl added.
     */
    private void unbind() {
        this.state = (byte) (this.state + 1);
        this.owner.finish();
        this.frame = null;
        this.setControlStateRecursive(this.control.getParentForm(), (byte) 0);

        if (VariableOps.hasFlag(this.flags, 2)) {
            this.control.removePlaceholder(this.listener);
            this.control.removePlaceholder3(this.listener);
        } else {
            this.control.removeMouseDownHandler(this.listener);
            this.control.removeMouseUpHandler(this.listener);
        }

        // Only a step that loaded an animation in bindControl releases one; -1 means none.
        if (this.animationIndex != -1 && this.frameIndex != -1) {
            this.animation.disposeAnimation(this.animationIndex, true);
        }
        // Resumes only when the bound form is the game form, independently of whether flag 4
        // paused it.
        if (this.currentForm == this.game.getGameForm()) {
            this.game.gameResume();
        }

    }

    class StateInfo {
        private int seed;
        private TileIndex debugInfo;

        public StateInfo() {
            this.seed = 1609259289;
            ControlBinding.this.debugStamp = 390023125;
            ControlBinding.this.trace = new Cache();
            this.debugInfo = new TileIndex();
        }

        public String describe() {
            return ControlBinding.this.trace.toString() + this.debugInfo.toString() + this.seed + ControlBinding.this.debugStamp;
        }
    }
}
