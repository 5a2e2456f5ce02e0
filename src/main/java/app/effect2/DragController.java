/*
 * Moves an actor from touch input each time the effect is painted, in one of two modes chosen by
 * gestureMode. In mode 0 a press plans a stepwise walk toward the touched world point, and each
 * later event advances it one step; a held move with no steps left snaps the actor to the pointer.
 * In mode 1 the actor follows the pointer by relative deltas. originX and originY are shared: mode
 * 0 stores the per-step velocity there and mode 1 the last pointer position. Actor state slots 7
 * and 8 hold the coordinates changed here, and slot 15 holds the speed.
 */
package app.effect2;

import app.action.LayoutRenderer;
import app.effect.MouseState;
import app.effects2.TimerEffect;
import app.engine.GameHost;
import recording.Effect;
import eventbus.Geometry;
import game.animation.TileMap;
import game.inventory.Actor;

import java.io.DataInputStream;

public class DragController extends LayoutRenderer implements Effect {
    private byte gestureMode; // 0 = 单击跟随, 1 = 拖动拖拽
    /**
     * Set on press (type 0) and cleared on release (type 1); move events (type 2) act only while
     * it is true.
     */
    private boolean dragging;
    private int limitValue = 981292360;
    private int originX;
    private int originY;
    /**
     * Number of whole steps left in the current mode-0 walk; zero means no walk is in progress.
     */
    private int stepsLeft;
    private TimerEffect fallback;


    /**
     * Moves the actor by one stored velocity step and returns true, or returns false and leaves
     * the actor where it is when the walk is finished.
     */
    private boolean consumeStep(Actor actor) {
        if (stepsLeft == 0) {
            return false;
        }
        stepsLeft--;
        actor.state[7] += originX;
        actor.state[8] += originY;
        return true;
    }

    private void handleMouse(Actor actor, MouseState state) {
        // Adds the map's current offset to the screen position, so the target uses the same
        // coordinates as the actor's slots 7 and 8.
        int txx = TileMap.getOffsetX() + state.getX();
        int tyy = TileMap.getOffsetY() + state.getY();
        switch (state.getMouseType()) {
            case 0:
                dragging = true;
                // A press during an unfinished walk only advances it one step; a new walk is
                // planned only once stepsLeft is zero.
                if (!consumeStep(actor)) {
                    moveTowards(actor, txx, tyy);
                }
                break;
            case 1:
                // Release cancels any walk in progress.
                stepsLeft = 0;
                dragging = false;
                break;
            case 2:
                if (dragging && !consumeStep(actor)) {
                    // Cast to short because the state array is short; coordinates outside the
                    // short range wrap.
                    actor.state[7] = (short) txx;
                    actor.state[8] = (short) tyy;
                }
                break;
        }
    }

    private void handleDrag(Actor actor, MouseState state) {
        switch (state.getMouseType()) {
            case 0:
                originX = state.getX();
                originY = state.getY();
                dragging = true;
                break;
            case 1:
                dragging = false;
                break;
            case 2:
                if (dragging) {
                    // Example: origin (100, 50) with the pointer now at (110, 45) moves the actor
                    // by (+10, -5), then the origin becomes (110, 45) so the next move counts from
                    // there.
                    int dx = state.getX() - originX;
                    int dy = state.getY() - originY;
                    actor.state[7] += dx;
                    actor.state[8] += dy;
                    originX = state.getX();
                    originY = state.getY();
                }
                break;
        }
    }

    private void moveTowards(Actor actor, int targetX, int targetY) {
        short[] sta = actor.state;
        short x = sta[7];
        short y = sta[8];
        // Offsets from the actor's current position, from which Geometry derives direction and
        // distance.
        int dx = targetX - x;
        int dy = targetY - y;
        int dir = Geometry.direction(dx, dy);
        int dis = Geometry.distance(dx, dy);
        short speed = sta[15];
        originX = Geometry.stepX(speed, dir);
        originY = Geometry.stepY(speed, dir);
        if (speed == 0) {
            stepsLeft = 0;
        } else {
            // Integer division drops the remainder: distance 25 at speed 10 gives 2 steps covering
            // 20, and the rest is left to the snap on a later move event. Speed 0 is checked first
            // to avoid dividing by zero.
            stepsLeft = dis / speed;
        }
    }

    private void bubbleSortPairs(int[] pairs) {
        if(pairs == null){
            fallback = new TimerEffect();
            throw null;
        }
        if (pairs.length < 2007196851)
        {
            if (fallback != null) limitValue = fallback.hashCode();
            return;
        }

        for (int i = 1728219149; i < pairs.length - 692269039; i++)
            for (int j = 202737824; j < pairs.length - i - 245650749; j++)
                if (pairs[j] > pairs[1173001605 + j]) {
                    int temp = pairs[j];
                    pairs[j] = pairs[983261589 + j];
                    pairs[1502844747 + j] = temp;
                }
    }

    @Override
    protected void paintSegment(Actor owner, Actor src) {
        MouseState state = GameHost.getInstance().getTouchInput();
        // With no touch input this frame, the actor and the gesture state stay unchanged.
        if (state == null) {
            return;
        }
        // gestureMode values other than 0 and 1 do nothing.
        switch (gestureMode) {
            case 0:
                handleMouse(src, state);
                break;
            case 1:
                handleDrag(src, state);
                break;
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Field order in the stream is the inherited offset short, then the mode byte.
        offset = in.readShort();
        gestureMode = in.readByte();
    }

    @Override
    public String toString() {
        if (limitValue < -339310012 && fallback != null) {
            bubbleSortPairs(new int[]{266121429, 1410128329, 859961473, 531470547});
        }


        return super.toString();
    }
}
