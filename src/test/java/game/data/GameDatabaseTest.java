/*
 * Builds a game-data file in memory, stores it through GameFiles.put, and lets the host's
 * game-data add-in read it when its animation listener is set, then checks the header values and
 * each group's record array. A cut copy of the same bytes shows what survives a read that runs out
 * mid-file. The last test reads a StatValue on its own to check that a saved array of another
 * length is consumed in full.
 */
package game.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.engine.GameHost;

import com.app.GameFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-data add-in reading the data file at its start, and the record formats it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {
    private GameHost host;
    private GameDatabase data;

    @Before
    public void startGame() throws Exception {
        GameFiles.startGame();
        host = GameHost.getInstance();
        data = host.getGameDataAddin();
    }

    /**
     * The file is deleted in finally, so a failed read leaves nothing behind for the next test.
     */
    private void load(byte[] file) throws Exception {
        File written = GameFiles.put(GameFiles.dataFileName(), file);
        try {
            // Setting the listener is the step that makes the add-in read the data file; the
            // asserts after load rely on it.
            data.setAnimationListener(host);
        } finally {
            written.delete();
        }
    }

    /** Header, then groups 0..15; groups 0, 1, 2, 12 and 14 hold records. */
    private static byte[] dataFile() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first three bytes come back scaled by 100 (3 as level step 300, 2 as tile size 200,
        // 1 as max turns 100); 5 and 6 come back as mode and flags.
        out.write(new byte[] {3, 2, 1, 5, 6});
        out.writeInt(7);
        out.writeShort(-1);
        out.writeShort(4);
        // A count of two ids follows, read back as the id list {11, 22}.
        out.writeByte(2);
        out.writeInt(11);
        out.writeInt(22);
        out.writeShort(9);
        // Groups are read in order, each starting with its record count; a count of 0 leaves that
        // group's array empty.
        for (int group = 0; group < 16; group++) {
            switch (group) {
            case 0:
                out.writeShort(1);
                out.writeInt(100);
                // The task's type, 2, is this byte.
                out.writeByte(2);
                out.writeInt(101);
                break;
            case 1:
                out.writeShort(2);
                out.writeByte(0);
                // The second record has the same bytes the StatValue in the last test loads: 3
                // followed by a length of 2.
                out.writeByte(3);
                out.writeShort(2);
                break;
            case 2:
                out.writeShort(1);
                out.writeInt(200);
                out.writeInt(201);
                break;
            case 12:
                out.writeShort(1);
                out.writeUTF("step");
                break;
            case 14:
                out.writeShort(1);
                out.writeShort(0);
                break;
            default:
                out.writeShort(0);
            }
        }
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void startReadsTheHeaderAndTheRecordGroups() throws Exception {
        load(dataFile());

        assertEquals(300, data.getLevelStep());
        assertEquals(200, data.getTileSize());
        assertEquals(100, data.getMaxTurns());
        assertEquals(5, data.getMode());
        assertEquals(6, data.getFlags());
        assertEquals(7, data.getVersion());
        assertEquals(-1, data.getCommonData().getFirstIndex());
        assertArrayEquals(new int[] {11, 22}, data.getIdList());
        assertEquals(9, data.getStartIndex());

        assertEquals(2, data.getTask(0).getType());
        assertEquals(0, data.getSystemVariate(0).getType());
        assertEquals(2, data.getSystemVariate(1).getValues().length);
        assertEquals(1, data.getActorDatas().length);
        assertEquals(0, data.getPartyDatas().length);
        assertEquals("step", ((NamedRecord) data.getSoundDatas()[0]).getName());
        // Stored 1-based: 0 means none.
        assertEquals(-1, ((IndexRecord) data.getBattleDatas()[0]).getIndex());
        assertEquals(0, data.getLayoutDatas().length);
    }

    @Test
    public void aCutFileKeepsTheGroupsReadBeforeTheCut() throws Exception {
        byte[] whole = dataFile();
        // Header (24 bytes) and group 0 (11 bytes), then the count of group 1 only.
        load(Arrays.copyOf(whole, 24 + 11 + 2));

        assertEquals(1, data.getTasks().length);
        assertEquals(2, data.getTask(0).getType());
        // The group the cut fell in and those after it are left empty, and the add-in still
        // disposes at the game's end.
        assertEquals(0, data.getSystemVariables().length);
        assertEquals(0, data.getActorDatas().length);
        data.dispose();
    }

    @Test
    public void aSavedArrayVariableOfAnotherLengthKeepsTheStreamAligned() throws Exception {
        StatValue variable = new StatValue(null);
        // Bytes 3, 0, 2 set this variable up as an array of two values.
        variable.load(new DataInputStream(new ByteArrayInputStream(new byte[] {3, 0, 2})));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(3);
        out.writeInt(1);
        out.writeInt(2);
        out.writeInt(3);
        out.writeInt(42);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The saved array holds three ints; the first two are kept and the third is read past, so
        // the next readInt returns 42.
        variable.read(in);

        assertArrayEquals(new int[] {1, 2}, variable.getValues());
        assertEquals(42, in.readInt());
    }
}
