/*
 * Writes a small binary map into the app's cache directory, loads it through
 * SpriteSheet.loadTileMap by id, and checks blocked cells, tile kinds, flags and objects, then how
 * scroll moves the view. Storage must be initialised in setUp before writeMap can build the file
 * path. Each test writes its own id, so each loads a file of its own. View offsets are read
 * through TileMap's static getters after setup and scroll are called on the instance.
 */
package game.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cyberix.Storage;

import app.geometry.Rect2;

import com.app.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The level map as the map manager loads it (loadTileMap by id), then the blocked cells and the
 * view that follows a point inside the map.
 */
@RunWith(RobolectricTestRunner.class)
public class TileMapTest {

    private LaunchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
        Storage.initialize(activity);
    }

    /** A 4x3 map of 32-pixel tiles in two regions; cell 5 holds 1 and cell 6 holds 0x7F. */
    private void writeMap(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x4D415031);
        out.writeShort(32);
        out.writeShort(32);
        // 4 columns by 3 rows of 32-pixel tiles make a map 128 pixels wide and 96 high, the sizes
        // the scroll tests clamp against.
        out.writeShort(4);
        out.writeShort(3);
        out.writeShort(2);
        out.writeShort(1);
        // These two shorts together make hasFlag(0x00020001) true while hasFlag(0x0002) alone is
        // false.
        out.writeShort(0x0001);
        out.writeShort(0x0002);
        out.writeShort(0);
        out.writeShort(0);
        // One pair, 10 to 20, which getTileMap returns as the entry for key 10.
        out.writeInt(1);
        out.writeShort(10);
        out.writeShort(20);
        out.writeInt(3);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 12; i++) {
            out.writeShort(0);
        }
        out.writeShort(0);
        out.writeShort(0);
        for (int region = 0; region < 2; region++) {
            out.writeShort(1);
            out.writeShort(1 - region);
        }
        // Cells run row by row, 4 to a row: cell 5 is column 1 of row 1 (pixels 32 to 63 both
        // ways) and cell 6 is column 2 of row 1 (x 64 to 95).
        for (int i = 0; i < 12; i++) {
            out.writeShort(i == 5 ? 1 : i == 6 ? 0x7F : 0);
        }
        out.close();
        // The path is the cache directory plus a tag built from id, so the file name follows the
        // id later passed to loadTileMap.
        File file = new File(Storage.getCacheDirPath() + Storage.appendIntTag3(new StringBuilder(), id));
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(bytes.toByteArray());
        stream.close();
    }

    @Test
    public void aLoadedMapKnowsItsBlockedCellsAndRegions() throws Exception {
        writeMap(7);
        TileMap map = new SpriteSheet().loadTileMap(7, true);

        assertEquals(128, map.getWidth());
        assertEquals(Short.valueOf((short) 20), map.getTileMap().get((short) 10));
        assertFalse(map.isBlocked(10, 10, true));
        // Pixel 37,37 falls in cell 5 and 69,37 in cell 6; y 200 lies below the 96-pixel map and
        // also counts as blocked.
        assertTrue(map.isBlocked(32 + 5, 32 + 5, false));
        assertTrue(map.isBlocked(64 + 5, 32 + 5, false));
        assertTrue(map.isBlocked(10, 200, false));
        assertEquals(2, map.getTileKind(64 + 5, 32 + 5));
        assertEquals(1, map.getTileKind(5, 5));
        // Flags: flagsC is the low half, flagsB the high half.
        assertTrue(map.hasFlag(0x00020001));
        assertFalse(map.hasFlag(0x0002));
        assertEquals(64, map.getObjects()[1].x);
        assertEquals(96, map.getObjects()[1].height);
        assertEquals(0, map.getTileRects()[1][0]);
    }

    @Test
    public void theViewFollowsAPointButStaysInsideTheMap() throws Exception {
        writeMap(8);
        TileMap map = new SpriteSheet().loadTileMap(8, false);
        map.setup(64, 80, 8, 8);

        // The offset is clamped to the map less the view: 128 - 64 = 64 across and 96 - 64 = 32
        // down.
        map.scroll(1000, 1000);
        assertEquals(128 - 64, TileMap.getOffsetX());
        assertEquals(96 - 64, TileMap.getOffsetY());
        // Point 40 puts the offset at 40 - 32 = 8, half the 64-pixel view to its left; y 0 clamps
        // to 0.
        map.scroll(40, 0);
        assertEquals(40 - 32, TileMap.getOffsetX());
        assertEquals(0, TileMap.getOffsetY());
        // The offsets before the move are kept for callers that compare movement.
        assertEquals(64, TileMap.getSavedOffsetX());
    }

    @Test
    public void aMapNarrowerThanTheViewIsCentred() throws Exception {
        writeMap(9);
        TileMap map = new SpriteSheet().loadTileMap(9, false);
        map.setup(200, 96, 0, 0);
        map.scroll(100, 48);

        // 128 is narrower than the 200-pixel view, so the map is shifted by (200 - 128) / 2 = 36
        // and the scroll offset stays 0.
        assertEquals((200 - 128) / 2, TileMap.getStartOffsetX());
        assertEquals(0, TileMap.getOffsetX());
    }

    @Test
    public void cellsChangedByPixelPositionShowInTheQueries() throws Exception {
        writeMap(10);
        TileMap map = new SpriteSheet().loadTileMap(10, false);

        // Pixel 10,70 is column 0 of row 2, cell 8, so getTilesWithId(1) lists 5 from the file and
        // 8 from here; the call at x -1 adds nothing.
        map.setCell((byte) 2, 10, 70, (short) 1);
        map.setCell((byte) 2, -1, 70, (short) 1);
        map.setCell((byte) 4, 10, 10, (short) 1);

        assertTrue(map.isBlocked(10, 70, false));
        assertEquals(Arrays.asList(5, 8), map.getTilesWithId((byte) 1));
        assertTrue(map.isBlocked(10, 10, true));
        assertFalse(map.isBlocked(10, 10, false));
        assertEquals(4, map.getTileKind(10, 10));
        assertEquals(1, map.getCellAttr((byte) 4, 10, 10));
        map.clearCell(10, 10);
        assertEquals(1, map.getTileKind(10, 10));
        assertEquals(0, map.getCellFlag(40, 40, false, (byte) 1, false));
        assertEquals(1, map.getCellFlag(10, 10, false, (byte) 1, false));
    }

    @Test
    public void aViewRectBoundsTheViewAndAutoScrollStopsAtItsEdge() throws Exception {
        writeMap(11);
        TileMap map = new SpriteSheet().loadTileMap(11, false);
        map.setup(64, 64, 0, 0);
        // The rect's right edge, 32 + 64 = 96, less the 64-pixel view caps the offset at 32.
        map.setViewRect(new Rect2(32, 0, 64, 96));
        map.scroll(1000, 0);
        assertEquals(32, TileMap.getOffsetX());

        map.setViewRect(null);
        map.scroll(0, 0);
        TileMap.setScrollMode((byte) 3);
        TileMap.setScrollStep((short) 40);
        TileMap.setStepY((short) 1);
        // Each scroll now moves the offset by the step: 0 to 40, then 80, which clamps to 128 - 64
        // = 64.
        map.scroll(0, 0);
        assertEquals(40, TileMap.getOffsetX());
        map.scroll(0, 0);
        map.scroll(0, 0);
        assertEquals(128 - 64, TileMap.getOffsetX());

        // A view rect at 32, 16 of 96 by 80: right and down, auto-scroll runs on to its edges.
        TileMap.setScrollStep((short) 0);
        map.setViewRect(new Rect2(32, 16, 96, 80));
        map.scroll(0, 0);
        assertEquals(32, TileMap.getOffsetX());
        assertEquals(16, TileMap.getOffsetY());
        TileMap.setScrollStep((short) 40);
        // 32 + 40 = 72 passes the rect's right edge less the view, 32 + 96 - 64 = 64, so the
        // offset stops there.
        map.scroll(0, 0);
        assertEquals(32 + 96 - 64, TileMap.getOffsetX());
        TileMap.setScrollMode((byte) 1);
        map.scroll(0, 0);
        assertEquals(16 + 80 - 64, TileMap.getOffsetY());
    }
}
