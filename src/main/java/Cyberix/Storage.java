/*
 * Static access point for game files and for a set of string tables. initialize must run first: it
 * stores the activity and its AssetManager, then loads the tables from an asset. The read methods
 * first look for an overriding file under getCacheDirPath and otherwise open the bundled asset,
 * passing the bytes through PayloadReader. The many append helpers build text from the loaded
 * tables by writing a header entry, an open tag, a value and the matching close tag. release nulls
 * the tables, so appenders should not be called after it.
 */
package Cyberix;

import android.content.res.AssetManager;
import android.os.Environment;

import app.crypto.HexKeyStore;
import app.crypto.PayloadReader;

import com.game.app.activity.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final public class Storage {


    static private AssetManager assets;

    /**
     * Filled lazily by getBaseDir and reset to null by release.
     */
    static private String baseDir;

    static private long timestamp;

    static private HashMap<byte[], String> cache;

    static private GameActivity context;


    /**
     * Order matters: loadStringTables reads through openAssetStream, which needs both context (for
     * the cache path) and assets already set.
     */
    static public void initialize(GameActivity activity) {
        context = activity;
        assets = context.getResources().getAssets();
        cache = new HashMap<byte[], String>();

        loadStringTables();
    }

    static public void release() {
        baseDir = null;
        // cache is dereferenced without a null check, so release only works after initialize, and
        // only once per initialize.
        cache.clear();
        cache = null;
        literals = null;
        headers = null;
        openTags = null;
        closeTags = null;
    }

    /**
     * The parent directory is whatever string getCacheDirPath returns from the activity.
     */
    static public File getFileInCache(String filename) {
        return new File(getCacheDirPath(), filename);
    }

    static public File getDataFile(String filename) {
        return new File(context.getRootDir(), filename);
    }

    static public void deleteDataFile(String filename) {
        File file = getDataFile(filename);
        // The boolean result of delete is ignored, so a failed deletion passes silently.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A file of the same name in the cache path overrides the bundled asset. assetDir is
     * concatenated directly, so it must be empty or end with a separator. An open failure is
     * printed and yields null.
     */
    static public byte[] readAssetBytes(String assetDir, String filename) {
        InputStream is = null;
        try {
            File file = getFileInCache(filename);
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = assets.open(assetDir + filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is != null) {
            return PayloadReader.getInstance().readPayload(is);
        }
        return null;
    }

    static public InputStream openAssetStream(String assetDir, String filename) {
        // Returns null whenever readAssetBytes does, so callers must check before reading.
        byte[] bytes = readAssetBytes(assetDir, filename);
        if (bytes != null) {
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    /**
     * The asset directory comes from headers[0], so this works only after loadStringTables has
     * filled that entry.
     */
    static public byte[] readResourceBytes(String filename) {
        InputStream is = null;
        try {
            File file = getFileInCache(filename);
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                // An IOException here is printed and leaves is null, so the method returns null.
                try {
                    is = assets.open(headers[0] + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Reached if probing the cache file threw, for example from getCacheDirPath; the
            // bundled asset is then tried directly.
            try {
                is = assets.open(headers[0] + filename);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        if (is != null) {
            return PayloadReader.getInstance().readPayload(is);
        }
        return null;
    }

    static public InputStream openResourceStream(String filename) {
        byte[] bytes = readResourceBytes(filename);
        if (bytes != null) {
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    /**
     * The sizes fix the layout of the table asset: 16 headers, then 16 open/close pairs, then 17
     * literals, 65 UTF strings in all.
     */
    static public String[] headers = new String[16];
    static public String[] openTags = new String[16];
    static public String[] closeTags = new String[16];
    static public String[] literals = new String[17];

    // The string tables are read from an asset whose name is a slice of the key.
    static private void loadStringTables() {
        // When the key is null nothing is read and every table entry stays null.
        String keyStr = HexKeyStore.hexKey;
        if (keyStr != null) {

            // Takes characters 8 through 23, a 16-character name. A key shorter than 24 characters
            // throws here, outside the try, so the exception leaves initialize.
            keyStr = keyStr.substring(8, 24);
            try {
                // An empty directory means the name is looked up at the asset root, after the
                // cache override check.
                InputStream ks = Storage.openAssetStream("", keyStr);
                if (ks != null) {
                    int i = 0;
                    DataInputStream dis = new DataInputStream(ks);
                    // If the stream ends early, readUTF throws, the catch prints it, and entries
                    // from that point on stay null.
                    for (i = 0; i < headers.length; i++) {
                        headers[i] = dis.readUTF();
                    }
                    // Open and close tags are stored interleaved in the stream, one pair per
                    // index.
                    for (i = 0; i < openTags.length; i++) {
                        openTags[i] = dis.readUTF();
                        closeTags[i] = dis.readUTF();
                    }
                    for (i = 0; i < literals.length; i++) {
                        literals[i] = dis.readUTF();
                    }
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type indexes headers directly: values 0 to 15 are valid, and a negative byte or one above 15
     * throws ArrayIndexOutOfBoundsException. A missing entry appends nothing.
     */
    static public StringBuilder appendTag(StringBuilder sb, byte type) {
        final String str = headers[type];
        if (str != null) {
            sb.append(str);
        }
        return sb;
    }

    /**
     * Copies the table reference so a concurrent release cannot null it between the check and the
     * read; this is the only helper that tolerates a null table.
     */
    static private StringBuilder appendPrefix(StringBuilder sb, byte type) {
        final String[] openTags = Storage.openTags;
        if (openTags != null) {
            final String str = openTags[type];
            if (str != null) {
                sb.append(str);
            }
        }
        return sb;
    }

    static private StringBuilder appendSuffixTable(StringBuilder sb, byte type) {
        final String str = closeTags[type];
        if (str != null) {
            sb.append(str);
        }
        return sb;
    }

    /**
     * With openTags[0] "[" and closeTags[0] "]", appendIntTag0(sb, 42) appends "[42]".
     */
    static public StringBuilder appendIntTag0(StringBuilder sb, int arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)0).append(arg), (byte)0);
    }

    static public StringBuilder appendIntTag1(StringBuilder sb, int arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)1).append(arg), (byte)1);
    }

    static public StringBuilder appendStringTag2(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)2).append(arg), (byte)2);
    }

    static public StringBuilder appendTaggedString2(StringBuilder sb, String arg) {
        // Writes header 8 before the tag-2 pair, so the output is headers[8] + open[2] + arg +
        // close[2].
        return appendStringTag2(appendTag(sb, (byte)8), arg);
    }

    static public StringBuilder appendIntTag3(StringBuilder sb, int arg) {
        // Header 5 is written before the pair 3 wrapping.
        return appendSuffixTable(appendPrefix(appendTag(sb, (byte)5), (byte)3).append(arg), (byte)3);
    }

    static public StringBuilder appendIntTag4(StringBuilder sb, int arg) {
        // Header 6 precedes the pair 4 wrapping; appendIntTag5 shares this header with pair 5.
        return appendSuffixTable(appendPrefix(appendTag(sb, (byte)6), (byte)4).append(arg), (byte)4);
    }

    static public StringBuilder appendIntTag5(StringBuilder sb, int arg) {
        return appendSuffixTable(appendPrefix(appendTag(sb, (byte)6), (byte)5).append(arg), (byte)5);
    }

    /**
     * Uses the same pair 10 as appendPathStem, which wraps a file name instead of a number.
     */
    static public StringBuilder appendShortTag10(StringBuilder sb, short arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)10).append(arg), (byte)10);
    }

    static public StringBuilder appendShortTag11(StringBuilder sb, short arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)11).append(arg), (byte)11);
    }

    static public StringBuilder appendStringTag13(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)13).append(arg), (byte)13);
    }

    static public StringBuilder appendTagStringB(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)12).append(arg), (byte)12);
    }

    static public StringBuilder appendPathStem(StringBuilder sb, String arg) {
        // The name is shortened by stripExtension first, so "map.bin" becomes "map" inside pair
        // 10.
        return appendSuffixTable(appendPrefix(sb, (byte)10).append(stripExtension(arg)), (byte)10);
    }

    static public StringBuilder appendStemTag11(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)11).append(stripExtension(arg)), (byte)11);
    }

    static public StringBuilder appendCountedInt(StringBuilder sb, int arg) {
        // Headers 6 and 14 are written in that order, then pair 8 wraps the number.
        return appendSuffixTable(appendPrefix(appendTag(appendTag(sb, (byte)6), (byte)14), (byte)8).append(arg), (byte)8);
    }

    static public StringBuilder appendIndexedInt(StringBuilder sb, int arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)7).append(arg), (byte)7);
    }

    static public StringBuilder appendSuffixH(StringBuilder sb, String arg) {
        // Header 7 is written, then pair 9 wraps the string.
        return appendSuffixTable(appendPrefix(appendTag(sb, (byte)7), (byte)9).append(arg), (byte)9);
    }

    static public StringBuilder appendTagString(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)14).append(arg), (byte)14);
    }

    static public StringBuilder appendSeparated(StringBuilder sb, String arg) {
        return appendSuffixTable(appendPrefix(sb, (byte)15).append(arg), (byte)15);
    }

    static public StringBuilder appendShortTagged(StringBuilder sb, short arg) {
        // Headers 6 and 9 come first, then pair 6 wraps the short.
        return appendSuffixTable(appendPrefix(appendTag(appendTag(sb, (byte)6), (byte)9), (byte)6).append(arg), (byte)6);
    }

    static public StringBuilder appendSuffixA(StringBuilder sb) {
        // Unlike appendTag, the literal is not null-checked, so a missing entry appends the four
        // characters "null".
        return appendTag(sb, (byte)1).append(literals[15]);
    }

    static public StringBuilder appendSuffixB(StringBuilder sb) {
        return appendTag(sb, (byte)7).append(literals[12]);
    }

    static public StringBuilder appendSuffixC(StringBuilder sb) {
        return appendTag(sb, (byte)7).append(literals[13]);
    }

    static public StringBuilder appendSuffixD(StringBuilder sb) {
        return appendTag(appendTag(sb, (byte)6), (byte)10).append(literals[7]);
    }

    static public StringBuilder appendSuffixE(StringBuilder sb) {
        return appendTag(appendTag(sb, (byte)6), (byte)12).append(literals[9]);
    }

    static public StringBuilder appendSuffixF(StringBuilder sb) {
        return appendTag(sb, (byte)4).append(literals[4]);
    }

    static public StringBuilder appendSuffixG(StringBuilder sb) {
        return appendTag(sb, (byte)6).append(literals[6]);
    }

    static public StringBuilder appendSuffixI(StringBuilder sb) {
        return appendTag(sb, (byte)5).append(literals[5]);
    }

    static public StringBuilder appendSuffixJ(StringBuilder sb) {
        return appendTag(sb, (byte)4).append(literals[3]);
    }

    static public StringBuilder appendSuffixK(StringBuilder sb) {
        return appendTag(sb, (byte)7).append(literals[11]);
    }

    static public StringBuilder appendSuffixL(StringBuilder sb) {
        return appendTag(appendTag(sb, (byte)6), (byte)13).append(literals[10]);
    }

    static public StringBuilder appendSuffixM(StringBuilder sb) {
        return appendTag(appendTag(sb, (byte)6), (byte)11).append(literals[8]);
    }

    static public StringBuilder appendSuffixN(StringBuilder sb) {
        return appendTag(sb, (byte)1).append(literals[16]);
    }

    static public StringBuilder appendSuffixO(StringBuilder sb) {
        // The only suffix writer with no header in front.
        return sb.append(literals[2]);
    }


    /**
     * Cuts at the last dot: "a.b.png" gives "a.b", ".rc" gives "", and "name" is returned
     * unchanged. Null and empty input come back as given.
     */
    static public String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                return filename.substring(0, index);
            }
        }
        return filename;
    }

    static public void setTimestamp(long timestamp) {
        Storage.timestamp = timestamp;
    }

    /**
     * The returned value is the parent path getFileInCache uses for overriding files.
     */
    static public String getCacheDirPath() {
        return context.getDeviceModel();
    }

    /**
     * Built once from external storage, a fixed subpath and the package name, with a trailing
     * slash; release clears it so the next call rebuilds it.
     */
    static public String getBaseDir() {
        if (baseDir == null) {
            baseDir = Environment.getExternalStorageDirectory().toString() + "/acmestudio/bin/" + context.getPackageName() + "/";
        }
        return baseDir;
    }

    /**
     * Null before initialize.
     */
    static public AssetManager getAssets2() {
        return assets;
    }

    /**
     * first is ignored; the result is always second.
     */
    static public String selectSecond(String first, String second) {
        return second;
    }

}
