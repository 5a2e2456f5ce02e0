/*
 * Starts an HTTP server on the loopback address that serves a fixed four-byte body at one path,
 * then starts the game and drives the network add-in through script calls to hs_main. Script
 * callbacks push labelled entries into a JavaScript array, and the test pumps the host until that
 * array reaches an expected length. It then checks the order of the callbacks and that the fetched
 * bytes can be read back through Storage by the resource's file name.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Cyberix.Storage;
import app.script.ScriptRunner;
import app.engine.GameHost;

import com.app.GameFiles;
import com.app.RobolectricHost;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network add-in from the start, through hs_main: a resource update fetches its URL from a
 * server on this machine into the file Storage reads first, and reports to the script on the game
 * thread; a missing file and a ranking view report failure.
 */
@RunWith(RobolectricTestRunner.class)
public class NetAddinTest {

    @Test
    public void aResourceUpdateFetchesItsUrlAndCallsTheScriptBack() throws Exception {
        byte[] content = {7, 1, 2, 3};
        // Port 0 lets the system pick a free port, and the real one is read back when the base URL
        // is built; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/res/update.bin", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        // The finally block stops the server even when an assertion or the game start fails, so no
        // listener outlives the test.
        try {
            RobolectricHost host = GameFiles.startGame();
            ScriptRunner script = GameHost.getInstance().getJsBridge();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/res/";
            // The three callbacks are defined in the same eval before updateResource runs, so the
            // names passed as strings already exist when the add-in calls back.
            script.callFunction("eval", "var calls = [];"
                    + " function updated(url) { calls.push('ok ' + url); }"
                    + " function failed(url) { calls.push('failed ' + url); }"
                    + " function ranking() { calls.push('ranking'); }"
                    + " hs_main.updateResource('" + base + "update.bin', 'updated', 'failed');");
            // A length of 1 means the first update has finished and reported; the second batch is
            // only sent after that.
            host.runUntil(() -> count(script) == 1);
            script.callFunction("eval", "hs_main.updateResource('" + base + "missing.bin', 'updated', 'failed');"
                    + " hs_main.viewRankingData('ranking');");
            host.runUntil(() -> count(script) == 3);

            // Success, ranking, failure: the ranking report comes before the missing file's
            // failure although it was requested after it.
            assertEquals("ok " + base + "update.bin,ranking,failed " + base + "missing.bin",
                    script.callFunction("eval", "calls.join()").toString());
            assertArrayEquals(content, Storage.readResourceBytes("update.bin"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Any failure of the script call becomes an unchecked exception, so the conditions passed to
     * runUntil need not declare one; JavaScript numbers come back as Number, hence intValue.
     */
    private static int count(ScriptRunner script) {
        try {
            return ((Number) script.callFunction("eval", "calls.length")).intValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
