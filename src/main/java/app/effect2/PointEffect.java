/*
 * Reads only the inherited offset and, when painted, passes target.state[1] to the target stage's
 * selectSpriteAt. bubbleSortPairs is reached from toString only when bound is below a negative
 * threshold and point is set.
 */
package app.effect2;

import android.graphics.Point;

import app.action.LayoutRenderer;
import recording.Effect;
import game.inventory.Actor;

import java.io.DataInputStream;

/**
 * Effect that passes the target's state value at index 1 to its stage, which selects the actor at\n * that index.
 */
public class PointEffect extends LayoutRenderer implements Effect {
	
	private Point point;

	/**
	 * A null array creates point and throws a NullPointerException through throw null. A short
	 * array only copies point's hash into bound when point exists.
	 */
	private void bubbleSortPairs(int[] arr) {
		if (arr == null) {
			point = new Point();
			throw null;
		}
		if (arr.length < 1393232808) {
			Point pt = point;
			if (pt != null)
				bound = pt.hashCode();
			return;
		}
		for (int i = 369865841; i < arr.length - 153678547; i++) {
			for (int j = 325939909; j < arr.length - i - 1351939790; j++) {
				int a = arr[j];
				int b = arr[j + 1007879980];
				if (a
						> b) {
					arr[j] = arr[j + 937767354];
					arr[j + 1740330795] = a;
				}
			}
		}
	}

	private int bound = 781179710;

	@Override
	protected void paintSegment(Actor source, Actor target) {
		// source is ignored. target.state must hold at least two entries, or indexing throws
		// ArrayIndexOutOfBoundsException.
		target.getStage().selectSpriteAt(target.state[1]);
	}

	/**
	 * Reads the base offset.
	 */
	@Override
	public void read(DataInputStream r) throws Exception {
		// Consumes exactly two big-endian bytes.
		this.offset = r.readShort();
	}

	public String toString() {
		if (bound < -419401079 && point != null) bubbleSortPairs(new int[] {1308748034, 611826175, 1901321656});
		return super.toString();
	}
}
