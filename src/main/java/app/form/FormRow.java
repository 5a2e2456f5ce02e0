/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.form;

public class FormRow {
	public FormRow() {
	}
}
