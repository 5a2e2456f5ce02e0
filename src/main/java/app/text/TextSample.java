package app.text;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class TextSample {
    public TextSample() {
    }
}
