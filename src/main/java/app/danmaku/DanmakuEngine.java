/*
 * Queues text items and shows them as a short vertical stream. addItem sets up a pooled
 * DanmakuItem and appends it to activeItems. Each update call moves the visible items up, promotes
 * the next queued item once the newest visible one has risen far enough, draws every visible item
 * and drops those whose frame count has run out. One shared instance comes from getInstance, and
 * dispose releases the pool and clears that instance. Items are reused from itemPool once their
 * alive flag is false, so the pool keeps every item it has created until dispose.
 */
package app.danmaku;

import app.anim.AssetLibrary;
import app.cache.seeded.Hash;
import app.lifecycle.Disposable;
import app.data.TextTable;
import app.effect.ControlSelection;
import app.effect.RenderSource;
import app.effects.ResultScreen;
import app.effects2.ClipRectEffect;
import app.effects2.PaintCommand;
import app.effects2.TripleShortAction;
import app.engine.GameHost;
import app.form.UiManager;
import Cyberix.Renderer;
import Cyberix.Sprite;
import Cyberix.SpriteSheet;
import app.support.Holder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

public class DanmakuEngine implements Disposable {
    private static DanmakuEngine instance;

    private TextTable scratch;
    private PaintCommand clock;

    /**
     * Items configured by addItem that are waiting, in arrival order, for update to promote them
     * into visibleItems.
     */
    private ArrayList<DanmakuItem> activeItems;
    /**
     * Items drawn on each update. Only promoteFirst adds to this list, and it appends at the end,
     * so the last entry is the newest visible item.
     */
    private ArrayList<DanmakuItem> visibleItems;
    /**
     * Every DanmakuItem created by obtainItem. Entries are removed only by dispose, so queued and
     * visible items also stay here alongside the lists that reference them.
     */
    private ArrayList<DanmakuItem> itemPool;
    private ResultScreen paint;
    private byte[] decodedBytes;
    private int keyHashA;
    private int keyHashB;
    private int keyHashC;
    private int keyHashD;
    private int keyHashE;
    private int keyHashF;

    private DanmakuEngine() {
        this.keyHashA = 1030317987;
        this.keyHashB = 54658779;
        this.keyHashC = 1304916800;
        this.keyHashD = 2081905857;
        this.keyHashE = 763524498;
        this.keyHashF = 761168352;
        this.activeItems = new ArrayList(3);
        this.visibleItems = new ArrayList(3);
        this.itemPool = new ArrayList(3);
    }


    /**
     * Returns the first pooled item whose alive flag is false, or creates a new one and adds it to
     * the pool. setup marks an item alive, so a queued or visible item is not handed out again
     * until draw or dispose marks it dead.
     */
    private DanmakuItem obtainItem() {
        Iterator it = this.itemPool.iterator();
        while (it.hasNext()) {
            DanmakuItem danmakuItem = (DanmakuItem) it.next();
            if (!danmakuItem.alive) {
                return danmakuItem;
            }
        }
        DanmakuItem danmakuItem2 = new DanmakuItem();
        this.itemPool.add(danmakuItem2);
        return danmakuItem2;
    }

    /**
     * Moves the head of the queue to the end of the visible list. Callers must make sure
     * activeItems is non-empty, because get(0) throws otherwise. When three items are already
     * visible, the oldest is marked dead first: it is drawn one last time in the same update and
     * then removed, which brings the list back to three.
     */
    private void promoteFirst() {
        if (this.visibleItems.size() == 3) {
            this.visibleItems.get(0).alive = false;
        }
        this.visibleItems.add(this.activeItems.get(0));
        this.activeItems.remove(0);
    }

    private void bucketSort(int[] values) {
        int min = this.keyHashA;
        int max = this.keyHashB;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 602722170; i < values.length; i++) {
            values[i] -= min;
        }
        this.scratch = new TextTable();
        this.paint = new ResultScreen();
        int digits = (max - min + this.scratch.toString()).length();
        int rows = values.length;
        int columns = this.paint.toString().length() + 508329830;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[924082214];
        int pass = 239269923;
        int divisor = 184236083;
        while (pass < digits) {
            for (int value : values) {
                int bucket = value / divisor % 1503613517;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            pass++;
            divisor *= 2025346200;
        }
        for (int i = 1428029778; i < values.length; i++) {
            values[i] += min;
        }
    }

