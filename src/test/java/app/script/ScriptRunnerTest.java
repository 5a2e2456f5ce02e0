/*
 * Each test builds its own ScriptRunner, registers a plain list or nothing as the host object, and
 * defines script functions by calling the runner's eval by name. Results come back as script
 * values, so numbers are read through Number and strings through toString.
 */
package app.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The JavaScript runner (Rhino through javax.script): objects registered under a name (as
 * GameHost registers itself as hs_main) are reachable from script functions, and named
 * functions are called with their arguments.
 */
public class ScriptRunnerTest {

    @Test
    public void aNamedFunctionReachesTheRegisteredObjectWithItsArguments() throws Exception {
        ScriptRunner runner = new ScriptRunner();
        List<Object> host = new ArrayList<>();
        runner.register("hs_main", host);
        // The definition has to run before report is called by name; without it the call would
        // find no such function, as the second test shows.
        runner.callFunction("eval", "function report(a, b) { hs_main.add(a + ':' + b); return hs_main.size(); }");

        Object size = runner.callFunction("report", "score", 12);

        // The return value is compared through Number.intValue, so it passes whatever numeric type
        // the script hands back; 1 because the list started empty and report added one entry.
        assertEquals(1, ((Number) size).intValue());
        assertEquals("score:12", host.get(0));
    }

    @Test
    public void anUnknownFunctionNameThrows() throws Exception {
        ScriptRunner runner = new ScriptRunner();
        try {
            // A missing function reaches the caller as the checked NoSuchMethodException; getting
            // to fail means nothing was thrown.
            runner.callFunction("noSuchFunction");
            fail("a missing script function must be reported to the caller");
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void resetDropsTheOldScriptAndItsRegistrations() throws Exception {
        ScriptRunner runner = new ScriptRunner();
        runner.register("hs_main", new ArrayList<>());
        runner.callFunction("eval", "var loaded = true;");

        runner.reset();

        // typeof on an undeclared name gives 'undefined' without throwing, so this passes only if
        // the global is gone; the + '' makes the result a string.
        assertEquals("undefined", runner.callFunction("eval", "typeof loaded + ''").toString());
        assertEquals("undefined", runner.callFunction("eval", "typeof hs_main + ''").toString());
    }
}
