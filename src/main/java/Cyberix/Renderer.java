/*
 * Declares the drawing interface the game renders through. Setters for font, shader, alpha,
 * colours, translation, clip and view rectangle sit beside draw calls for rectangles, lines, arcs,
 * images and text. Getters report the virtual size, view, offset and clip. It extends Disposable,
 * so an implementation is released through dispose.
 */
package Cyberix;

import app.lifecycle.Disposable;

public interface Renderer extends Disposable {

    public void beginBatch();
    public void end();
    public void resetClip();

    public void setFont(Sprite sprite);
    public void setShader(int shader);
    public void setAlpha(int value);
    public void setFillColor(int value);
    public void translate(int dx, int dy);
    public void setColor(int color);

    /**
     * The clip is given as an origin plus a size, the same form that drawRect and fillRect take.
     */
    public void setClip(int x, int y, int width, int height);
    public void drawRect(int x, int y, int width, int height);
    /**
     * Unlike drawStringShadowed, this variant also takes a width, placed before the alignment and
     * the two colours.
     */
    public void drawStringOutlined(String text, int x, int y, int width, int align, int outlineColor, int textColor);
    public void drawStringShadowed(String text, int x, int y, int align, int outlineColor, int textColor);
    /**
     * Many neighbouring parameters share a type, so argument order is not checked by the compiler:
     * position, source rectangle, flags, orientation, scale, rotation, origin and alpha must be passed
     * in this order.
     */
    public void drawImage(Sized image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight,
                           int flags, int orientationIndex, float scaleX, float scaleY, float rotation, float originX, float originY, byte alpha);
    public void drawStringLeft(String text, int x, int y, int width, int align);
    public void drawStringAligned(String text, int x, int y, int width, int height, int align);
    public void drawLine(int x1, int y1, int x2, int y2, int thickness);
    public void drawArc(int x, int y, int radius, int startAngle, int count, boolean reverse);
    /**
     * Alpha and the three colour channels are passed as separate ints, unlike setColor and
     * setFillColor, which each take a single int.
     */
    public void setColorArgb(int alpha, int red, int green, int blue);
    public void fillRect(int x, int y, int width, int height);
    /**
     * Takes edge coordinates, not a width and height as setClip does, so passing a size where the
     * right or bottom edge belongs moves that edge.
     */
    public void setViewRect(int left, int top, int right, int bottom);
    public void drawString(String text, int x, int y, int align);

    public int getVirtualWidth();
    public int getVirtualHeight();

    public int getColor();
    public int getViewX();
    public int getViewY();
    public int getViewWidth();
    public int getViewHeight();
    public int getOffsetX();
    public int getOffsetY();
    public int getClipX();
    public int getClipY();
    public int getClipWidth();
    public int getClipHeight();

}
