/*
 * Accessor contract for sprite-frame render settings (origin, grid rows and columns, stride,
 * delay, layer, flags, mode, frame index), plus createBatch, which yields a Rect2 from a centre
 * point and a rotation.
 */
package game.inventory;

import app.geometry.Rect2;

public interface RenderParams
{
    Rect2 createBatch(int centerX, int centerY, short rotation);

    int getStride();

    short getFrameIndex();

    short getDelay();
    short getOriginY();

    byte getLayerIndex();

    byte getFlags();

    short getRowCount();
    short getOriginX();

    short getColumnCount();

    short getMode();
}
