package app.factory;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class CodecFactory {
    public CodecFactory() {
    }
}
