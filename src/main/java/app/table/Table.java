package app.table;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Table {
	public Table() {
	}
}
