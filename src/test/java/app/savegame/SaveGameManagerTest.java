/*
 * Each test starts a fresh game and loads a data file whose arguments set the task count and the
 * types of the system variables. Values are saved through GameHost, cleared, then read back with
 * SaveGameManager.loadRecord or read as raw bytes from RecordCache. The variable types decide the
 * store: the system-variable record keeps some types, and the game archive keeps others along with
 * the frame count, task values, save version and slot. Further tests cover a reloaded data file,
 * records with fewer variables or none, a missing record, an archive with more tasks than the data
 * file, and a map that fails to load.
 */
package app.savegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cyberix.RecordCache;
import app.engine.GameHost;
import config.Settings;

import com.app.GameFiles;

import game.data.GameDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saves: the game archive, the system-variable record, and the counts they are written with. */
@RunWith(RobolectricTestRunner.class)
public class SaveGameManagerTest {
    /**
     * Record store names passed both to RecordCache and to loadRecord.
     */
    private static final String VARIABLES = ".tJHPVSmz";
    private static final String ARCHIVE = ".hH0FC";

    private GameHost host;
    private GameDatabase data;
    private SaveGameManager saves;

    @Before
    public void startGame() throws Exception {
        // Runs before every test, so each test starts from a newly started game and reads its own
        // add-ins.
        GameFiles.startGame();
        host = GameHost.getInstance();
        data = host.getGameDataAddin();
        saves = host.getSceneAddin().getSceneState();
    }

    @Test
    public void theSystemVariablesRecordRoundTrips() throws Exception {
        // Types 0 and 3 belong to this record, type 1 to the archive.
        GameFiles.loadData(0, (byte) 0, (byte) 3, (byte) 1);
        data.getSystemVariate(0).setValue(5);
        // Variable 1 has type 3, whose value is an array; this sets element 1 to 6, giving {0, 6}.
        data.getSystemVariate(1).setValue(1, 6);
        data.getSystemVariate(2).setValue(9);
        short record = host.getSuperSystemVariatesRecordID();

        host.saveSuperSystemVariates();
        // Another record id resets the variables and reads that (empty) record; back again reads ours.
        host.setSuperSystemVariatesRecordID((short) (record + 1));
        assertEquals(0, data.getSystemVariate(0).getValue());
        host.setSuperSystemVariatesRecordID(record);

        assertEquals(5, data.getSystemVariate(0).getValue());
        assertArrayEquals(new int[] {0, 6}, data.getSystemVariate(1).getValues());
        // Variable 2 has type 1, which the archive keeps, so this record does not restore it and
        // the reset left it at 0.
        assertEquals(0, data.getSystemVariate(2).getValue());
    }

    @Test
    public void theGameArchiveRoundTripsFramesTasksAndArchiveVariables() throws Exception {
        // Two tasks and variables of types 1, 4 and 0; types 1 and 4 go to the archive, so
        // variables 0 and 1 come back after loading.
        GameFiles.loadData(2, (byte) 1, (byte) 4, (byte) 0);
        // The archive is written with an empty map as the active one and the party the scene
        // header sized.
        Field active = SaveGameManager.class.getDeclaredField("activeRecord");
        // activeRecord is private, so reflection installs the empty map that saveGameArchive
        // writes as the active one.
        active.setAccessible(true);
        active.set(saves, GameFiles.enterEmptyMap());
        host.frameCount = 1234;
        data.getTask(1).setValue((short) 3);
        data.getSystemVariate(0).setValue(6);
        data.getSystemVariate(1).setValue(0, 7);
        data.getSystemVariate(2).setValue(8);

        host.saveGameArchive(2);
        // Each saved value is cleared after saving, so the assertions can only pass if loadRecord
        // restored them.
        host.frameCount = 0;
        data.getTask(1).setValue((short) 0);
        data.resetSystemVariables();
        Settings.saveVersion = 0;

        assertTrue(saves.loadRecord(host.getGameArchiveRecordID(), -1, ARCHIVE));
        // saveVersion was zeroed above, so 3 here can only come from the loaded archive.
        assertEquals(3, Settings.saveVersion);
        assertEquals(1234, host.frameCount);
        assertEquals(3, data.getTask(1).getValue());
        assertEquals(6, data.getSystemVariate(0).getValue());
        assertArrayEquals(new int[] {7, 0}, data.getSystemVariate(1).getValues());
        // Type 0 belongs to the system-variable record, not to the archive.
        assertEquals(0, data.getSystemVariate(2).getValue());
        // The slot passed to saveGameArchive is restored as the current slot.
        assertEquals(2, saves.getCurrentSlot());
    }

