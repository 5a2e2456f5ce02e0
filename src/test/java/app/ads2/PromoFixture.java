package app.ads2;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.Deflater;

import strings.StringTable;

/**
 * Test data for the promotion code: the string-table entries it reads (test values, restored by
 * the tests) and a promo config in the server's format, Base64 of zlib-deflated JSON whose fields
 * hold '|'-separated parallel columns. Rows: this app (com.app), an empty row, another game.
 */
final class PromoFixture {
    static final String OTHER_URL = "https://store.example/other";
    /** Local paths only: the download of an image that is not cached fails without a network. */
    static final String OTHER_IMAGE = "file:///nonexistent/other.png";

    /**
     * Writes only the entries the promotion code reads; PromoManagerTest copies the table before
     * this runs and copies it back after each test.
     */
    static void setTable() {
        String[] v = StringTable.values;
        v[5] = "disabled";
        v[9] = "promo/";
        v[0x0a] = "titles";
        v[0x0b] = "images";
        v[0x0c] = "urls";
        v[0x0d] = "packages";
        v[0x0e] = "enabled";
        v[0x0f] = "weights";
        v[0x10] = "list";
        v[0x11] = "yes";
        v[0x12] = "-";
        v[0x15] = "url";
        v[0x16] = "image";
        v[0x1b] = "Try ";
        v[0x23] = "&referrer=";
        v[0x24] = "com.store";
        v[0x25] = "com.store.Main";
        // The store intent's action, which the viewer test checks on the intent a tap starts.
        v[0x27] = Intent.ACTION_VIEW;
    }

    /**
     * Only the first row's enabled flag varies, and with "no" there the whole promotion is off,
     * not just that row.
     */
    static String config(boolean ownRowEnabled) throws Exception {
        String json = "{\"titles\":\"Self|-|Other Game\","
                + "\"images\":\"file:///nonexistent/self.png|-|" + OTHER_IMAGE + "\","
                + "\"urls\":\"https://store.example/self|-|" + OTHER_URL + "\","
                + "\"packages\":\"com.app|-|org.other.game\","
                + "\"enabled\":\"" + (ownRowEnabled ? "yes" : "no") + "|yes|yes\","
                + "\"weights\":\"stand-in:100|-|-\","
                + "\"list\":\"list-self|-|list-other\"}";
        return encode(json.getBytes("UTF-8"));
    }

    static String encode(byte[] data) {
        // Deflater's default output carries the zlib header, so the result is zlib-deflated data.
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Drained in 256-byte chunks until finished, since the compressed data can exceed one
        // buffer. end() then frees the native deflater.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
