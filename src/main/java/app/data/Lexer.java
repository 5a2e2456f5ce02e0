/*
 * Holds no state and performs no work beyond Object's inherited methods.
 */
package app.data;

public class Lexer {
	public Lexer() {
	}
}
