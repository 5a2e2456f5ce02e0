package app.rules;

/**
 * The test behind script condition #10 (app.data.PlayerSorter). Its rule is not in the code: no
 * class, caller or twin tells what the two mode bytes and the flag select, so the condition is
 * never met (a rule that uses it does not fire).
 */
public final class Conditions {

    public static boolean check(byte modeB, byte modeA, boolean enabled) {
        return false;
    }
}
