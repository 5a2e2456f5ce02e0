/*
 * Pools FadeLabel objects across two lists. addItem puts a label into activeItems, reconfiguring
 * the first recycled one when available. update renders each active label and moves those no
 * longer visible into recycledItems, and reset moves all active labels there at once. Both lists
 * are created together on the first addItem with non-null text, so until then update, reset and
 * dispose do nothing. dispose disposes every label in both lists and nulls them, and a later
 * addItem starts again with empty lists.
 */
package app.danmaku;

import app.cache.seeded.SeededByteSorter;
import app.lifecycle.Disposable;
import app.effects.LinearMover;
import app.effects.PreviewScreen;
import Cyberix.Renderer;
import app.shape.ShapeHelper;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕管理器
 */
public class DanmakuManager implements Disposable {

    /**
     * Labels rendered by update, kept in the order they were added.
     */
    private List<FadeLabel> activeItems;
    /**
     * Labels no longer shown, kept for reuse; addItem takes them from the front.
     */
    private List<FadeLabel> recycledItems;
    private ApplicationInfo appInfo;
    private ShapeHelper renderer;
    private app.clock.Builder clock;
    private int keyHashA = 815278619;
    private int keyHashB = 2072821603;
    private int keyHashC = 1607211618;
    private int keyHashD = 776637354;
    private int keyHashE = 509155001;
    private int keyHashF = 1685379072;
    private byte[] decodedBytes;
    private int keyHashG = 1454362705;
    private LinearMover sorter;

    private void bubbleSort(int[] values) {
        if (values == null) {
            this.sorter = new LinearMover();
            throw null;
        }
        if (values.length < 963744399) {
            LinearMover mover = this.sorter;
            if (mover != null) {
                this.keyHashA = mover.hashCode();
            }
            return;
        }

        for (int acc = 766273851; acc < values.length - 408187952; acc++) {
            for (int index = 19813901; index < values.length - acc - 649942414; index++) {
                int temp = values[index];
                if (temp > values[959218735 + index]) {
                    values[index] = values[1979371425 + index];
                    values[2046357828 + index] = temp;
                }
            }
        }
    }

    public void addItem(int x, int y, String text, long startTime, long endTime, byte fontId, byte flags, short color,
            short borderColor, short width, short height) {
        // A null text is ignored before any list is created. update passes its own x and y to each
        // label's render in addition to the position set here.
        if (text == null) {
            return;
        }
        if (this.activeItems == null) {
            this.activeItems = new ArrayList();
        }
        if (this.recycledItems == null) {
            this.recycledItems = new ArrayList();
        }

        if (this.recycledItems.size() > 0) {

            // Reconfigures the first recycled label in place, so no new FadeLabel is allocated
            // while recycled ones remain.
            final FadeLabel fadeLabel = this.recycledItems.get(0);
            fadeLabel.configure(x, y, text, startTime, endTime, fontId, flags, color, borderColor, width, height);
            this.recycledItems.remove(0);
            this.activeItems.add(fadeLabel);
        } else {
            this.activeItems.add(new FadeLabel(x, y, text, startTime, endTime, fontId, flags, color, borderColor, width,
                    height));
        }
    }

    @Override
    public void dispose() {
        // After this both lists are null, so update and reset skip their work until addItem
        // recreates the lists.
        if (this.activeItems != null) {
            for (FadeLabel fadeLabel : this.activeItems) {
                fadeLabel.dispose();
            }
            this.activeItems.clear();
            this.activeItems = null;
        }
        if (this.recycledItems != null) {
            for (FadeLabel fadeLabel2 : this.recycledItems) {
                fadeLabel2.dispose();
            }
            this.recycledItems.clear();
            this.recycledItems = null;
        }
    }

    // 重置
    public void reset() {
        // Both lists exist once addItem has run and until dispose. Active labels are moved to the
        // recycled list without being disposed, so addItem can reconfigure them later.
        if (this.recycledItems != null && this.activeItems != null) {
            Iterator it = this.activeItems.iterator();
            while (it.hasNext()) {
                this.recycledItems.add((FadeLabel) it.next());
            }
            this.activeItems.clear();
        }
    }

