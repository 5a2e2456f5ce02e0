package app.hashing;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class HashHolder {
	public HashHolder() {
	}
}
