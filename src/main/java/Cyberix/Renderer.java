package Cyberix;

import app.lifecycle.Disposable;

/**
 * Drawing contract. Implementations release their resources through dispose from Disposable.
 */
public interface Renderer extends Disposable {

    public void save();
    public void end();
    public void flush();

    public void setFont(Sprite sprite);
    public void setShader(int shader);
    public void setFlags(int value);
    public void setStyle(int style);
    public void setOffset(int x, int y);
    public void setAlpha(int alpha);

    public void drawFill(int x, int y, int width, int height);
    public void drawRect(int x, int y, int width, int height);
    public void drawImage(String filename, int x, int y, int width, int height, int sourceX, int sourceY);
    public void drawString(String s, int cursorX, int cursorY, int maxWidth, int style, int drawStyle);
    /**
     * Many neighbouring parameters share a type, so argument order is not checked by the compiler:
     * source rectangle, destination, scale, alpha, angle and orientation must be passed in this
     * order.
     */
    public void drawBitmap(Sized bmp, float anchorX, float anchorY, int destX, int destY, int sourceX, int sourceY,
                           int srcWidth, int srcHeight, float scaleX, float scaleY, float alpha, float angle, float x, byte orientation);
    public void drawRoundRect(String text, int x, int y, int width, int height);
    public void drawTextLayout(String text, int x, int y, int width, int height, int arc);
    public void drawArc(int x, int y, int width, int height, int arc);
    public void drawGradient(int x, int y, int width, int height, int color, boolean isLinear);
    public void drawLine(int x1, int y1, int x2, int y2);
    public void drawOval(int x, int y, int width, int height);
    public void drawPolygon(int x, int y, int width, int height);
    public void drawText(String s, int x, int y, int linkIndex);

    public int getVirtualWidth();
    public int getVirtualHeight();

    public int getColor();
    public int getBackground();
    public int getStrokeWidth();
    public int getScale();
    public int getLineHeight();
    public int getAlign();
    public int getSpacing();
    public int getPadding();
    public int getFontSize();
    public int getMaxSize();

    public int getClipCount();

}