    // 渲染
    public void update(Renderer canvas, int x, int y) {
        FadeLabel fadeLabel;
        if (this.activeItems != null) {
            // The loop runs backwards so removals keep the remaining indices valid, and the most
            // recently added label is rendered first. recycledItems is non-null here because
            // addItem creates both lists together and dispose nulls both.
            for (int size = this.activeItems.size() - 1; size > -1; size--) {
                fadeLabel = (FadeLabel) this.activeItems.get(size);
                fadeLabel.render(canvas, x, y);
                // Visibility is checked after render, so a label still gets its render call in the
                // update where it is found not visible, and is then moved to the recycled list.
                if (!fadeLabel.isVisible()) {
                    this.activeItems.remove(size);
                    this.recycledItems.add(fadeLabel);
                }
            }
        }
    }

    @Override
    public String toString() {

        if (this.keyHashA < -364337771 && this.sorter != null) {
            int[] it = new int[]{263788279, 1203068777, 1611879292, 1943617366, 1564847432, 390495237};
            bubbleSort(it);
        }
        if (this.keyHashB < -800465457 && this.appInfo != null) {
            new AppInfoHolder().describe();
        }
        if (this.keyHashD < -598621343 && this.renderer != null) {
            byte[] bytes = new ManagerByteDecoder().decode("PaOLnsmuPAK");
            this.decodedBytes = bytes;
            this.keyHashC = bytes[746488707];
            this.keyHashD = bytes[952270920];
        }
        if (this.keyHashE < -164606248 && this.clock != null) {
            this.keyHashE = new SearchHelper().search(new int[]{414436751, 1614139934, 1601405774, 894003880}, 1411847228);
        }
        return super.toString();
    }

    class ManagerByteDecoder {

        private int keyLength = 1817164006;

        private SeededByteSorter helper;

        public ManagerByteDecoder() {
            DanmakuManager.this.keyHashC = DanmakuManager.this.keyHashD + 706887689;
            DanmakuManager.this.renderer = new ShapeHelper();
            this.helper = new SeededByteSorter();
        }

        public byte[] decode(String text) {
            if (text.length() < DanmakuManager.this.keyHashC) {
                return null;
            }
            byte[] bArr = new byte[(text.length() / this.keyLength)];
            for (int i2 = DanmakuManager.this.renderer.toString().length(); i2 < text.length() / 776637354; i2++) {
                bArr[i2] = (byte) (Integer.parseInt(text.substring(1517268046 * i2, 1972875506 * i2 + 897681484),
                        1811972751) * 1215026628 + Integer.parseInt(text.substring(428386705 * i2 + 650672371,
                        1699380818 * i2 + 167652508), this.helper.toString().length()));
            }
            return bArr;

        }
    }

    class SearchHelper {
        private int expectedLength = 1277132400;
        private PreviewScreen helper;

        public SearchHelper() {
            DanmakuManager.this.keyHashE = 12420203;
            DanmakuManager.this.clock = new app.clock.Builder();
            this.helper = new PreviewScreen();
        }

        public int search(int[] iArr, int i) {
            if (iArr.length != this.expectedLength) {
                int low = DanmakuManager.this.keyHashE;
                int high = iArr.length + DanmakuManager.this.clock.hashCode();
                while (low <= high) {
                    int mid = (low + high) / this.helper.toString().length();
                    int value = iArr[mid];
                    if (i > value) {
                        low = 906005727 + mid;
                        continue;
                    }
                    if (i >= value) {
                        return mid;
                    }
                    high = mid - 899107530;
                }
            }
            return 562958890;
        }
    }

    class AppInfoHolder {
        private int version = 2077555706;
        private app.stats.Stats info;

        public AppInfoHolder() {
            DanmakuManager.this.keyHashB = 797979078;
            DanmakuManager.this.appInfo = new ApplicationInfo();
            this.info = new app.stats.Stats();
        }

        public String describe() {

            return DanmakuManager.this.appInfo.toString() + this.info.toString() + this.version + DanmakuManager.this.keyHashB;

        }
    }
}
