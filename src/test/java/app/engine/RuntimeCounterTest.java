package app.engine;

import static org.junit.Assert.assertTrue;

import com.app.GameFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's runtime counter, saved in its own record and read back when the engine starts. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeCounterTest {

    @Test
    public void theSavedRuntimeIsReadBackWhenTheEngineStartsAgain() throws Exception {
        GameFiles.startGame();
        GameHost host = GameHost.getInstance();
        host.runtime = 1000000;
        host.saveRuntime();
        // Cleared, so the value can only come back from the saved record. The >= allows for
        // runtime counted after startup.
        host.runtime = 0;

        GameFiles.startGame();

        assertTrue(host.getRuntime() >= 1000000);
    }
}
