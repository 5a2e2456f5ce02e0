package app.measure;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class LengthProbe {
	public LengthProbe() {
	}
}
