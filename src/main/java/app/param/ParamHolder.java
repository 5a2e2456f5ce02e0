/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.param;

public class ParamHolder {
	public ParamHolder() {
	}
}
