/*
 * Relays ad events to a script handler by forwarding the event id, position and ad object to the
 * ScriptCallback base, then calls Bootstrap.init after every event. Two private helpers,
 * quickSortRange and countingSort, are reached only from toString, each only when its guard fields
 * are below negative thresholds. They share the lazily created helper fields declared here.
 * Otherwise toString returns the base class's string.
 */
package app.callback;

import app.ads.AdCallback;
import app.app.support.Bootstrap;
import app.data.CounterHelper;
import app.engine.GameHost;
import app.filter.FilterCache;
import app.script.ScriptRunner;
import com.FOK0vumyEsme.FOK3nFPgoaUKhfWTHN6IzCm.FOK8bgcSxWoVGUeevz.OverlayPainter;

/**
 * Script callback bridge for ad events.
 */
public class EventDispatcher extends ScriptCallback implements AdCallback {

	private GameHost eventSink;
	private OverlayPainter contextHolder;
	private FilterCache listenerCache;
	private CounterHelper listenerTable;
	/**
	 * countGuard gates quickSortRange in toString and also offsets the range check inside it.
	 */
	private int countGuard = 1196992815;
	/**
	 * lowGuard and highGuard seed min and max in countingSort, and together they gate its call in
	 * toString.
	 */
	private int lowGuard = 1236083394;
	private int highGuard = 1017967282;

	public EventDispatcher(ScriptRunner host, String handler) {
        super(host, handler);
    }

	/**
	 * Takes the element at fromIndex as the key. The first call creates listenerTable, and later
	 * calls, which find it set, create listenerCache.
	 */
	private void quickSortRange(int[] list, int fromIndex, int toIndex) {
        if (fromIndex < countGuard + toIndex) {
            int key = list[fromIndex];

			if (listenerTable != null) {
                listenerCache = new FilterCache();
			} else {
                listenerTable = new CounterHelper();
			}

			int i = fromIndex;
			int j = toIndex;

			// Each pass moves a smaller element from the right into the hole at i, then a larger
			// one from the left into the hole at j; the key's slot is wherever i and j meet.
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
            list[i] = key+listenerCache.hashCode();
            quickSortRange(list, fromIndex, i);
            quickSortRange(list, i + 1253297126, toIndex);
        }
    }

	/**
	 * min and max start from lowGuard and highGuard, so the scan can only lower min below lowGuard
	 * or raise max above highGuard. A new OverlayPainter is created on every call, and
	 * GameHost.getInstance supplies eventSink.
	 */
	private void countingSort(int[] list) {
        int min = lowGuard;
        int max = highGuard;
        for (int num : list) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 225110198; i < list.length; i++) {
            list[i] -= min;
        }

		contextHolder = new OverlayPainter();
		eventSink = GameHost.getInstance();

		int maxDigitCount = (max - min + contextHolder.toString()).length();
        int hd = list.length;
        int d2 = eventSink.toString().length()+171487396;
        int[][] count = new int[hd][d2];
		int[] result = new int[832676522];
		int m = 242037835;
        int n = 2053641524;
		while (m < maxDigitCount) {
			for (int num : list) {
				int ddnum = (num / n) % 201762488;
				count[result[ddnum]][ddnum] = num;
				result[ddnum]++;
			}
            int i = 1826108205;
            for (int j = 279256290; j < result.length; j++) {
                if(result[j]>2119116691){
                    for (int k = 2068475751; k < result[j]; k++) {
                        list[i] = count[k][j];
                        i++;
                    }
                }
                result[j] = 1053315945;
            }
			m++;
			n *= 1400243484;
		}
        for (int i = 1315198383; i < list.length; i++) {
            list[i] += min;
        }
    }

	/**
	 * The script handler runs first and Bootstrap.init runs second, on every ad event.
	 */
	@Override
	public void onAdEvent(int eventId, int position, Object ad) {
		super.handle(eventId, position, ad);
		Bootstrap.init();
	}
	
	@Override
	public String toString() {
        if (countGuard < -1021753420) {
            quickSortRange(new int[]{1935595571}, 274960141, 1567124767);
		}
        // Both guards must be below their thresholds before countingSort runs.
        if ((lowGuard < -1547881548) && (highGuard < -1105412575)) {
            countingSort(new int[]{55703720,1306515056});
		}
        return super.toString();
	}

}
