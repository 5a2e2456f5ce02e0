/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.sequence;

public class Sequencer {
	public Sequencer() {
	}
}
