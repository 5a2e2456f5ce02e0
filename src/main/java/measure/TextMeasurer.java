/*
 * Declares an empty class with only a public no-argument constructor.
 */
package measure;

public class TextMeasurer {
	public TextMeasurer() {
	}
}
