/*
 * Defines no fields or methods, only a public constructor taking nothing.
 */
package app.data;

public class Font {
	public Font() {
	}
}
