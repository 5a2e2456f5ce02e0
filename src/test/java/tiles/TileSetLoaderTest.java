/*
 * Writes a pattern file into the cache folder under the name Storage builds for it, then creates a
 * TileSetLoader, registers a listener and calls setAnimationListener(null); the test expects the
 * file to be read and the listener told by the time that call returns. The first test reads the
 * banks back through getTileRow. The second writes no file and checks that the listener is still
 * called exactly once. Each test initialises Storage with a fresh activity first, because the file
 * path comes from its cache folder.
 */
package tiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Cyberix.Storage;

import com.app.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Movement patterns as the scene set-up loads them: banks of paths, each a list of (dx, dy) steps;
 * the loader announces itself to its listeners whether or not the file could be read.
 */
@RunWith(RobolectricTestRunner.class)
public class TileSetLoaderTest {

    @Test
    public void thePatternFileGivesEachBankItsPaths() throws Exception {
        Storage.initialize(Robolectric.buildActivity(LaunchActivity.class).get());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout as written: 2 banks; bank 0 has 1 path of 0 steps; bank 1 has 2 paths, the first
        // with 2 steps (3,-4) and (5,6), the second with none.
        out.writeInt(2);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(2);
        out.writeInt(2);
        out.writeShort(3);
        out.writeShort(-4);
        out.writeShort(5);
        out.writeShort(6);
        out.writeInt(0);
        out.close();
        File file = new File(Storage.getCacheDirPath() + Storage.appendSuffixL(new StringBuilder()));
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(bytes.toByteArray());
        stream.close();

        TileSetLoader loader = new TileSetLoader();
        List<Object> announced = new ArrayList<>();
        // The listener keeps only its second argument, which the test expects to be the loader
        // itself.
        loader.addListener((notifier, info) -> announced.add(info));
        loader.setAnimationListener(null);

        assertEquals(1, announced.size());
        assertSame(loader, announced.get(0));

        assertEquals(0, loader.getTileRow(0)[0].getXs().length);
        TileIndex[] second = loader.getTileRow(1);
        // Steps are stored as x, y pairs, so the shorts 3, -4, 5, 6 split into xs {3, 5} and ys
        // {-4, 6}.
        assertArrayEquals(new short[] {3, 5}, second[0].getXs());
        assertArrayEquals(new short[] {-4, 6}, second[0].getYs());
        assertEquals(0, second[1].getXs().length);
    }

    @Test
    public void withoutAPatternFileTheLoaderStillAnnouncesItself() {
        Storage.initialize(Robolectric.buildActivity(LaunchActivity.class).get());
        TileSetLoader loader = new TileSetLoader();
        List<Object> announced = new ArrayList<>();
        loader.addListener((notifier, info) -> announced.add(info));

        loader.setAnimationListener(null);

        assertEquals(1, announced.size());
    }
}
