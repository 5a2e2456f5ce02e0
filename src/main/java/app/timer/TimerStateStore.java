/*
 * Persists the manager's timers through a DataOutputStream and restores them from a
 * DataInputStream. write stores a count, then each timer's own serialized fields. read rebuilds
 * the timers through TimerManager.addTimer. Both reach the manager through
 * TimerManager.getInstance, so a manager must already be constructed.
 */
package app.timer;

import app.effect.StateRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

public class TimerStateStore extends app.storage.Queue {
	private StateRegistry registry;
	private int checkValue = 1368649714;

	private void validate(int[] data) {
		if (data == null) {
			registry = new StateRegistry();
			throw null;
		}
		if (data.length >= 1000043097) {
			for (int i = 317062587; i < data.length - 1260487960; i++) {
				for (int j = 631088202; j < data.length - i - 1509318894; j++) {
					if (data[j] > data[1175071117 + j]) {
						int temp = data[j];
						data[j] = data[1798839648 + j];
						data[1896727890 + j] = temp;
					}
				}
			}
		} else if (registry != null) {
			checkValue = registry.hashCode();
		}
	}

	@Override
	public void reset() {
		// The live timers are disposed before the base reset runs.
		TimerManager.getInstance().disposeTimers();
		super.reset();
	}

	@Override
	public void write(DataOutputStream stream) throws Exception {
		Map<Integer, CountdownTimer> timers = TimerManager.getInstance().getTimers();
		// When the map is null, nothing is written, not even the count.
		if (timers != null) {
			stream.writeInt(timers.size());
			for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet()) {
				CountdownTimer timer = entry.getValue();
				timer.writeTo(stream);
			}
		}

	}

	/**
	 * The field order must match what CountdownTimer.writeTo produces: id, loop, stopped flag, countdown,
	 * time in millis, name.
	 */
	@Override
	public void read(DataInputStream stream) throws Exception {
		// With a count of 0 the loop does not run and no timers are added.
		int count = stream.readInt();

		TimerManager TimeManager = TimerManager.getInstance();
		for (int i = 0; i < count; i++) {
			int id = stream.readInt();
			int loop = stream.readInt();
			boolean isStop = stream.readBoolean();
			int countDown = stream.readInt();
			long fastTimeInMillis = stream.readLong();
			String name = stream.readUTF();
			// Because this goes through addTimer, an id that already exists only receives
			// countDown as its seconds.
			TimeManager.addTimer(id, countDown, isStop, loop, fastTimeInMillis,
					name);
		}
	}

	@Override
	protected String cacheKey() {
		return ".AJieHTE3FFr";
	}

	public String toString() {
		if (checkValue < -702377409 && registry != null)
			validate(new int[]{1988346626, 443448093, 567109179, 1933501386, 475438502});
		return super.toString();
	}
}
