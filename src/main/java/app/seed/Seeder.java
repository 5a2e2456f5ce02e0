/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.seed;

public class Seeder {
	public Seeder() {
	}
}
