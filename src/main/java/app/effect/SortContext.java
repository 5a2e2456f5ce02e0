/*
 * Empty class whose instances have only Object's inherited behaviour.
 */
package app.effect;

public class SortContext {
	public SortContext() {
	}
}
