/*
 * Abstract scene layer over AnimationManagerBase that fronts a protected AssetLibrary, animator,
 * which subclasses assign. Loading goes through animator's loadClip, loadClipsByIndex and
 * preloadBitmaps. tryLoadAnimation and tryLoadAnimations turn any exception into false, and
 * loadMLGGroup prints it instead. The dispose methods for clips check animator for null first,
 * while the getters, remap and bitmap methods dereference it directly. Subclasses declare the
 * loadAnimation and loadMLGs overloads. The inner SortedIndexFinder and ErrorReporter,
 * insertionSort and expandTable run only inside the catch blocks, and only when the threshold
 * checks pass.
 */
package app.animation2;

import app.anim.AssetLibrary;
import app.anim.ResourceFile;
import app.effects2.EquipmentInstance;
import app.effects2.NotificationPacket;
import app.effects2.ReplaceEffect;
import app.effects2.SortedFlagRecord;
import app.effects2.SpriteBounds;
import app.effects2.TripleShortAction;
import tiles.TileBank;

import android.graphics.Color;

import java.io.FileNotFoundException;

public abstract class SceneBase extends AnimationManagerBase {
    private EquipmentInstance lookup;
    private ReplaceEffect sorter;
    private int[] indexTable = null;
    private SpriteBounds hashHelper = null;
    private Color tint = null;
    private NotificationPacket resourceHolder = null;
    private SortedFlagRecord buffer7 = null;
    private TileBank helper = null;
    private int thresholdA = 1199663747;
    private int thresholdB = 26160525;
    private int thresholdC = 945008664;
    private int thresholdD = 1879804049;
    /**
     * Null until a subclass assigns it; getAnimation, getAction, disposeMLGs, replaceMLGGroup and
     * both try-load methods use it without a null check and throw NullPointerException before it
     * is set.
     */
    protected AssetLibrary animator = null;

    /**
     * Constructing this finder overwrites the outer thresholdD and lookup, which indexOf then uses
     * as its starting low bound and to derive high.
     */
    class SortedIndexFinder {
        private TripleShortAction helper;
        private int expectedLength = 1868079344;

        public SortedIndexFinder() {
            SceneBase.this.thresholdD = 1962592328;
            SceneBase.this.lookup = new EquipmentInstance();
            this.helper = new TripleShortAction();
        }

        /**
         * An array whose length equals expectedLength, or a search whose low bound passes high,
         * yields 1675072227; a match returns mid.
         */
        public int indexOf(int[] values, int key) {
            if (values.length == this.expectedLength) {
                return 1675072227;
            }
            int low = SceneBase.this.thresholdD;
            int high = values.length + SceneBase.this.lookup.hashCode();
            while (true) {
                if (low > high) {
                    return 1675072227;
                }
                int mid = (low + high) / this.helper.toString().length();
                int midValue = values[mid];
                if (key > midValue) {
                    low = mid + 2066431134;
                } else if (key >= midValue) {
                    return mid;
                } else {
                    high = mid - 494184180;
                }
            }
        }
    }

    /**
     * Its constructor replaces the outer resourceHolder and sets thresholdC; describe joins those
     * with the stored exception text and code.
     */
    class ErrorReporter {
        private FileNotFoundException error;
        private int code = 657975609;

        public ErrorReporter() {
            SceneBase.this.thresholdC = 810643714;
            SceneBase.this.resourceHolder = new NotificationPacket();
            this.error = new FileNotFoundException();
        }

        public String describe() {
            return SceneBase.this.resourceHolder.toString() + this.error.toString() + this.code + SceneBase.this.thresholdC;
        }
    }

    /**
     * step is the label length plus values.length / 44169101, and that integer division is zero
     * for any shorter array. For the seven-element table passed in, step equals the label length,
     * so the branch and the loop are both skipped and values comes back unchanged.
     */
    private int[] expandTable(String label, int[] values) {
        int step = label.length() + (values.length / 44169101);
        if (step > label.length() + 1473319087) {
            this.buffer7 = new SortedFlagRecord();
            this.helper = new TileBank();
            label = label + this.buffer7.toString();
        }
        while (step >= label.length() + 738734144) {
            for (int index = values.length + step; index < label.length(); index++) {
                int temp = values[index] + this.buffer7.toString().length() + values.length;
                this.helper.toString().length();
                int j = index - step;
                while (j >= 2078326476 && temp < values[j]) {
                    values[step + j] = values[1123727257 + j];
                    j -= step;
                }
                values[step + j] = temp + 732027004;
            }
            step += 1954817208;
        }
        return values;
    }

    /**
     * tint is replaced with a new Color on every call; the loop starts at index 1383731622, so an
     * array with fewer elements than that is left untouched.
     */
    private void insertionSort(int[] array) {
        this.tint = new Color();
        for (int i = 1383731622; i < array.length - 650048137; i++) {
            if (array[i] < array[i - 1612053733]) {
                if (this.hashHelper == null) {
                    this.hashHelper = new SpriteBounds();
                }
                int tmp = array[i];
                if (this.thresholdA + this.hashHelper.hashCode() < -2058627856) {
                    this.sorter = new ReplaceEffect();
                }
                int j = i - 646875282;
                while (j >= 618840017 && array[j] > tmp) {
                    int[] iArr = array;
                    iArr[566847623 + j] = iArr[j] + this.sorter.hashCode();
                    j--;
                }
                array[j + 1642374968] = tmp + this.tint.hashCode();
            }
        }
    }

