package app.pages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Cyberix.RecordCache;
import Cyberix.Storage;

import app.engine.GameHost;
import app.form.UiManager;

import com.app.RobolectricHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide add-in of the running engine: it loads its pages from the guide file, binds a page's
 * step to the named control of a shown form, and a touch on that control completes the page:
 * the page's script function hears of it and the page id is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    private static void write(String name, byte[] data) throws Exception {
        File file = Storage.getFileInCache(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** One UI control record as UiManager.readObject reads it; a form adds its form name. */
    private static void control(DataOutputStream out, int type, String name, int x, int y, int w, int h,
            String formName, int children) throws Exception {
        out.writeByte(type);
        out.writeUTF(name);
        out.writeInt(0);                                   // anchor
        out.writeBoolean(true);                            // focusable
        out.writeShort(x); out.writeShort(y); out.writeShort(w); out.writeShort(h);
        for (int i = 0; i < 4; i++) out.writeShort(0);    // layout bounds
        out.writeBoolean(true);                            // visible
        out.writeBoolean(true);                            // tab stop
        out.writeBoolean(true);                            // enabled
        out.writeBoolean(false);                           // checked
        out.writeBoolean(false);                           // border visible
        out.writeBoolean(false);                           // client rectangle only
        // Border width, horizontal align, vertical align.
        out.writeByte(0); out.writeByte(0); out.writeByte(0);
        for (int i = 0; i < 5; i++) out.writeInt(0);      // colours
        out.writeByte(0); out.writeByte(0);                // font size, font type
        out.writeInt(-1);                                  // text id: none
        out.writeShort(0);                                 // text align
        out.writeBoolean(false);                           // paint override
        out.writeShort(255);                               // opacity
        out.writeFloat(0f);                                // rotation
        out.writeShort(0);                                 // z order
        if (formName != null) {
            out.writeUTF(formName);
            out.writeBoolean(false);
            out.writeBoolean(false);
        }
        for (int i = 0; i < 7; i++) out.writeByte(0);     // no themes
        for (int i = 0; i < 7; i++) out.writeBoolean(false);
        out.writeInt(children);
    }

    private RobolectricHost host;
    private GameHost game;
    private PageLoader guides;

    /** The running game with one shown form "shopForm" and a guide whose page 7 points at its buy button. */
    private void startWithGuide() throws Exception {
        // Clears saved records, since a page already saved is not guided again.
        RecordCache.reset();
        host = new RobolectricHost();
        host.start();
        host.runEngine(10);
        game = GameHost.getInstance();
        game.getJsBridge().callFunction("eval", "var guideDone = -1;"
                + "function canGuide(control, level) { return level == 2; }"
                + "function onGuideDone(pageId) { guideDone = pageId; }");

        ByteArrayOutputStream form = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(form);
        out.writeShort(0);                                 // no animations
        control(out, 4, "shop", 0, 0, 540, 960, "shopForm", 1);
        control(out, 1, "buyButton", 100, 200, 80, 40, null, 0);
        write(Storage.appendTag(new StringBuilder(), (byte) 7).append("shop.u").toString(), form.toByteArray());

        ByteArrayOutputStream guide = new ByteArrayOutputStream();
        out = new DataOutputStream(guide);
        out.writeInt(1);                                   // pages
        // Page 7, a flag, the script function told on completion, and its count of steps, one.
        out.writeInt(7); out.writeBoolean(true); out.writeUTF("onGuideDone"); out.writeInt(1);
        out.writeUTF("shopForm"); out.writeShort(1);       // step: form, flag 1 = control by name
        out.writeUTF("buyButton"); out.writeShort(-1); out.writeShort(-1);   // no pointer animation
        out.writeUTF("canGuide, 2"); out.writeInt(0x80000000); out.writeByte(1);
        write(Storage.appendSuffixK(new StringBuilder()).toString(), guide.toByteArray());

        guides = (PageLoader) game.getSceneObject(13);
        guides.setAnimationListener(game);
        UiManager.getInstance().createDialog("shop.u").showDialog();
        host.frame();
    }

    private int guideDone() throws Exception {
        return ((Number) game.getJsBridge().callFunction("eval", "guideDone")).intValue();
    }

    @Test
    public void touchingTheGuidedControlCompletesThePage() throws Exception {
        startWithGuide();
        guides.execute();
        // 140,220 is inside buyButton (x 100 to 179, y 200 to 239).
        host.tap(140, 220);

        assertEquals(7, guideDone());
        byte[] saved = RecordCache.getInstance(".iaorjAHhG4oh").readRecord(1);
        // The record holds two big-endian ints: 1, then the page id 7.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0, 0, 0, 7}, saved);
    }

    @Test
    public void aSavedPageIsNotGuidedAgain() throws Exception {
        startWithGuide();
        guides.execute();
        host.tap(140, 220);
        // The reset makes any second completion call show.
        game.getJsBridge().callFunction("eval", "guideDone = -1");

        guides.setAnimationListener(game);
        // Page 7 is saved already, so this run leaves guideDone at -1.
        guides.execute();
        host.tap(140, 220);

        assertEquals(-1, guideDone());
    }
}
