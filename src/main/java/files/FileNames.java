package files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Cache files of the promotion images: the file name for an image URL, and the download.
 */
public class FileNames {

    /** The last path segment of the URL, without its query. */
    public static String toFileName(String url) {
        String name = url;
        // The query is cut first, so a slash inside it cannot become the name. Example:
        // a/b.png?x=c/d gives b.png.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no slash the whole string is returned; a trailing slash gives an empty name.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** Blocking download of the URL into dest; a partial file is removed when it fails. */
    public static void download(File dest, String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // try-with-resources has already closed the file here, so the partial file can be
            // deleted before the rethrow.
            dest.delete();
            throw e;
        }
    }
}
