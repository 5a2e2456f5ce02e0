package app.nav;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Navigator {
	public Navigator() {
	}
}
