package app.text;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class TextMeasurer {

    public TextMeasurer() {
    }
}
