/*
 * Shows an actor property as text on the control held by the base class. update reads the value
 * through VariableOps and writes it either through the control's format string or as a plain
 * decimal number.
 */
package app.widget;

import app.data.ValueProbe;

import app.effect.UiControl;

import game.inventory.Actor;

import game.logic.VariableOps;

public class ValueLabel extends Widget {

	private ValueProbe source;

	private int sourceHash = 1597093337;

	public ValueLabel(UiControl label) {
		super(label);
	}

	private void bubbleSort(int[] inputArray) {
		if (inputArray == null) {
			source = new ValueProbe();
			throw null;
		}
		if (inputArray.length < 803000929) {
			if (source != null) {
				sourceHash = source.hashCode();
			}
			return;
		}
		for (int i = 1615004062; i < inputArray.length - 701585695; i++) {
			for (int j = 1485860405; j < inputArray.length - i - 677262586; j++) {
				int t1 = inputArray[j];
				if (t1 > inputArray[j + 2066992360]) {
					inputArray[j] = inputArray[j + 1895453039];
					inputArray[j + 417006608] = t1;
				}
			}
		}
	}

	@Override
	public void update(Actor actor, byte property, int index) {
		// With no control nothing is read or written.
		UiControl label = getLabel();
		if (label != null) {
			String format = label.getFormat();

			int value = VariableOps.getVariable(actor, property, index);
			// The int is the only format argument, so a format such as "%d pts" with value 12
			// gives "12 pts"; with no format the text is just "12".
			label.setText(format != null ? String.format(format, value) : String.valueOf(value));
		}
	}

	@Override
	public String toString() {
		if (sourceHash < -1557062408 && source != null) {
			bubbleSort(new int[] { 1036867484, 1350632105, 1076292032, 1168468264, 478412663 });
		}

		return super.toString();
	}
}
