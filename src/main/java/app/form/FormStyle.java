package app.form;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class FormStyle {
	public FormStyle() {
	}
}
