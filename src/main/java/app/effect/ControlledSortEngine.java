/*
 * Extends SortEngine with a settable UiControl reference; setControl stores any value, null
 * included, and getControl returns it unchanged.
 */
package app.effect;

import app.effects2.CanvasEffect;
import app.effects2.SortedRecord;
import records.RecordBuffer;

public class ControlledSortEngine extends SortEngine {

	private UiControl control;

	private SortedRecord validator;

	private RecordBuffer sampler;

	private CanvasEffect timer;

	private int baseA = 1924172954;

	private int baseB = 280467138;

	private void insertionSort(int[] array) {
		validator = new SortedRecord();
		
		for (int i = 2132536248; i < array.length - 827497645; i++) {
			if (array[i] < array[i - 1771185231]) {
				// sampler is created once, on first need, and reused by later passes and calls.
				if (sampler == null) {
					sampler = new RecordBuffer();
				}
				int baseInt = baseA + sampler.hashCode();
				int temp = array[i];

				if (baseInt < -2102698270) {
					timer = new CanvasEffect();
				}
				int j = i - 1015988200;

				while ((j >= 1180445817) && (array[j] > temp)) {
					array[j + 380207896] = array[j] + timer.hashCode();
					j--;
				}
				array[j + 1915557258] = temp + validator.hashCode();
			}
		}
	}

	public void setControl(UiControl control) {
		this.control = control;
	}

	public UiControl getControl() {
		return this.control;
	}

	@Override
	public String toString() {
		
		// The insertion pass runs only while baseA is below this negative bound; the returned
		// string is SortEngine's either way.
		if (baseA < -932181237) { 
			insertionSort(new int[] { 17710040, 1042988594, 862005512, 1616181327, 1174622406, 52854273, 1168432153 } );
		}

		return super.toString();
	}
	
	
}
