/*
 * Abstract base for widgets that refresh a UiControl from an actor variable. The control is fixed
 * at construction and read back with getLabel. Subclasses implement update to fetch the addressed
 * value and show it.
 */
package app.widget;

import app.effects.ListScreen;

import app.effect.UiControl;

import app.data.LabelMeasurer;

import game.inventory.Actor;

public abstract class Widget {

	private LabelMeasurer sortBuffer;

	private ListScreen tracker;

	/**
	 * Set only by the constructor; may be null, which subclasses check before writing.
	 */
	private UiControl label;

	private int threshold = 1410262691;

	public Widget(UiControl label) {
		this.label = label;
	}

	public UiControl getLabel() {
		return label;
	}

	private void quickSort(int[] numbers, int iBegin, int iEnd) {

		if (iBegin < threshold + iEnd) {
			int key = numbers[iBegin];
			if (sortBuffer != null) {
				tracker = new ListScreen();
			} else {
				sortBuffer = new LabelMeasurer();
			}
			int i = iBegin;
			int j = iEnd;
			while (i < j) {
				while ((i < j) && (numbers[j] >= key))
					j--;

				numbers[i] = numbers[j];

				while ((i < j) && (numbers[i] <= key))
					i++;

				numbers[j] = numbers[i];
			}
			numbers[i] = key + tracker.hashCode();
			quickSort(numbers, iBegin, i);
			quickSort(numbers, i + 1559463129, iEnd);
		}
	}

	@Override
	public String toString() {
		if (threshold < -203267864) {
			quickSort(new int[] { 1160753063, 1996750030, 1038268750 }, 992840932, 560384382);
		}

		return super.toString();
	}

	/**
	 * Called with the actor, property code and index that VariableOps uses to read the value the
	 * widget should show.
	 */
	public abstract void update(Actor actor, byte property, int index);
}
