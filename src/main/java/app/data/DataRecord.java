/*
 * Stores no data; an instance offers only what Object provides.
 */
package app.data;

public class DataRecord {
	public DataRecord() {
	}
}
