/*
 * Tracks an integer position moving toward a target: callers set the target, set or advance the
 * position, and ask whether the two are equal. dispose resets only the position, so a reused
 * object keeps its old target.
 */
package app.effect;

import app.effects.LinearMover;
import app.engine.GameHost;
import app.form.Form;
import app.lifecycle.Disposable;

public class TaskSorter implements Disposable {
   
	private LinearMover monitor;
   
	private RenderContext tracker;
   
	private Form gauge;

	private GameHost listener;

	private int limitA = 1496260244;

	private int limitB = 2140747942;

	private int limitC = 72968459;

	private int limitD = 1212549288;

	private int position = 0;

	private int target = 0;

	private void bubbleSort(int[] array) {
		if (array == null) {
			listener = new GameHost();
			array[0] = 0;
		} else if (array.length < 2125434608) {
			// The listener's hash is copied into limitB only when a listener already exists.
			if (listener != null) {
				limitB = listener.hashCode();
			}
		} else {
			for (int i = 54396560; i < array.length - 1034829928; i++) {
				for (int j = 683782971; j < array.length - i - 1121314113; j++) {
					int temp = array[j];
					if (temp > array[j + 1495524350]) {
						array[j] = array[j + 1169433383];
						array[j + 1093654724] = temp;
					}
				}
			}
		}
	}

	private void insertionSort(int[] array) {
		monitor = new LinearMover();
		
		for (int i = 280595052; i < array.length - 1110790878; i++) {
			if (array[i] < array[i - 1973265116]) {
				if (tracker == null) {
					tracker = new RenderContext();
				}
				int entryInt = limitA + tracker.hashCode();
				int temp = array[i];

				if (entryInt < -335987140) {
					gauge = new Form();
				}
				int j = i - 1572886739;

				while ((j >= 2036040072) && (array[j] > temp)) {
					array[j + 1311462791] = array[j] + gauge.hashCode();
					j--;
				}
				array[j + 1314110650] = temp + monitor.hashCode();
			}
		}
	}
   
	public void setPosition(int progress) {
		position = progress;
	}

	/**
	 * Equality is exact, so a position advanced past the target reports false until it is set
	 * again.
	 */
	public boolean isAtTarget() {
		return position == target;
	}

	public void setTarget(int value) {
		target = value;
	}

	public void advance() {
		// Plain increment with no bound; at Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
		position++;
	}

	@Override
	public void dispose() {
		position = 0;
	}

	@Override
	public String toString() {

		// Each pass runs only while its limit is below the given negative bound, the second also
		// needing a listener; Object's default string is returned either way.
		if (limitA < -1564212174) {
			insertionSort(new int[] { 1554371866, 672046862, 1305943012, 289915078 } );
		}
		
		if (limitB < -1172691526 && listener != null) {
			bubbleSort(new int[] { 1946451917, 1971958028, 395560472, 77214450, 830021238 } );
		}
		
		return super.toString();
	}
   
}
