package app.util;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Cache {
	public Cache() {
	}
}
