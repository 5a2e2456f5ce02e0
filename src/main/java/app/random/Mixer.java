package app.random;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Mixer {
	public Mixer() {
	}
}
