package app.geometry;

/**
 * The engine's rectangle (one class for all the package spellings of Rect2). Frame boxes, map
 * regions and actor bounds use x, y, width, height; the UI control bounds and save records use
 * the edge form left, top, right, bottom. The two forms are kept apart: each user reads the form
 * it writes.
 */
public class Rect2 {
    /** The shared empty box; copy from it, never change it. */
    public static final Rect2 EMPTY = new Rect2();

    /**
     * The x/y/width/height fields and the left/top/right/bottom fields are independent, and no
     * method here keeps them in step.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect2() {
    }

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The right edge (exclusive). */
    public int getRight() {
        return x + width;
    }

    /** The bottom edge (exclusive). */
    public int getBottom() {
        return y + height;
    }

    /** The horizontal extent, used to mirror a box around its origin. */
    public int getSpan() {
        return width;
    }

    /**
     * Only width and height are tested, so a box filled in edge form alone reads as empty.
     */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void translate(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Both forms are copied, so either user gets its own fields.
     */
    public void copyFrom(Rect2 other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
    }

    public void copyTo(Rect2 other) {
        other.copyFrom(this);
    }

    /**
     * The box is half-open: a box at x 0 with width 10 contains 0 to 9, not 10.
     */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public boolean intersectsArea(int ax, int ay, int aw, int ah) {
        // Boxes that only touch do not intersect: 0..10 and 10..20 share no point.
        return x < ax + aw && ax < x + width && y < ay + ah && ay < y + height;
    }

    public boolean intersects(Rect2 other) {
        // A null box never intersects.
        return other != null && intersectsArea(other.x, other.y, other.width, other.height);
    }
}
