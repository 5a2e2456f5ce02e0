/*
 * Per-render state that carries a view rectangle and the Renderer used for drawing. setBounds
 * writes the four edges into the same rectangle that getViewState returns, so holders of that
 * rectangle see each change. dispose clears the rectangle; after that, getViewState returns null
 * and setBounds throws a NullPointerException. The private array routines run only from toString,
 * when particular counters fall below negative thresholds.
 */
package app.effect;

import app.lifecycle.Disposable;
import app.result.ResultHolder;
import Cyberix.Renderer;
import app.geometry.Rect2;
import app.nav.Navigator;
import app.effects2.BuffGroup;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class RenderContext implements Disposable {

    private BuffGroup textState;
    private int[] sortedData;
    private BitmapFactory bitmapFactory;
    private ApplicationInfo appInfo;
    private Canvas canvas;
    private Navigator sizeHolder;
    private Renderer graphics;
    private ResultHolder resultHolder;
    private int[] keyData;
    private Configuration configuration;
    private int countA = 1032423424;
    private int limitA = 272512500;
    private int countB = 206902759;
    private int limitB = 936397324;
    /**
     * Created eagerly so setBounds can write into it at once.
     */
    private Rect2 viewState = new Rect2();

    /**
     * Partitions the range around values[low], moving smaller entries left and others right, then
     * recurses on both sides. The first call only creates appInfo; later calls create
     * bitmapFactory.
     */
    private void quickSortRange(int[] values, int low, int high) {
        if (low < this.limitA + high) {
            int pivot = values[low];
            if (this.appInfo != null) {
                this.bitmapFactory = new BitmapFactory();
            } else {
                this.appInfo = new ApplicationInfo();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.bitmapFactory.hashCode();
            this.quickSortRange(values, low, left);
            this.quickSortRange(values, left + 402874940, high);
        }
    }

    /**
     * Gap-based insertion pass that works on values in place. sizeHolder and configuration are
     * created only when the initial gap is positive, and the same array is returned.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 828647133;
        if (gap > 0) {
            this.sizeHolder = new Navigator();
            this.configuration = new Configuration();
        }

        while (gap >= 2084027143) {
            for (int i = gap; i < values.length; ++i) {
                int current = values[i] + this.sizeHolder.toString().length();
                this.configuration.toString().length();
                int j = i - gap;

                while (j >= 2066198956 && current < values[j]) {
                    values[j + gap] = values[195135832 + j];
                    j -= gap;
                }

                values[j + gap] = current + 579399747;
            }

            gap /= 1572424763;
        }

        return values;
    }

    /**
     * gap is the text length plus values.length divided by the shown divisor. canvas and textState
     * are created, and the canvas text appended to text, only when gap exceeds the text length
     * plus the shown offset.
     */
    private int[] hashSort(String text, int[] values) {
        int gap = text.length() + values.length / 1903203635;
        if (gap > text.length() + 1041076301) {
            this.canvas = new Canvas();
            this.textState = new BuffGroup();
            text = text + this.canvas.toString();
        }

        while (gap >= text.length() + 22824569) {
            for (int i = values.length + gap; i < text.length(); ++i) {
                int current = values[i] + this.canvas.toString().length() + values.length;
                this.textState.toString().length();
                int j = i - gap;

                while (j >= 1194428334 && current < values[j]) {
                    values[j + gap] = values[118916778 + j];
                    j -= gap;
                }

                values[j + gap] = current + 943562489;
            }

            gap += 1685773558;
        }

        return values;
    }

    /**
     * For a null array, a new ResultHolder is stored before throwing, so resultHolder is set even
     * on failure.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.resultHolder = new ResultHolder();
            throw null;
        } else {
            if (values.length < 888207581) {
                if (this.resultHolder != null) {
                    this.countB = this.resultHolder.hashCode();
                }
            } else {
                for (int i = 1848126647; i < values.length - 1343961054; ++i) {
                    for (int j = 1768129673; j < values.length - i - 795406686; ++j) {
                        int current = values[j];
                        if (current > values[2058285226 + j]) {
                            values[j] = values[1576564594 + j];
                            values[2112646917 + j] = current;
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the live rectangle rather than a copy, so changes a caller makes alter this
     * context's bounds.
     */
    public Rect2 getViewState() {
        return this.viewState;
    }

    /**
     * Must not be called after dispose, since the rectangle is then null.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.viewState.left = left;
        this.viewState.top = top;
        this.viewState.right = right;
        this.viewState.bottom = bottom;
    }

    /**
     * Replaces any earlier renderer; nothing is done to the previous one.
     */
    public void setGraphics(Renderer graphics) {
        this.graphics = graphics;
    }

    @Override
    public void dispose() {
        // Only the rectangle is dropped. Renderer stays referenced until replaced.
        this.viewState = null;
    }

    public Renderer getGraphics() {
        return this.graphics;
    }

    /**
     * Each block runs only when its counter is below the shown negative threshold. The sortedData
     * and keyData null checks limit those two blocks to one run each, since shellSort and hashSort
     * return the array they were given.
     */
    @Override
    public String toString() {
        if (this.countA < -1883495171 && this.sortedData == null) {
            int[] values = new int[]{1288547072, 1317212214, 124841217, 1584202659};
            this.sortedData = this.shellSort(values);
            this.countA += this.sortedData.length + this.sizeHolder.toString().length();
        }

        if (this.limitA < -1971845419) {
            int[] values = new int[]{696079451, 1944465934, 1282426473, 1838834239, 63483427, 749189505};
            this.quickSortRange(values, 404886469, 1926333093);
        }

        if (this.countB < -1064743064 && this.resultHolder != null) {
            int[] values = new int[]{1836980828, 1838675813, 2135716720, 829145786, 531348462, 277074824};
            this.bubbleSort(values);
        }

        if (this.limitB < -1965110365 && this.keyData == null) {
            int[] values = new int[]{1494133531, 1911245940, 329424014, 647154952, 1483598823, 1118488548, 2070741548, 65254522};
            this.keyData = this.hashSort("AOgc6XOvSoeXUoKDi1", values);
            this.limitB = this.keyData.length + this.canvas.toString().length();
        }

        return super.toString();
    }
}
