package app.effects2;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class EventEffect {
	public EventEffect() {
	}
}
