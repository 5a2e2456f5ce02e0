package app.form;

import app.effect.RenderSource;

/**
 * Control of form-file type 1 (a button), which serves as a list entry (an item slot of a list
 * view): holds a tag (the item record), shows the item's picture through a UI painter and a count
 * as text.
 */
public class ItemSlot extends ThemedControl {
	public ItemSlot() {
	}

	/**
	 * Shows the item picture; the colors are the slot's text colors (the amount color is the
	 * color of the count text).
	 */
	public void addUIPainter(RenderSource item, int dodgeColor, int numberColor, int amountColor, int activeColor) {
		// Only the item picture and the amount color are used; the dodge, number and active colors
		// are not read.
		addUIPainter(item, 0, 0);
		setForeColor(amountColor);
	}

	/** Shows value as text padded with zeros to digits places. */
	public void setDigitalText(int value, short digits) {
		// Example: value 7 with digits 3 shows "007". A value longer than digits is kept whole,
		// and digits of 0 or less pads nothing.
		String s = String.valueOf(value);
		while (s.length() < digits)
			s = "0" + s;
		setText(s);
	}

	/** Stops the animations played on the slot. */
	public void clearUIActions() {
		resetAsc();
	}

	/** Drops the slot's extra drawing (the painters). */
	public void clearShapes() {
		clearUIPainters();
	}

	@Override
	public Object clone() {
		ItemSlot c = new ItemSlot();
		c.copyFrom(this);
		return c;
	}
}
