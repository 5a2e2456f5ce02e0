package app.probe;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class BufferProbe {
	public BufferProbe() {
	}
}