    @Test
    public void aReloadedDataFileWritesTheCountOfItsOwnVariables() throws Exception {
        GameFiles.loadData(0, (byte) 0, (byte) 3, (byte) 1);
        // A second load of the same file must not add to the variable count written below.
        GameFiles.loadData(0, (byte) 0, (byte) 3, (byte) 1);

        host.saveSuperSystemVariates();

        byte[] record = RecordCache.getInstance(VARIABLES).readRecord(host.getSuperSystemVariatesRecordID());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // The leading count is 2, for the type-0 and type-3 variables of the last load only.
        assertEquals(2, in.readInt());
        // 18 bytes: the int count, then four bytes, a short and two ints for the two variables.
        assertEquals(4 + 4 + 2 + 2 * 4, record.length);
    }

    @Test
    public void aRecordOfFewerVariablesLeavesTheRestAndAMissingOneChangesNothing() throws Exception {
        // Two type-0 variables, both kept by the system-variable record.
        GameFiles.loadData(0, (byte) 0, (byte) 0);
        // Set before loading, so it shows whether a one-variable record leaves variable 1 alone.
        data.getSystemVariate(1).setValue(9);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A count of 1 followed by one value: variable 0 becomes 5 and variable 1 keeps its 9.
        out.writeInt(1);
        out.writeInt(5);
        RecordCache.getInstance(VARIABLES).writeRecord(40, bytes.toByteArray(), 0, bytes.size());
        // Saved when the data file had no variables of this record.
        RecordCache.getInstance(VARIABLES).writeRecord(42, new byte[4], 0, 4);

        assertTrue(saves.loadRecord(40, -1, VARIABLES));
        // Record 41 was never written, so loading it reports false and leaves every value
        // unchanged.
        assertFalse(saves.loadRecord(41, -1, VARIABLES));
        // A record of four zero bytes holds a count of 0; it loads successfully and changes
        // nothing.
        assertTrue(saves.loadRecord(42, -1, VARIABLES));

        assertEquals(5, data.getSystemVariate(0).getValue());
        assertEquals(9, data.getSystemVariate(1).getValue());
    }

    @Test
    public void aMapThatFailsToLoadFailsTheLoadAlsoWithTileOverridesStoredForIt() throws Exception {
        // Overrides are filed under the slot that was left, here 9, which has no map.
        saves.setCurrentSlot(9);
        // Leaving slot 9 for slot 1 makes 9 the slot the override below is filed under.
        saves.setCurrentSlot(1);
        saves.putOverride(9, 0, new int[][] {{1}});

        // Map 9 cannot be loaded, so addActor returns null even with an override stored for that
        // slot.
        assertNull(host.getSceneAddin().addActor(9, progress -> { }, 0, 100));
    }

    @Test
    public void anArchiveWithMoreTasksThanTheDataFileStillReadsItsVariables() throws Exception {
        // Three tasks and one type-1 variable, saved into archive slot 0.
        GameFiles.loadData(3, (byte) 1);
        Field active = SaveGameManager.class.getDeclaredField("activeRecord");
        active.setAccessible(true);
        active.set(saves, GameFiles.enterEmptyMap());
        data.getSystemVariate(0).setValue(6);
        host.saveGameArchive(0);

        // Reloading with only two tasks leaves the archive holding one task more than the data
        // file knows.
        GameFiles.loadData(2, (byte) 1);

        assertTrue(saves.loadRecord(host.getGameArchiveRecordID(), -1, ARCHIVE));
        // The extra task must be passed over so the variable after it still reads as 6.
        assertEquals(6, data.getSystemVariate(0).getValue());
    }
}
