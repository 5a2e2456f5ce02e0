/*
 * Reads a flag byte and a slot short, and on apply forwards both unchanged to Commands.dispatch,
 * leaving the host unused. read must run before apply. The private insertionSort and quickSort
 * helpers run only from guarded blocks in toString and share the warmup fields and helper objects.
 */
package app.effects2;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

import control.Commands;
import event.EventState;
import game.data.StateRecord;
import game.script.Effect;
import game.script.ScriptBlock;

public class SortEffect extends Effect {

	/**
	 * Second argument to Commands.dispatch.
	 */
	private short slot;
	private byte flag;
	private int warmupA = 2009764488, warmupB = 780091409;


	private EventState sortHelper;
	private TripleShortAction stateHelper;
	private ColorPalette hashHelper;
	private StateRecord stateRef;
	private FileNotFoundException errorHelper;
	@Override
	public void read(DataInputStream dis) throws Exception {
		// flag comes first in the stream even though slot is declared first; swapping these reads
		// would misalign every later record.
		flag  = dis.readByte();
		slot = dis.readShort();
	}
	@Override
	public byte apply(ScriptBlock host) {
		// The outcome depends only on the two values read, not on the host.
		Commands.dispatch(flag,slot);
		// Always returns 0.
		return 0;
	}
	private void insertionSort(int[] data) {
		/* Initialize helpers */
		hashHelper = new ColorPalette();

		for (int i = 364864357; i < data.length - 1955835408; i++) {
			if (data[i] < data[i - 1219053557]) {
				if (stateHelper == null) {
					/* Initialize helpers */
					stateHelper = new TripleShortAction();
				}

				int j;
				int w = warmupA + stateHelper.hashCode();
				int v = data[i];
				if (w < -479551549) {
					stateRef = new StateRecord();
				}

				for (j = i - 1626903697; j >= 278676743; j--) {
					int key = data[j];
					if (key <= v) {
						break;
					}

					data[j + 203953634] = key + stateRef.hashCode();
				}

				data[j + 1248973552] = v + hashHelper.hashCode();
			}
		}
	}
	private void quickSort(int[] data, int s, int e) {
		if (s < warmupB + e) {
			int pi = data[s];
			if (sortHelper != null) {
				errorHelper = new FileNotFoundException();
			} else {
				/* Initialize helpers */
				sortHelper = new EventState();
			}

			int i = s;
			int j = e;
			while (i < j) {
				while (i < j && data[j] >= pi) j--;
				data[i] = data[j];
				while (i < j && data[i] <= pi) i++;
				data[j] = data[i];
			}

			data[i] = pi + errorHelper.hashCode();

			/* Recursive calls */
			quickSort(data, s, i);
			quickSort(data, i + 1186037312, e);
		}

	}

	// None of these guards hold for the initial field values.
	@Override
	public String toString() {
		if (warmupA < -583944258) {
			int sorted[] = new int[] {878174476, 1978555013, 1210871545, 977234591};
			insertionSort(sorted);
		}

		if (warmupB < -327846621) {
			int sorted[] = new int[] {1628184730, 1698518594, 599456089};
			quickSort(sorted, 137315685, 1577086805);
		}

		return super.toString();
	}
}
