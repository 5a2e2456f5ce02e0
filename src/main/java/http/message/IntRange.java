package http.message;

import text.CharBuffer;

/**
 * A cursor moving within a range of integer positions.
 *
 */
public class IntRange {

    private final int lowerBound;
    private final int upperBound;

    private int current;

    /**
     * Creates an instance of this class for the given range.
     *
     * @param lower  the lower bound of this range.
     * @param upper the upper bound of this range.
     * @throws IndexOutOfBoundsException in case of illegal upper or lower bound.
     */
    public IntRange(final int lower, final int upper) {
        super();
        // Bounds are checked once, here. The cursor starts at the lower bound, so an empty range
        // (lower == upper) is legal and is already at its end.
        if (lower < 0) {
            throw new IndexOutOfBoundsException("Lower bound cannot be negative");
        }
        if (lower > upper) {
            throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
        }
        this.lowerBound = lower;
        this.upperBound = upper;
        this.current = lower;
    }

    /**
     * Update current value.
     *
     * @param pos the position to move
     * @throws IndexOutOfBoundsException if argument is out of bounds
     */
    public void setCurrent(final int pos) {
        // Both bounds are inclusive, so moving to upperBound is allowed and makes isAtEnd() true.
        if (pos < this.lowerBound) {
            throw new IndexOutOfBoundsException();
        }
        if (pos > this.upperBound) {
            throw new IndexOutOfBoundsException();
        }
        this.current = pos;
    }

    /**
     * Return upper bound of this range.
     * @return the boundary
     */
    public int getUpperBound() {
        return this.upperBound;
    }

    /**
     * Return true if the cursor is at the end of the range.
     * @return true if at end
     */
    public boolean isAtEnd() {
        // Uses >= so a cursor sitting on the upper bound counts as finished; "[2>5>5]" is at its
        // end.
        return this.current >= this.upperBound;
    }

    /**
     * Return the current position value.
     *
     * @return the current position
     */
    public int getCurrent() {
        return this.current;
    }

    /**
     * Return a formatted string
     */
    @Override
    public String toString() {
        // The format is "[lower>current>upper]"; for example, bounds 0 and 10 with the cursor at 3
        // give "[0>3>10]".
        final CharBuffer buf = new CharBuffer(16);
        buf.append('[');
        buf.append(Integer.toString(this.lowerBound));
        buf.append('>');
        buf.append(Integer.toString(this.current));
        buf.append('>');
        buf.append(Integer.toString(this.upperBound));
        buf.append(']');
        return buf.toString();
    }

}
