package app.pool;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Pool {
	public Pool() {
	}
}
