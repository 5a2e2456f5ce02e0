/*
 * Empty class: creating one gives an object with only Object's inherited behaviour.
 */
package app.clock;

public class Builder {
	public Builder() {
	}
}
