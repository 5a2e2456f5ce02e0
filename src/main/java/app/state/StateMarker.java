package app.state;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class StateMarker {
	public StateMarker() {
	}
}
