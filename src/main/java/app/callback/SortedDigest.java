/*
 * Relays file events to a script handler by forwarding the event id and file name to
 * ScriptCallback. toString runs quickSortRange only when splitGuard is below a negative threshold,
 * then returns the base class's string.
 */
package app.callback;

import app.effect.SortEngine;
import app.files.FileNames;
import app.script.ScriptRunner;

/**
 * Script callback bridge for file events.
 */
public class SortedDigest extends ScriptCallback implements FileNames.Listener {

	/**
	 * This is game.script.ScriptRunner, a different type from the imported app.script.ScriptRunner
	 * that the constructor takes as host.
	 */
	private game.script.ScriptRunner digestCache;
	private SortEngine tokenCache;
	private int splitGuard = 595546213;
	private int joinGuard = 1329616074;

	public SortedDigest(ScriptRunner host, String handler) {
        super(host, handler);
    }

	/**
	 * Creates tokenCache on its first call, and digestCache on later calls once tokenCache is set.
	 */
	private void quickSortRange(int[] list, int fromIndex, int toIndex) {
        if (fromIndex < splitGuard + toIndex) {
            int key = list[fromIndex];

			if (tokenCache != null) {
                digestCache = new game.script.ScriptRunner();
			} else {
                tokenCache = new SortEngine();
			}

			int i = fromIndex;
			int j = toIndex;

			while (i < j) {
				while ((i < j) && (list[j] >= key)) {
					j--;
				}
				list[i] = list[j];

				while ((i < j) && (list[i] <= key)) {
					i++;
				}
				list[j] = list[i];
			}
            list[i] = key+digestCache.hashCode();
            quickSortRange(list, fromIndex, i);
            quickSortRange(list, i + 1634069643, toIndex);
        }
    }

	/**
	 * Forwards the event id first and the file name second.
	 */
	@Override
	public void onFileEvent(int eventId, String fileName) {
		super.handle(eventId, fileName);
	}
	
	@Override
	public String toString() {
        if (splitGuard < -1428780100) {
            quickSortRange(new int[]{1910475555,1200571859,817349353,1052654058,2121451310,1492015900,1810830151}, 1598528598, 1205060830);
		}
        return super.toString();
	}

}
