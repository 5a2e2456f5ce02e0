package app.record;

import Cyberix.RecordCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A record the engine keeps in its own file (record 0 of the store named by getExtension): it is
 * read when created and written by save().
 */
public abstract class SaveRecord {

	/**
	 * read() runs from this constructor, before the subclass's own field initializers. A field
	 * with an initializer gets that value back after read.
	 */
	public SaveRecord() {
		try {
			RecordCache store = RecordCache.getInstance(getExtension());
			// With no record 0 yet, the subclass keeps its defaults.
			if (store.hasRecord(0)) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.readRecord(0)));
				read(dis);
				dis.close();
			}
		} catch (Exception e) {
			// A failed or short read is only printed; fields read before the failure keep their
			// new values.
			e.printStackTrace();
		}
	}

	public abstract void write(DataOutputStream dos) throws Exception;

	public abstract void read(DataInputStream dis) throws Exception;

	protected abstract String getExtension();

	public void save() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			write(dos);
			// The stream is closed before toByteArray, so every written byte is in bos.
			dos.close();
			byte[] data = bos.toByteArray();
			// Each save replaces the whole of record 0 with the new bytes.
			RecordCache.getInstance(getExtension()).writeRecord(0, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by GameHost when the archive record id changes.
	 */
	public void onRecordChanged() {
	}

	public void dispose() {
	}
}