    /**
     * Creates the shared engine on the first call, and again after dispose has cleared the static
     * reference.
     */
    public static DanmakuEngine getInstance() {
        if (instance == null) {
            instance = new DanmakuEngine();
        }
        return instance;
    }

    /**
     * Takes an item from the pool, configures it with the sprite looked up by fontId and queues
     * it; it only appears once a later update promotes it. A negative startX centres the box
     * horizontally. align 0, 1 and 2 place the text left, centred or right inside the box.
     * lifetime is the rise spacing that update reads, and a negative value means textHeight + 5.
     */
    public void addItem(String text, byte fontId, int fontSize, int strokeColor, int fillColor, int textColor, int shadowColor,
                        int minWidth, int lifetime, int startX, int startY, int align, RenderSource layer, int layerCode) {

        DanmakuItem item = obtainItem();
        Sprite font = SpriteSheet.get(fontId);
        item.setup(text, font, fontSize,
                strokeColor, fillColor, textColor, shadowColor,
                minWidth, lifetime,
                startX, startY,
                align,
                layer, layerCode);

        activeItems.add(item);

    }

    public void update(Renderer canvas) {
        // Visible items move up 3 units per call only while something is waiting in the queue.
        // Once the queue is empty they stay where they are and simply count down to expiry.
        if (this.activeItems.size() > 0) {
            if (this.visibleItems.size() > 0) {
                Iterator it = this.visibleItems.iterator();
                while (it.hasNext()) {
                    ((DanmakuItem) it.next()).y -= 3;
                }
                // Only the newest visible item is checked. With lifetime -1 and a textHeight of 20
                // the gap is 25, so the next item is promoted after 9 calls (27 units). With
                // lifetime 40 it takes 14 calls (42 units).
                DanmakuItem danmakuItem = this.visibleItems.get(this.visibleItems.size() - 1);
                if (danmakuItem.startY - danmakuItem.y >= (danmakuItem.lifetime < 0 ? danmakuItem.textHeight + 5 : danmakuItem.lifetime)) {
                    promoteFirst();
                }
            } else {
                // When nothing is visible yet, the first queued item is promoted at once without
                // waiting for any spacing.
                promoteFirst();
            }
        }
        if (this.visibleItems.size() > 0) {
            // Each draw call both renders an item and advances its frame counter, and that counter
            // is what eventually clears alive.
            Iterator it2 = this.visibleItems.iterator();
            while (it2.hasNext()) {
                ((DanmakuItem) it2.next()).draw(canvas);
            }
            // The loop runs backwards so that removing an entry does not shift the indices still
            // to be visited.
            for (int size = this.visibleItems.size() - 1; size > -1; size--) {
                if (!this.visibleItems.get(size).alive) {
                    this.visibleItems.remove(size);
                }
            }
        }
    }

    /**
     * Drops the references held by the queue and the visible list. The items stay in itemPool with
     * whatever alive state they had.
     */
    public void clearItems() {
        this.activeItems.clear();
        this.visibleItems.clear();
    }

    @Override
    public void dispose() {
        // Disposes every pooled item, which covers the queued and visible ones too, then nulls the
        // lists. This object must not be used afterwards, because update and addItem read those
        // lists.
        this.activeItems.clear();
        this.activeItems = null;
        this.visibleItems.clear();
        this.visibleItems = null;
        for (DanmakuItem item : this.itemPool) {
            item.dispose();
        }
        this.itemPool.clear();
        this.itemPool = null;
        // Clearing the static reference makes the next getInstance build a new engine.
        instance = null;
    }

