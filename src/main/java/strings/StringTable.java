package strings;

/**
 * Part of the string-hiding layer: the table of the ad and promotion code's texts (request keys,
 * tokens, module type, property keys, intent extras). Its encoded entries are not in this tree and
 * no decoder is written, so load() leaves every entry as it is.
 */
public class StringTable {
    /**
     * Fixed at 62 entries, each null until something stores into it.
     */
    public static String[] values = new String[62];

    public static void load() {
    }
}
