/*
 * Declares an empty class with only a public no-argument constructor.
 */
package player;

public class PlayerStats {
	public PlayerStats() {
	}
}
