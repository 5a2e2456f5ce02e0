/*
 * Declares an empty class with only a public no-argument constructor.
 */
package text;

public class TextSource {
	public TextSource() {
	}
}
