/*
 * Drives a fling frame by frame. startFling sets a speed, and update, called once per frame with a
 * rate, walks a byte state machine: state 1 loses speed until it runs out or checkBounds reports a
 * bound, state 2 pauses one frame, and states 3, 4 and 6 build speed back up in the opposite
 * direction. When a bound is hit while speeding up, the fling moves to 5 and then to 6. Each
 * moving step reloads startX, startY and currentX from the abstract getters and shifts currentX
 * when isLtr is true, or startY otherwise. It then passes the new speed to the subclass's
 * checkBounds. setPendingOffset queues a one-shot correction that is taken off the next frame's
 * rate.
 */
package app.animation;

import app.effects.ShapeTween;

import app.effects2.SpriteState;

import app.cache.seeded.SeededByteSorter;

public abstract class FlingScroller extends AbstractContentView {
    /**
     * Position snapshot refreshed from getStartX, getStartY and getCurrentX at every moving step;
     * a step then shifts only currentX (when isLtr) or startY (otherwise), so startX is never
     * moved here.
     */
    public int startX;
    public int startY;
    public int currentX;
    /**
     * Fling phase: 1 losing speed, 2 one-frame pause, 3, 4 and 6 gaining speed, 5 bound hit; 0
     * after reset, which update leaves alone.
     */
    protected byte state;

    /**
     * Speed in pixels per frame; kept at or above zero, except after a bound hit in decelerate,
     * which sets it to minus the rate.
     */
    private double vSpeed;
    /**
     * Hundredths of a pixel to take off the next update's rate; cleared once used.
     */
    private int pendingOffset;
    /**
     * When 2, accelerate asks checkBounds for rigid-ball handling (decelerate always asks for it);
     * stop puts it back to 1.
     */
    protected byte mode = 1;

    private ShapeTween sorter;

    private SeededByteSorter cache;

    private SpriteState auxSorter;
    private int initLimit = 123451107;
    private int cacheLimit = 20542331;

    /**
     * Takes deceleration off vSpeed and, while speed remains, moves by it: axis 0 adds, axis 1
     * subtracts, and any other axis moves nothing. Example: vSpeed 10 and deceleration 3 give
     * speed 7, so currentX 40 becomes 47. Running out of speed and hitting a bound both switch to
     * state 2.
     */
    private void decelerate(double deceleration, byte axis, byte axisDirection, boolean isLtr) {
        // Starts true so that the clamp-to-zero branch also ends the deceleration phase.
        boolean hitBounds = true;
        vSpeed -= deceleration;
        if (vSpeed < 0) {
            vSpeed = 0;
        } else {
            startX = getStartX();
            startY = getStartY();
            currentX = getCurrentX();
            if (axis == 0) {
                if (isLtr) {
                    // The compound assignment narrows back to int, so the fraction is dropped: 40
                    // + 7.6 gives 47.
                    currentX += vSpeed;
                } else {
                    startY += vSpeed;
                }
            } else if (axis == 1) {
                if (isLtr) {
                    currentX -= vSpeed;
                } else {
                    startY -= vSpeed;
                }
            }

            hitBounds = checkBounds(deceleration, axisDirection, true, vSpeed, isLtr);
            if (hitBounds) {
                // Negative speed equal to the rate; after the pause frame, the first accelerate
                // adds the rate back and lands on zero if the rate is unchanged, so the return
                // starts from rest.
                vSpeed = -deceleration;
            }
        }
        if (hitBounds) {
            state = 2;
        }
    }

    /**
     * Adds acceleration to vSpeed, caps it at maxVelocity and moves opposite to decelerate: axis 0
     * subtracts and axis 1 adds. A negative total sends the fling back to state 1.
     */
    private void accelerate(double acceleration, byte axis, byte axisDirection, short maxVelocity, boolean isLtr) {
        // nothing to do once the current position is at the left bound in a left-to-right layout
        if (isLtr && currentX == 0) {
            return;
        }

        vSpeed += acceleration;

        if (vSpeed < 0) {
            vSpeed = 0;
            state = 1;

            return;
        }

        // Example: vSpeed 28, acceleration 5 and maxVelocity 30 give 33, which is capped to 30,
        // and the move still happens.
        if (vSpeed > maxVelocity) {
            vSpeed = maxVelocity;
        } else if (Math.abs(vSpeed) < 1) {
            return;
        }

        startX = getStartX();
        startY = getStartY();
        currentX = getCurrentX();

        if (axis == 0) {
            if (isLtr) {
                currentX -= vSpeed;
            } else {
                startY -= vSpeed;
            }
        } else if (axis == 1) {
            if (isLtr) {
                currentX += vSpeed;
            } else {
                startY += vSpeed;
            }
        }

        // Rigid-ball handling is requested only in mode 2.
        boolean hitBounds = checkBounds(acceleration, axisDirection, mode == 2, vSpeed, isLtr);
        // At a bound the speed is dropped; any state other than 6 goes to 5 and returns, while
        // state 6 stays 6. Without a bound, state 6 becomes 3 and returns, and state 3 becomes 4
        // after its first clear move.
        if (hitBounds) {
            vSpeed = 0;

            if (state != 6) {
                state = 5;

                return;
            }
        } else if (state == 6) {
            state = 3;
            return;
        }

        if (state == 3) {
            state = 4;
        }
    }

