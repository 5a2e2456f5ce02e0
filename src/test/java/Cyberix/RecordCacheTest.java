/*
 * Tests the game's save-slot store on a Robolectric activity. Bootstrap.init must run before
 * RecordCache.getInstance, because it sets the record directory the store writes into. resetStore
 * clears the static store state before and after each test.
 */
package Cyberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.LaunchActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import runtime.Bootstrap;

/**
 * Save slots: the record directory set at start-up (Bootstrap), then write, read back and delete
 * through the store the savers open by suffix.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCacheTest {

    /**
     * Runs both before and after each test so that no store instance outlives a test.
     */
    @Before
    @After
    public void resetStore() {
        RecordCache.reset();
    }

    @Test
    public void aSlotIsWrittenReadBackAndDeleted() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).get();
        Bootstrap.init(activity);
        RecordCache store = RecordCache.getInstance(".sav");

        // Offset 1 and length 3 write only 1, 2, 3, dropping the 9 at each end.
        store.writeRecord(3, new byte[] {9, 1, 2, 3, 9}, 1, 3);

        // The slot number plus the suffix becomes the file name under record/.
        assertTrue(new File(activity.getFilesDir(), "record/3.sav").isFile());
        assertArrayEquals(new byte[] {1, 2, 3}, store.readRecord(3));
        // A shorter write replaces the whole slot.
        store.writeRecord(3, new byte[] {7}, 0, 1);
        // A second getInstance reads the file back and sees only the shorter content.
        assertArrayEquals(new byte[] {7}, RecordCache.getInstance(".sav").readRecord(3));

        store.deleteRecord(3);
        assertFalse(store.hasRecord(3));
        assertNull(store.readRecord(3));
        // Deleting a slot that is already gone must not throw.
        store.deleteRecord(3);
    }

    @Test
    public void theSuffixSeparatesTheStores() throws Exception {
        Bootstrap.init(Robolectric.buildActivity(LaunchActivity.class).get());
        RecordCache.getInstance(".a").writeRecord(1, new byte[] {1}, 0, 1);

        // Store .b does not see slot 1 written through store .a.
        assertFalse(RecordCache.getInstance(".b").hasRecord(1));
        assertArrayEquals(new byte[] {1}, RecordCache.getInstance(".a").readRecord(1));
    }
}
