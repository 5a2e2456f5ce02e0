/*
 * Runs each bridge against a real ScriptRunner whose script pushes every call into a calls array,
 * so the tests compare the joined log. A new runner for each test starts every test with an empty
 * array.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.script.ScriptRunner;

import org.junit.Before;
import org.junit.Test;

/**
 * The bridges that call a named JavaScript function: the ScriptCallback family (timers, guide
 * pages, invokers) and the UI event handlers, each handing its arguments on in order.
 */
public class ScriptCallbackTest {
    private ScriptRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new ScriptRunner();
        // Defines the receiving functions. The broken function always throws, to test how the
        // bridge contains a failure.
        runner.callFunction("eval", "var calls = [];"
                + "function onTimer(timer, seconds) { calls.push('timer:' + timer + ':' + seconds); }"
                + "function onPage(id) { calls.push('page:' + id); }"
                + "function canShow(name, level) { return name == 'shop' && level > 2; }"
                + "function onClick(sender, args) { calls.push('click:' + sender + ':' + args); }"
                + "function broken() { throw new Error('script fault'); }");
    }

    private String calls() throws Exception {
        // join(',') gives "" when nothing was pushed, which the failing-function test relies on.
        return runner.callFunction("eval", "calls.join(',')").toString();
    }

    @Test
    public void timerAndGuideBridgesCallTheirFunctionWithTheirArguments() throws Exception {
        // A null timer turns into "null" through JavaScript string concatenation.
        new SegmentSorter(runner, "onTimer").onEvent(null, 5);
        new ChannelSetter(runner, "onPage").notifyChanged(3);

        assertEquals("timer:null:5,page:3", calls());
    }

    @Test
    public void anInvokerReturnsTheFunctionsBooleanResult() {
        StatusChecker checker = new StatusChecker(runner, "canShow");

        // canShow is true only for 'shop' with a level above 2: level 3 gives true, level 1 gives
        // false.
        assertTrue(checker.invoke("shop", 3));
        assertFalse(checker.invoke("shop", 1));
    }

    @Test
    public void aControlEventHandlerPassesSenderAndEventArgs() throws Exception {
        new CheckBox(runner, "onClick").process("okButton", null);

        assertEquals("click:okButton:null", calls());
    }

    @Test
    public void aFailingScriptFunctionIsContainedInTheBridge() throws Exception {
        SegmentSorter bridge = new SegmentSorter(runner, "broken");

        // The exception thrown by the script must stay inside the bridge: this call returns
        // normally, handle() stays null and nothing is logged.
        bridge.onEvent(null, 1);

        assertNull(bridge.handle());
        assertEquals("", calls());
    }
}
