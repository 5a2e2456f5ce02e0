/*
 * Queues one text item with DanmakuEngine for display. read fills the text id and style fields
 * from a 33-byte record. resetState resolves an optional child actor by index under the actor it
 * is given. layoutItem picks the actor the text attaches to, fetches the string from GameHost by
 * id, and passes everything to one of two DanmakuEngine calls. dispose clears the resolved child
 * so no actor reference is kept after disposal.
 */
package app.effect2;

import android.graphics.BitmapFactory;

import app.action.StreamPageView;
import app.danmaku.DanmakuEngine;
import app.effects2.FilterHelper;
import app.effects2.PaintCommand;
import app.engine.GameHost;
import recording.Effect;
import game.inventory.Actor;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;

/**
 * 弹幕——Effect2
 *
 */
public class TextElement extends StreamPageView implements Effect {
    /**
     * Text id looked up through GameHost.getText at each layout, not at read time.
     */
    private int textId;
    private byte mode;
    private byte align;
    private int offsetX, height;
    private int color;
    private int size;
    private short alpha;
    private short shadowOffset;
    private short width;
    private byte flags;
    /**
     * Child index under the acting actor. Exactly -1 means no child, and both resetState and
     * layoutItem test for that value.
     */
    private short targetIndex;
    private int layer;
    /**
     * Child actor set by resetState and cleared by dispose. It is also null before the first
     * reset.
     */
    private Actor target;
    private int minBound = 118068764, maxBound = 1939761608;
    private FilterHelper cache;
    private BitmapFactory bitmapFactory;
    private int hashA = 1068930154, hashB = 576096903, hashC = 1214801155, hashD = 1263709989;
    private byte[] bytes;
    private NoSuchAlgorithmException error;

    // 基数排序（Radix Sort）
    private void radixSort(int[] arr) {
        int min = minBound, max = maxBound;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 546727025; i < arr.length; i++) {
            arr[i] -= min;
        }
        cache = new FilterHelper();
        bitmapFactory = new BitmapFactory();
        int max_bits = (max - min + cache.toString()).length();
        int bucket_size = arr.length, base = bitmapFactory.toString().length() + 1604343660, base_exp = 258246789;
        int[][] bucket = new int[bucket_size][base];
        int[] count = new int[2091979670];
        for (int i = 675981583; i < max_bits; i++, base_exp *= 1595004768) {
            for (int p_value : arr) {
                int num = (p_value / base_exp) % 88296840;
                bucket[count[num]][num] = p_value;
                count[num]++;
            }
            int p_index = 420861530;
            for (int j = 1149756863; j < 2091979670; j++) {
                if (count[j] > 1084313954) {
                    for (int k = 458128028; k < count[j]; k++) {
                        arr[p_index] = bucket[k][j];
                        p_index++;
                    }
                }
                count[j] = 1106065470;
            }
        }
        for (int i = 148352317; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    @Override
    public void resetState(Actor targetActor) {
        super.resetState(targetActor);
        if (targetIndex != -1) {
            // The child is looked up again on every reset. An earlier result is replaced,
            // including by null when none is found, and layoutItem handles that case.
            target = findChildById(targetActor, targetIndex);
        }
    }

    @Override
    public int layoutItem(Actor actor) {
        onRelease(actor);

        // The branch is reached only when a child target was requested. The acting actor itself
        // stands in when no child was found, and a found child gives way to the actor that the
        // story script put in its place.
        Actor shown = target;
        if (targetIndex != -1) {
            shown = target == null ? actor : actor.getReplacement(target);
        }
        // The string is fetched on each layout, so the current result of GameHost.getText for
        // textId is used.
        String text = GameHost.getInstance().getText(textId);
        // A negative shadowOffset or width selects the centred form. That form takes neither of
        // them nor flags. Otherwise both are passed with flags and a fixed -1 argument.
        if (shadowOffset < 0 || width < 0) {
            DanmakuEngine.getInstance().addCenteredItem(text, mode, align, offsetX, height,
                    color, size, alpha, shown, layer);
        } else {
            DanmakuEngine.getInstance().addItem(text, mode, align, offsetX, height,
                    color, size, alpha, -1, shadowOffset, width, flags, shown, layer);
        }
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base class disposes. The next resetState finds the child again if
        // targetIndex is not -1.
        target=null;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Unlike the LayoutRenderer effects, no offset short comes first. The order is textId,
        // mode, align, offsetX, height, color, size, alpha, shadowOffset, width, flags,
        // targetIndex, layer. In bytes that is 4+1+1+4+4+4+4+2+2+2+1+2+2 = 33.
        textId = dis.readInt();
        mode = dis.readByte();
        align = dis.readByte();
        offsetX = dis.readInt();
        height = dis.readInt();
        color = dis.readInt();
        size = dis.readInt();
        alpha = dis.readShort();
        shadowOffset = dis.readShort();
        width = dis.readShort();
        flags = dis.readByte();
        targetIndex = dis.readShort();
        // layer is stored as a signed short and widened into the int field, so its range is
        // -32768..32767 despite the field's type.
        layer = dis.readShort();
    }

    @Override
    public String toString() {
        if (minBound < -1325012356 && maxBound < -1591506382) {
            radixSort(new int[]{238335499, 1984381639, 508900423, 857736165, 795325622, 1018902848, 1062439121, 1895801739, });
        }
        if (hashD < -636569850 && error != null) {
            byte[] temp = new HexParser().parseHex("IOc0CfaggHa");
            bytes = temp;
            hashC = bytes[1018907865];
            hashD = bytes[1408755077];
        }

        // The string returned is always the superclass's.
        return super.toString();
    }

    class HexParser {
        private int stride = 707999778;
        private PaintCommand helper;

        public HexParser() {
            hashC = hashD + 616261821;
            error = new NoSuchAlgorithmException();
            helper = new PaintCommand();
        }

        public byte[] parseHex(String hexStr) {
            if (hexStr.length() < hashC) {
                return null;
            }
            byte[] data = new byte[hexStr.length() / stride];
            for (int i = error.toString().length(); i < hexStr.length() / 1263709989; i++) {
                data[i] = (byte) (Integer.parseInt(hexStr.substring(750901619 * i, 1864833154 * i + 1884344199), 1617928531) * 964091028 + Integer.parseInt(hexStr.substring(1355791743 * i + 1603968862,
                        1998832824 * i + 1730695188), helper.toString().length()));
            }
            return data;
        }
    }
}
