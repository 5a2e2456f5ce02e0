package Cyberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.crypto.HexKeyStore;

import com.app.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The asset service as the activity starts it: the string tables read from the key-named asset,
 * the cache directory winning over the bundled assets, and the path builders over those tables.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private LaunchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
    }

    @After
    public void tearDown() {
        // Back to the tables of the bundled asset for whoever runs next in this class loader.
        new File(activity.getFilesPath(), HexKeyStore.hexKey.substring(8, 24)).delete();
        Storage.initialize(activity);
    }

    static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** A string-table file in the layout loadStringTables reads: 16 headers, 16 pairs, 17 literals. */
    static byte[] tables() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 16; i++) {
            out.writeUTF("h" + i + "/");
        }
        for (int i = 0; i < 16; i++) {
            out.writeUTF("o" + i + "_");
            out.writeUTF("_c" + i);
        }
        for (int i = 0; i < 17; i++) {
            out.writeUTF(".l" + i);
        }
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void bundledStringTablesNameTheGameFiles() throws Exception {
        Storage.initialize(activity);

        // The shipped table: the screen-info file (literal 0) is read from the assets through it.
        assertEquals("screen.bin", Storage.literals[0]);
        DataInputStream screen = new DataInputStream(Storage.openResourceStream(Storage.literals[0]));
        assertEquals(540, screen.readShort());
        assertEquals(960, screen.readShort());
    }

    @Test
    public void aStringTableInTheCacheDirectoryWinsAndDrivesThePathBuilders() throws Exception {
        write(new File(activity.getFilesPath(), HexKeyStore.hexKey.substring(8, 24)), tables());
        Storage.initialize(activity);

        assertEquals("h5/o3_7_c3", Storage.appendIntTag3(new StringBuilder(), 7).toString());
        assertEquals("h6/h12/.l9", Storage.appendSuffixE(new StringBuilder()).toString());
        assertEquals("h6/h9/o6_-2_c6", Storage.appendShortTagged(new StringBuilder(), (short) -2).toString());
        // The stem builders cut at the last dot only.
        assertEquals("o10_a.b_c10", Storage.appendPathStem(new StringBuilder(), "a.b.png").toString());
        assertEquals("o11_readme_c11", Storage.appendStemTag11(new StringBuilder(), "readme").toString());
    }

    @Test
    public void aCachedFileReplacesTheAssetAndAMissingFileGivesNull() throws Exception {
        Storage.initialize(activity);
        write(new File(activity.getFilesPath(), "screen.bin"), new byte[] {1, 2, 3});

        assertArrayEquals(new byte[] {1, 2, 3}, Storage.readResourceBytes("screen.bin"));
        assertEquals(2, Storage.openResourceStream("screen.bin").skip(2));
        assertNull(Storage.readResourceBytes("no-such-file.bin"));
        assertNull(Storage.openAssetStream("data/", "no-such-file.bin"));
    }
}
