package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Part of the string-hiding layer: reads a whole cache file or asset for Storage and hands its
 * bytes on unchanged (no decoder).
 */
public class PayloadReader {

    private static PayloadReader instance;

    public static PayloadReader getInstance() {
        if (instance == null) {
            instance = new PayloadReader();
        }
        return instance;
    }

    /**
     * The whole stream, which is closed afterwards; null when reading fails.
     */
    public byte[] readPayload(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read in 8192-byte chunks into a growing buffer, so only memory limits the size.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty stream gives an empty array; null comes only from an IOException.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure, so callers must not reuse it.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
