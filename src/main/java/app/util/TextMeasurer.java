package app.util;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class TextMeasurer {
    public TextMeasurer() {
    }
}