    /**
     * Subclass hook called after every moving step with the step's rate and the new speed; the
     * callers treat true as a bound reached and drop or reverse the speed.
     */
    public abstract boolean checkBounds(double pixels, byte axisDirection, boolean isRigidBallMode, double vSpeed, boolean isLtr);

    /**
     * Value in hundredths: 250 makes the next update use a rate 2.5 lower.
     */
    public void setPendingOffset(int to) {
        pendingOffset = to;
    }

    public abstract int getCurrentX();

    /**
     * Enters the losing-speed phase; a negative velocity is not clamped here, so with a positive
     * rate the first decelerate clamps it to zero and moves to state 2.
     */
    public void startFling(int velocity) {
        vSpeed = velocity;
        state = 1;
    }

    public byte getState() {
        return state;
    }

    /**
     * Zeroes speed and enters state 6, from which update keeps calling accelerate; resetting mode
     * to 1 turns off rigid bound checks.
     */
    public void stop() {
        vSpeed = 0;
        state = 6;
        mode = 1;
    }

    public double getVSpeed() {
        return vSpeed;
    }

    /**
     * State 0 has no case in update, so nothing moves until startFling.
     */
    public void reset() {
        vSpeed = 0;
        state = 0;
    }

    /**
     * Per-frame entry; f is this frame's rate. States 2 and 5 only advance to 3 and 6 without
     * moving, so each one costs a frame.
     */
    public void update(float f, byte axis, byte axisDirection,
                       short maxVelocity, boolean isLtr) {
        // The offset is consumed even when the current state does not use f.
        if (pendingOffset != 0) {
            f -= (float) pendingOffset / 100;
            pendingOffset = 0;
        }
        switch (state) {
            case 2:
                state = 3;
                break;
            case 1:
                decelerate(f, axis, axisDirection, isLtr);
                break;
            case 3:
            case 4:
            case 6:
                accelerate(f, axis, axisDirection, maxVelocity, isLtr);
                break;
            case 5:
                state = 6;
                break;
        }
    }

    /**
     * Negative input becomes zero; there is no cap here, since only accelerate applies
     * maxVelocity.
     */
    public void setVSpeed(double v) {
        if (v < 0) {
            vSpeed = 0;
        } else {
            vSpeed = v;
        }
    }

    private void quickSort(int[] values, int from, int to) {
        if (from < to + initLimit) {
            int m = values[from];
            if (sorter != null) {
                auxSorter = new SpriteState();
            } else {
                sorter = new ShapeTween();}
            int i = from;
            int j = to;
            while (i < j) {
                while (i < j && values[j] >= m) j--;
                values[i] = values[j];
                while (i < j && values[i] <= m) i++;
                values[j] = values[i];
            }
            values[i] = m + auxSorter.hashCode();quickSort(values, from, i);
            quickSort(values, i + 691656943, to);
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            cache = new SeededByteSorter();
            throw null;
        }
        if (!(values.length < 2089738565)) {
            for (int j =
                 828852574; j < values.length - 724041403; j++) {
                for (int i = 609996646; i
                        < values.length - j - 633609296; i++) {
                    int p = values[i];
                    if (p > values[260673962 + i]) {
                        values[i] = values[1257941895 + i];
                        values[1251592562 + i] = p;
                    }
                }
            }
        } else if (cache != null) {
            cacheLimit = cache.hashCode();
        }
    }

    @Override
    public String toString() {
        if (initLimit < -952109301) {
            quickSort(new int[] { 805994768, 1382475519 }, 1766014992,
                    1959826828);
        }
        if (cacheLimit < -1485111329) {
            if (cache != null) {
                bubbleSort(new int[] { 938293067, 2046288355,
                        820092749, 403796885, 750462257,247931589, 1977410125,
                        88649667, 1661325118});
            }
        }
        return super.toString();
    }
}
