package app.crypto;

/**
 * Part of the string-hiding layer: the key whose characters 8..23 name the string-table asset that
 * Storage.loadStringTables reads (here "0000000000000000" under assets/).
 */
public class HexKeyStore {

    public static String hexKey = "00000000000000000000000000000000";
}