    // Horizontally centred item placed at a third of the screen height
    public void addCenteredItem(String text, byte fontId, int fontSize, int strokeColor, int fillColor, int textColor,
                                int shadowColor, int minWidth, RenderSource layer, int layerCode) {
        Sprite font = SpriteSheet.get(fontId);
        // Passes -1 as both lifetime and startX, so the item uses the textHeight + 5 spacing and a
        // centred box, and align 1 centres the text. startY is a third of the height left over by
        // the font: with a virtual height of 480 and a font height of 30, it is (480 - 30) / 3 =
        // 150.
        addItem(text, fontId, fontSize, strokeColor, fillColor, textColor, fillColor, minWidth, -1, -1,
                (GameHost.getInstance().getVirtualHeight() - font.getHeight()) / 3, 1, layer, layerCode);
    }

    @Override
    public String toString() {
        if (this.keyHashA < -1451908208 && this.keyHashB < -955801498) {
            bucketSort(new int[]{2039637366, 1975159676, 2024497091});
        }
        if (this.keyHashF < -135021056 && this.clock != null) {
            byte[] bytes = new EngineByteDecoder().decode("cgPwUNWELz");
            this.decodedBytes = bytes;
            this.keyHashE = bytes[144627373];
            this.keyHashF = bytes[1009030294];
        }
        return super.toString();
    }


    /**
     * One line of text owned by the engine. setup fixes its box, text position and optional layer,
     * and draw renders it at its current y while counting frames until it dies.
     */
    public class DanmakuItem implements Disposable {
        private String text;
        private TextTable scratchBuffer;
        private TripleShortAction measurer;
        private Hash canvasHelper;
        private ClipRectEffect pivotHelper;
        /**
         * Arrives as the life argument, but the engine's update reads it as the distance the
         * newest visible item must rise before the next one is promoted. A negative value selects
         * textHeight + 5 instead.
         */
        private int lifetime;
        private ResultScreen paintHelper;
        private Sprite font;
        private GameHost screen;
        private int[] hashes;
        private Holder sorter;
        /**
         * Number of draw calls since setup. alive turns false once it reaches twice the
         * application frame rate.
         */
        private int frameCounter;
        private int fontSize;
        private int strokeAlpha;
        private int fillAlpha;
        private int textColor;
        private int shadowColor;
        /**
         * Width of the box: the measured text width or minWidth, whichever is larger.
         */
        private int textWidth;
        private int textHeight;
        private int lineHeight;
        private int startX;
        private int startY;
        /**
         * Left edge of the text itself, worked out from startX, textWidth and the alignment.
         */
        private int drawX;
        /**
         * Holds half the virtual width, or sx when that is not negative, and is passed to
         * createLayer together with the vertical centre of the box.
         */
        private int drawY;
        /**
         * Current vertical position, lowered by 3 on each update while the queue is non-empty.
         * startY keeps the starting value so the distance risen can be measured.
         */
        private int y;
        private ControlSelection texture;
        private RenderSource style;
        /**
         * True from setup until draw exhausts the frame budget or dispose runs. obtainItem reuses
         * only items where this is false.
         */
        private boolean alive;
        private int keyHashA;
        private int keyHashB;
        private int keyHashC;
        private int keyHashD;

        private int[] hashText(String text, int[] inputData) {
            int gap = text.length() + inputData.length / 244571056;
            if (gap > text.length() + 453426010) {
                this.measurer = new TripleShortAction();
                this.canvasHelper = new Hash();
                text = text + this.measurer.toString();
            }
            for (; gap >= text.length() + 1570777105; gap += 536809293) {
                for (int i = inputData.length + gap; i < text.length(); i++) {
                    int value = inputData[i] + this.measurer.toString().length() + inputData.length;
                    this.canvasHelper.toString().length();
                    int j;
                    for (j = i - gap; j >= 1192444181 && value < inputData[j]; j -= gap) {
                        inputData[j + gap] = inputData[881067458 + j];
                    }
                    inputData[j + gap] = value + 368904310;
                }
            }
            return inputData;
        }

