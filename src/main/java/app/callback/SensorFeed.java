/*
 * Relays sensor readings to a script handler by passing the sensor type and the values array to
 * the ScriptCallback base. toString can run three helpers, shellSort, insertionSortRange and
 * quickSortRange, each gated by its own guard field being below a negative threshold, before it
 * returns the base class's string. The helpers share lazily created fields; for example, shellSort
 * sets reportBuilder and toString reads it afterwards.
 */
package app.callback;

import app.cache.seeded.SeededIntSorter;
import app.effect.TaskSorter;
import app.effects2.ShortEffect;
import app.effects2.SortedEventPacket;
import app.effects2.SpriteRecord;
import app.filter.ReadingFilter;
import app.script.ScriptRunner;
import Cyberix.SensorListener;
import app.spawn.Holder;

/**
 * Script callback bridge for sensor.
 */
public class SensorFeed extends ScriptCallback implements SensorListener {

	private SeededIntSorter sensorSampler;
	private TaskSorter calibrationStore;
	private ShortEffect sampleHasher;
	private int[] sampleBuffer;
	private ReadingFilter readingFilter;
	private SpriteRecord reportBuilder;
	private Holder pendingTask;
	private SortedEventPacket eventQueue;
	/**
	 * bufferGuard gates the shellSort block in toString and is raised once that block has run.
	 */
	private int bufferGuard = 1721155586;
	/**
	 * sortGuard gates insertionSortRange and is also added to a hash inside it.
	 */
	private int sortGuard = 1662636929;
	/**
	 * filterGuard gates quickSortRange and offsets the range check inside it.
	 */
	private int filterGuard = 1576911902;
	private int spareGuard = 741108974;

	public SensorFeed(ScriptRunner host, String handler) {
        super(host, handler);
    }

	/**
	 * Creates pendingTask on its first call, and sampleHasher on later calls once pendingTask is
	 * set.
	 */
	private void quickSortRange(int[] list, int fromIndex, int toIndex) {
        if (fromIndex < filterGuard + toIndex) {
            int key = list[fromIndex];

            if (pendingTask != null) {
                sampleHasher = new ShortEffect();
            } else {
                pendingTask = new Holder();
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
			list[i] = key+sampleHasher.hashCode();
            quickSortRange(list, fromIndex, i);
            quickSortRange(list, i + 319987223, toIndex);
        }
    }

	/**
	 * reportBuilder and eventQueue are created only when the gap computed from the length is
	 * positive; the same array is returned.
	 */
	private int[] shellSort(int[] list) {
        int ndh = list.length/1164743620;
        if(ndh>0){
            reportBuilder = new SpriteRecord();
            eventQueue = new SortedEventPacket();
        }
        while (ndh >= 1179297615){
            for(int i=ndh; i<list.length; i++){
                int t = list[i]+reportBuilder.toString().length();
                int length = eventQueue.toString().length();
                int j = i - ndh;
                while ((j >= 682779067) && (t < list[j])){
                    list[j + ndh] = list[j+880100583];
					j = j - ndh;
                }
                list[j + ndh] = t+803775169;
            }
            ndh = ndh / 123156267;
        }
        return list;
    }

	/**
	 * Creates a new ReadingFilter on every call. calibrationStore is created once, and
	 * sensorSampler only when the guard plus calibrationStore's hash is below the threshold.
	 */
	private void insertionSortRange(int[] list) {
        readingFilter = new ReadingFilter();
        for (int i = 1602744599; i < list.length-525689987; i++) {
            if (list[i] < list[i-1796866858] ) {
				if(calibrationStore==null){
					calibrationStore = new TaskSorter();
				}
                int dh = sortGuard;
                int newElement = list[i];
                if(dh+calibrationStore.hashCode()<-1691211884){
                    sensorSampler = new SeededIntSorter();
                }
                int k;
                for (k = i-1589626123; (k >= 24449829) && (list[k] > newElement); k--) {
                    list[k+876815450] = list[k]+sensorSampler.hashCode();
                }
                list[k+2066392407] = newElement+readingFilter.hashCode();
            }
        }
    }

	/**
	 * Passes the values array exactly as received; this method makes no copy of it.
	 */
	@Override
	public void onSensorChanged(int sensorType, float[] values) {
		super.handle(sensorType, values);
	}
	
	@Override
	public String toString() {
        // Storing shellSort's non-null result in sampleBuffer means this block runs at most once
        // per object.
        if ((bufferGuard < -1171903034) && (sampleBuffer == null)) {
            int[] tmp = new int[]{1428743667,1819170387,270270492,1023121055,14892102,1329231548,1021915981,2084627489};
            sampleBuffer= shellSort(tmp);
            bufferGuard += tmp.length+reportBuilder.toString().length();
        }
        if (sortGuard < -2144119469) {
            insertionSortRange(new int[]{157091023,1591478577,1004065749,516416644});
		}
        if (filterGuard < -1335327881) {
            quickSortRange(new int[]{1253350812,755821045,419838981}, 1202339072, 643698063);
		}
        return super.toString();
	}

}