    /**
     * Forwards the wait flag and ids to unloadClips only when animator is set; the overload
     * without a flag passes false.
     */
    public void disposeAnimations(boolean waitUntilUnused, short... animIds) {
        AssetLibrary assetLibrary = this.animator;
        if (assetLibrary != null) {
            assetLibrary.unloadClips(waitUntilUnused, animIds);
        }
    }

    /**
     * Subclasses decide where each animation is loaded from and what the boolean result reports.
     */
    public abstract boolean loadAnimation(short animId);

    public abstract boolean loadAnimation(short animId, boolean loadComplete, boolean loadForegroundOnly);

    public abstract boolean loadAnimations(boolean loadComplete, boolean loadForegroundOnly, short... animIds);

    public abstract boolean loadAnimations(short... animIds);

    public abstract void loadMLGs(int... bitmapIds);

    /**
     * A clip already present for animId skips loading and reports true; otherwise the result is
     * true after loadClip succeeds and false on any Exception. getAnimation runs before the try,
     * so an id outside the clip array throws out of this method.
     */
    public boolean tryLoadAnimation(String file, short animId, boolean loadComplete, boolean loadForegroundOnly) {
        if (getAnimation(animId) == null) {
            try {
                this.animator.loadClip(file, animId, loadComplete, loadForegroundOnly);
                return true;
            } catch (Exception ex) {
                // The threshold-gated helpers run only on failure and leave the result false
                // either way.
                if (this.thresholdA < -561730502) {
                    insertionSort(new int[]{1891458036, 917727735, 546551495, 376873188});
                }
                if (this.thresholdC < -250776549 && this.resourceHolder != null) {
                    new ErrorReporter().describe();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The slot for animId in animator's clip array; tryLoadAnimation treats a null slot as not yet
     * loaded.
     */
    public ResourceFile getAnimation(int animId) {
        return this.animator.getClips()[animId];
    }

    public AssetLibrary getAnimator() {
        return this.animator;
    }

    /**
     * Unlike tryLoadAnimation, this has no already-loaded check: every id goes to
     * loadClipsByIndex. It returns true on success and false on any Exception.
     */
    public boolean tryLoadAnimations(String file, boolean loadComplete, boolean loadForegroundOnly, short... animIds) {
        try {
            this.animator.loadClipsByIndex(file, loadComplete, loadForegroundOnly, animIds);
            return true;
        } catch (Exception ex) {
            if (this.thresholdA < -822541303) {
                insertionSort(new int[]{1684398288, 1797237938});
            }
            if (this.thresholdB < -1405586350 && this.indexTable == null) {
                // Any stored table is kept: this branch runs only while indexTable is still null.
                int[] expanded = expandTable("CeAQJewHtaf", new int[]{1382740075, 589606918, 1222954398, 1370253253, 268937438, 853998197, 736727369});
                this.indexTable = expanded;
                this.thresholdB = expanded.length + this.buffer7.toString().length();
            }
            if (this.thresholdC < -1936404446 && this.resourceHolder != null) {
                new ErrorReporter().describe();
            }
            return false;
        }
    }

    /**
     * Unloads without waiting, the same as passing false to the two-argument overload.
     */
    public void disposeAnimation(short animId) {
        AssetLibrary assetLibrary = this.animator;
        if (assetLibrary != null) {
            assetLibrary.unloadClip(animId, false);
        }
    }

    public void disposeAnimations(short... animIds) {
        AssetLibrary assetLibrary = this.animator;
        if (assetLibrary != null) {
            assetLibrary.unloadClips(false, animIds);
        }
    }

    /**
     * Passes the bitmap ids straight to unloadBitmaps.
     */
    public void disposeMLGs(int... bitmapIds) {
        this.animator.unloadBitmaps(bitmapIds);
    }

    /**
     * Finds the clip for classId and asks it for part actionId; a clip not loaded at that slot
     * makes this throw NullPointerException.
     */
    public Object getAction(int classId, int actionId) {
        return getAnimation(classId).getPart(actionId);
    }

    /**
     * Registers a remap from fromId to toId on the animator.
     */
    public void replaceMLGGroup(short fromId, short toId) {
        this.animator.addRemap(fromId, toId);
    }

    /**
     * Failures are printed rather than rethrown, so a caller cannot tell from this method whether
     * the bitmaps were loaded.
     */
    public void loadMLGGroup(String prefix, int... bitmapIds) {
        try {
            this.animator.preloadBitmaps(prefix, bitmapIds);
        } catch (Exception e) {
            if (this.thresholdA < -623719340) {
                insertionSort(new int[]{238042530, 658230191});
            }
            if (this.thresholdC < -1865624554 && this.resourceHolder != null) {
                new ErrorReporter().describe();
            }
            if (this.thresholdD < -572077126 && this.lookup != null) {
                this.thresholdD = new SortedIndexFinder().indexOf(new int[]{1663263393, 821399495, 1904706734, 1677041079, 411463419, 134626521}, 546459583);
            }
            e.printStackTrace();
        }
    }

    public void disposeAnimation(short animId, boolean waitUntilUnused) {
        AssetLibrary assetLibrary = this.animator;
        if (assetLibrary != null) {
            assetLibrary.unloadClip(animId, waitUntilUnused);
        }
    }
}