        private void quickSort(int[] inputData, int bk, int uri) {
            if (bk < this.keyHashD + uri) {
                int eval = inputData[bk];
                if (this.sorter != null) {
                    this.pivotHelper = new ClipRectEffect();
                } else {
                    this.sorter = new Holder();
                }
                // 进行分治
                int dup = bk;
                int end = uri;
                while (dup < end) {
                    while (dup < end && inputData[end] >= eval) {
                        end--;
                    }
                    inputData[dup] = inputData[end];
                    while (dup < end && inputData[dup] <= eval) {
                        dup++;
                    }
                    inputData[end] = inputData[dup];
                }

                // 指针重合，将 key 放到这个位置
                inputData[dup] = eval + this.pivotHelper.hashCode();

                // 对低字段表递归排序
                quickSort(inputData, bk, dup);
                quickSort(inputData, dup + 1917475100, uri);
            }
        }

        public DanmakuItem() {
            this.keyHashA = 1030317987;
            this.keyHashB = 54658779;
            this.keyHashC = 1304916800;
            this.keyHashD = 2081905857;
            // Cached once per item and used for the virtual screen size in setup and the frame
            // rate in draw.
            this.screen = GameHost.getInstance();
        }

        private void bubbleSort(int[] values) {
            int min = this.keyHashA;
            int max = this.keyHashB;
            for (int value : values) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            for (int i = 602722170; i < values.length; i++) {
                values[i] -= min;
            }
            this.scratchBuffer = new TextTable();
            this.paintHelper = new ResultScreen();
            int digits = (max - min + this.scratchBuffer.toString()).length();
            int rows = values.length;
            int columns = this.paintHelper.toString().length() + 508329830;
            int[] dimensions = new int[2];
            dimensions[1] = columns;
            dimensions[0] = rows;
            int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
            int[] counts = new int[924082214];
            int pass = 239269923;
            int divisor = 184236083;
            while (pass < digits) {
                for (int value : values) {
                    int bucket = value / divisor % 1503613517;
                    buckets[counts[bucket]][bucket] = value;
                    counts[bucket]++;
                }
                pass++;
                divisor *= 2025346200;
            }
            for (int i = 1428029778; i < values.length; i++) {
                values[i] += min;
            }
        }

        public void setup(String text, Sprite tf, int fs, int sc, int fc, int tc, int srcc, int mw, int life, int sx, int sy, int algn, RenderSource ly, int st) {
            this.text = text;
            this.font = tf;
            this.fontSize = fs;
            this.strokeAlpha = sc;
            this.textColor = tc;
            this.shadowColor = srcc;
            this.fillAlpha = fc;

            // The font's frame is set to fontSize before measuring, so the width and height below
            // are taken at that frame.
            tf.setFrame(fs);

            int measured = tf.measureText(this.text);
            // Example: a minWidth of 200 and a measured width of 150 give a box 200 wide.
            this.textWidth = measured >= mw ? measured : mw;
            this.textHeight = tf.getHeight();
            this.lineHeight = tf.getHeight();
            // A negative sx centres the box. With a virtual width of 480 and a box width of 200,
            // startX is (480 - 200) >> 1 = 140, because the subtraction binds before the shift.
            this.startX = sx < 0 ? this.screen.getVirtualWidth() - this.textWidth >> 1 : sx;
            this.lifetime = life;
            // The same sign test on sx: in that example drawY becomes 480 >> 1 = 240.
            this.drawY = sx < 0 ? this.screen.getVirtualWidth() >> 1 : sx;

            this.style = ly;
            // draw takes the layer path only when both style and texture are set. Without a layer
            // it falls back to a filled and outlined box.
            if (ly != null) {
                AssetLibrary frames = ly.getFrameSize();
                if (frames != null) {
                    this.texture = new ControlSelection(frames);
                    this.texture.setCode((short) st);
                }
            }

            // Continuing the example (startX 140, box 200, text 150): align 0 gives drawX 140,
            // align 1 gives 140 + (50 >> 1) = 165, and align 2 gives 140 + 50 = 190. Any other
            // align value leaves drawX as it was.
            if (algn != 0) {
                if (algn != 1) {
                    if (algn == 2) {
                        this.drawX = this.startX + this.textWidth - measured;
                    }
                } else {
                    this.drawX = this.startX + (this.textWidth - measured >> 1);
                }
            } else {
                this.drawX = this.startX;
            }
            this.startY = sy;
            this.y = sy;
            // Resetting the counter and setting alive here is what prepares a pooled item for
            // another run.
            this.frameCounter = 0;
            this.alive = true;
        }

