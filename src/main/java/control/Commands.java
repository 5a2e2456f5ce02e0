package control;

/**
 * Static command entry that SortEffect (script effect 55) calls with its flag byte and slot
 * short. The handler behind it is not in the tree, so the call is accepted and changes nothing.
 */
public class Commands {

    /**
     * Both arguments are ignored, whatever their values.
     */
    public static void dispatch(byte flag, short slot) {
    }
}
