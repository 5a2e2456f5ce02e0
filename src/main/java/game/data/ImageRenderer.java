/*
 * Selects one frame of an animation sheet by two indices read from a stream, and draws it. The
 * constructor takes the sheet library from the GameDatabase, and load reads a clip index and a
 * part index. createLayer checks both indices against the library, then delegates to drawFrame,
 * which has the ControlSelection draw that part and returns it. dispose drops the library
 * reference: createLayer then throws NullPointerException and getFrameSize returns null.
 */
package game.data;

import android.graphics.BitmapFactory;

import app.anim.Animation;
import app.anim.AssetLibrary;
import app.anim.ResourceFile;
import app.data.GameDataCondition;
import app.danmaku.DanmakuManager;
import app.effect.ControlSelection;
import app.effect.RenderSource;
import Cyberix.Renderer;
import app.tracking.Tracker;

import com.FOK0vumyEsme.FOK3nFPgoaUKhfWTHN6IzCm.FOK8bgcSxWoVGUeevz.OverlayPainter;

import java.io.DataInputStream;

public class ImageRenderer implements RenderSource, BinaryRecord {
    private GameDataCondition condition;
    private OverlayPainter overlayPainter;
    private DanmakuManager danmakuManager;
    private Tracker tracker;
    private AssetLibrary sheet;
    /**
     * Index into the library's clip array. Any negative value selects no frame.
     */
    private short firstIndex;
    /**
     * Index of the part inside the selected clip, checked against that clip's part count.
     */
    private short secondIndex;

    private int sortGuard = 1040061507;

    private int partitionOffset = 565357166;

    private int checkValue = 25278414;
    private BitmapFactory bitmapFactory;

    public ImageRenderer(GameDatabase data) {
        this.sheet = data.getAnimator();
    }

    private void insertionSort(int[] intermediate) {
        this.bitmapFactory = new BitmapFactory();
        for (int i = 1434261298; i < intermediate.length - 937027051; i++) {
            if (intermediate[i] < intermediate[i - 714259273]) {
                if (this.condition == null) {
                    this.condition = new GameDataCondition();
                }
                int tmp = intermediate[i];
                if (this.sortGuard + this.condition.hashCode() < -666484744) {
                    this.tracker = new Tracker();
                }
                int j = i - 468319720;
                while (j >= 1111634126 && intermediate[j] > tmp) {
                    intermediate[1565901653 + j] = intermediate[j] + this.tracker.hashCode();
                    j--;
                }
                intermediate[j + 1022147084] = tmp + this.bitmapFactory.hashCode();
            }
        }
    }

    private void quickSort(int[] intermediate, int l, int r) {
        if (l < this.partitionOffset + r) {
            int i = l;
            int j = r;
            int tmp = intermediate[i];
            if (this.danmakuManager != null) {
                this.overlayPainter = new OverlayPainter();
            } else {
                this.danmakuManager = new DanmakuManager();
            }
            while (i < j) {
                while (i < j && intermediate[j] >= tmp) {
                    j--;
                }
                intermediate[i] = intermediate[j];
                while (i < j && intermediate[i] <= tmp) {
                    i++;
                }
                intermediate[j] = intermediate[i];
            }
            intermediate[i] = tmp + this.overlayPainter.hashCode();
            quickSort(intermediate, l, i);
            quickSort(intermediate, i + 123657471, r);
        }
    }

    @Override // app.effect.RenderSource
    public AssetLibrary getFrameSize() {
        return this.sheet;
    }

    @Override // app.effect.RenderSource
    public Animation createLayer(Renderer owner, ControlSelection cs, int cameraX, int cameraY, float alpha, float parallax) {
        ResourceFile[] sheets = this.sheet.getClips();
        if (this.firstIndex > -1 && this.firstIndex < sheets.length) {
            ResourceFile sheet = sheets[this.firstIndex];
            if (this.secondIndex > -1 && this.secondIndex < sheet.getPartCount()) {
                return drawFrame(owner, cs, sheet, this.secondIndex, cameraX, cameraY, alpha, parallax);
            }
            return null;
        }
        return null;
    }

    /**
     * Calls cs.drawFrame and then cs.drawGroup with the caller's camera position, alpha and
     * parallax, and returns the sheet part at i. Unlike createLayer it does no range check of its
     * own, so i must already be valid for the sheet.
     */
    public Animation drawFrame(Renderer owner, ControlSelection cs, ResourceFile sheet, int i, int cameraX, int cameraY, float alpha, float parallax) {
        cs.drawFrame(sheet, i, null, false);
        cs.drawGroup(owner, sheet, i, cameraX, cameraY, false, alpha, parallax, 0.0f, (byte) -1);
        return sheet.getParts()[i];
    }

    public short getFirstIndex() {
        return this.firstIndex;
    }

    @Override // app.effect.RenderSource
    public boolean isReady() {
        return false;
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        this.sheet = null;
        if (this.sortGuard < -343584563) {
            insertionSort(new int[]{1706343697, 1468620527, 2129500163, 840803278, 319995845});
        }
        if (this.partitionOffset < -33004323) {
            quickSort(new int[]{1751041608, 72986446, 1159556739, 187566001, 1722304472, 1683180473, 1543888748}, 50888897, 922995126);
        }
    }

    @Override // game.data.BinaryRecord
    public BinaryRecord load(DataInputStream dis) throws Exception {
        this.firstIndex = dis.readShort();
        this.secondIndex = dis.readShort();
        return this;
    }
}
