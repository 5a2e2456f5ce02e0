package app.storage;

import Cyberix.RecordCache;
import app.lifecycle.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base of a small persistent record: the subclass writes and reads its data, and names the
 * record with cacheKey(). The record is kept as record 1 of the RecordCache file set for that
 * key, and it is loaded once when the object is built.
 */
public abstract class Queue implements Disposable {

	/**
	 * reload runs before subclass field initializers, so cacheKey and read must not rely on them.
	 * An initializer of a field that read sets overwrites the loaded value.
	 */
	public Queue() {
		reload();
	}

	public abstract void write(DataOutputStream stream) throws Exception;

	public abstract void read(DataInputStream stream) throws Exception;

	/**
	 * Name (file suffix) of the record.
	 */
	protected abstract String cacheKey();

	/**
	 * Reads the stored record, if there is one, through read().
	 */
	public void reload() {
		try {
			byte[] data = RecordCache.getInstance(cacheKey()).readRecord(1);
			// Null means nothing is stored yet; the fields keep their defaults.
			if (data != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				read(in);
				in.close();
			}
		} catch (Exception e) {
			// Failures are only printed, so the caller cannot tell a failed load from no record.
			e.printStackTrace();
		}
	}

	/**
	 * Writes the record through write() and stores it.
	 */
	public void save() {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			write(out);
			out.close();
			byte[] data = buffer.toByteArray();
			// Always record 1, so each save replaces the previous one.
			RecordCache.getInstance(cacheKey()).writeRecord(1, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the stored record.
	 */
	public void reset() {
		try {
			// Only the stored copy goes; values already in memory stay until reload.
			RecordCache.getInstance(cacheKey()).deleteRecord(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
	}
}
