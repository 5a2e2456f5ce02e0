/*
 * Float wrappers over java.lang.Math trigonometry: each computes in double and narrows the result
 * to float, and the Deg variants first convert degrees through degreesToRadians.
 */
package gfx.batch;

public class MathUtil
{
    public static float atan2(float y, float x) {
        return (float) Math.atan2((double) y, (double) x);
    }

    public static float cosRad(float angle) {
        return (float) Math.cos((double) angle);
    }

    public static float sinDeg(float angle) {
        return (float) Math.sin((double) (angle * MathUtil.degreesToRadians));
    }

    public static float sinRad(float angle) {
        return (float) Math.sin((double) angle);
    }

    public static float cosDeg(float angle) {
        return (float) Math.cos((double) (angle * MathUtil.degreesToRadians));
    }

    /**
     * This is pi/180 as a float; e.g. sinDeg(30) multiplies to about 0.5235988 radians and returns
     * about 0.5.
     */
    public final static float degreesToRadians = 0.017453292f;
}