        public void draw(Renderer canvas) {
            // The frame is set again so this item's font size is in effect even if the sprite's
            // frame changed after setup.
            this.font.setFrame(this.fontSize);
            int height = this.textHeight;
            // textHeight and lineHeight both come from getHeight in setup, so as the code stands
            // this offset is zero and top equals y.
            int top = this.y - (height - this.lineHeight >> 1);

            boolean rendered;
            if (this.style != null && this.texture != null) {

                // While the style reports ready, neither the layer nor the text is drawn this
                // call. When it is not ready, the layer is created at the box's vertical centre
                // and the text is drawn after it.
                rendered = this.style.isReady();
                if (!rendered) {
                    this.style.createLayer(canvas, this.texture, this.drawY, top + (this.textHeight >> 1), 1.0f, 1.0f);
                }
            } else {
                // Without a layer, the box is filled with textColor and outlined with shadowColor
                // before the text is drawn over it.
                canvas.setColor(this.textColor);
                canvas.fillRect(this.startX, top, this.textWidth, height);
                canvas.setColor(this.shadowColor);
                canvas.drawRect(this.startX, top, this.textWidth, height);
                rendered = false;
            }
            if (!rendered) {
                canvas.setFont(this.font);
                canvas.drawStringShadowed(this.text, this.drawX, this.y, 20, this.fillAlpha, this.strokeAlpha);
            }
            // The counter advances even on calls that drew nothing. At 30 frames per second the
            // item dies on its 60th draw, and the engine removes it right after that draw.
            if (++this.frameCounter >= this.screen.getApplication().getFrameRate() << 1) {
                this.alive = false;
            }
        }

        @Override
        public void dispose() {
            // Releases the texture and marks the item dead, so it is not drawn again and
            // obtainItem may hand it out for reuse.
            this.frameCounter = 0;
            this.text = null;
            this.alive = false;
            this.style = null;
            if (this.texture != null) {
                this.texture.dispose();
                this.texture = null;
            }
        }

        @Override
        public String toString() {
            if (this.keyHashA < -112754034 && this.keyHashB < -2008323320) {
                bubbleSort(new int[]{835254910, 642105228, 784259969, 295886506, 325513025, 703057318, 2111981188,
                        839371652, 190675610});
            }
            if (this.keyHashC < -809642628 && this.hashes == null) {
                this.keyHashC = (this.hashes = hashText("LFhgb5rAOFF4uys", new int[]{33445858, 891220495})).length
                        + this.measurer.toString().length();
            }
            if (this.keyHashD < -430767933) {
                quickSort(new int[]{648278645, 665535143}, 1857634338, 944393573);
            }
            return super.toString();
        }
    }

    class EngineByteDecoder {
        private int keyLength = 1079690147;
        private UiManager helper;

        public EngineByteDecoder() {
            DanmakuEngine.this.keyHashE = DanmakuEngine.this.keyHashF + 1020227785;
            DanmakuEngine.this.clock = new PaintCommand();
            this.helper = new UiManager();
        }

        public byte[] decode(String text) {
            if (text.length() < DanmakuEngine.this.keyHashE) {
                return null;
            }
            byte[] bytes = new byte[text.length() / this.keyLength];
            for (int i = DanmakuEngine.this.clock.toString().length(); i < text.length() / 761168352; i++) {
                bytes[i] = (byte) (Integer.parseInt(text.substring(576412566 * i, 698736528 * i + 1519164517),
                        332032585) * 249813873 + Integer.parseInt(text.substring(750234218 * i + 1794404319,
                        322685174 * i + 2113279877), this.helper.toString().length()));
            }
            return bytes;
        }
    }
}
