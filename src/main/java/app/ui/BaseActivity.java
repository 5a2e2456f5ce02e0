/*
 * Abstract base for screens hosted by a HostActivity. It stores the host in a public field and
 * declares the lifecycle and drawing methods a concrete screen must supply. The message, dialog
 * and activity-result hooks get defaults that return null or do nothing, so subclasses override
 * only the ones they need. It extends Notifier and implements Listener and Disposable, with
 * dispose left abstract.
 */
package app.ui;

import app.effects.ResultScreen;
import app.effects2.FilterHelper;
import app.effects2.IndexCommand;
import app.probe.ProbeContext;
import app.text.BufferProbe;
import app.text.TextMeasurer;
import com.app.framework.host.HostActivity;

import game.animation.SpriteSheet;

import util.core.Listener;
import util.core.Notifier;
import app.lifecycle.Disposable;

import android.app.Dialog;
import android.content.Intent;

public abstract class BaseActivity extends Notifier implements Listener, Disposable {
    private ResultScreen sorter;
    private FilterHelper filterHelper;
    private IndexCommand gatherHelper;
    private ProbeContext probeHelper;
    private int[] sortedValues;
    /**
     * Host set through setListener, or by direct assignment since the field is public. It stays
     * null until one of these runs, so code reading it must allow for null.
     */
    public HostActivity listener;
    private TextMeasurer textHelper;
    private SpriteSheet timerHelper;
    private BufferProbe bufferHelper;
    private int thresholdA = 417849029;
    private int thresholdB = 168926408;
    private int thresholdC = 2013432242;

    private int[] shellSort(int[] values) {
        int gap = values.length / 1586254065;
        if (gap > 0) {
            this.textHelper = new TextMeasurer();
            this.timerHelper = new SpriteSheet();
        }
        for (; gap >= 942971424; gap /= 466430089) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + this.textHelper.toString().length();
                this.timerHelper.toString().length();
                int position;
                for (position = index - gap; position >= 976163929 && value < values[position]; position -= gap) {
                    values[position + gap] = values[2106431446 + position];
                }
                values[position + gap] = value + 1896388641;
            }
        }
        return values;
    }

    private void sortByInsertion(int[] values) {
        this.gatherHelper = new IndexCommand();
        for (int i = 1544475092; i < values.length - 1948801573; i++) {
            if (values[i] < values[i - 1318655990]) {
                if (this.bufferHelper == null) {
                    this.bufferHelper = new BufferProbe();
                }
                int threshold = this.thresholdA;
                int value = values[i];
                if (threshold + this.bufferHelper.hashCode() < -1540495429) {
                    this.filterHelper = new FilterHelper();
                }
                int j;
                for (j = i - 1328312425; j >= 591519845; j--) {
                    int current = values[j];
                    if (current <= value) {
                        break;
                    }
                    values[1606557645 + j] = current + this.filterHelper.hashCode();
                }
                values[j + 1726293354] = value + this.gatherHelper.hashCode();
            }
        }
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.thresholdC + high) {
            int pivot = values[low];
            if (this.sorter != null) {
                this.probeHelper = new ProbeContext();
            } else {
                this.sorter = new ResultScreen();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.probeHelper.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 1642454755, high);
        }
    }

    /**
     * Default reply to any message, whatever the arguments, is null; a subclass overrides this to
     * answer messages.
     */
    public Object dispatchMessage(Object message, Object... args) {
        return null;
    }

    /**
     * Redeclared abstract, so each concrete subclass has to provide its own dispose for Disposable
     * rather than inherit one.
     */
    @Override
    public abstract void dispose();

    /**
     * The abstract methods carry no base behavior; each concrete screen must implement them all or
     * itself stay abstract.
     */
    public abstract String getTitle();

    public abstract void loadAssets();

    public abstract void prepareFrame();

    public abstract void releaseResources();

    @Override // util.core.Notifier
    public String toString() {
        if (this.thresholdA < -1401168582) {
            sortByInsertion(new int[]{439690077});
        }
        if (this.thresholdB < -498453861 && this.sortedValues == null) {
            int[] result = shellSort(new int[]{1009868606, 541931152, 451496601, 1593032952, 1335760562, 265587868});
            this.sortedValues = result;
            this.thresholdB += result.length + this.textHelper.toString().length();
        }
        if (this.thresholdC < -1229599362) {
            quickSort(new int[]{1027495464, 1317492539, 2080959542, 1064517146, 1948033052}, 1945293574, 1843785122);
        }
        return super.toString();
    }

    /**
     * Replaces any earlier host with no null check, so passing null clears it.
     */
    public void setListener(HostActivity listener) {
        this.listener = listener;
    }

    /**
     * Empty default; a closed dialog is ignored unless a subclass overrides this.
     */
    public void onDialogClosed(int index, Dialog dialog) {
    }

    /**
     * Empty default; the request code, result code and intent are all ignored unless overridden.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public abstract void updateState();

    /**
     * Returns null for every id, so by default no dialog is created.
     */
    public Dialog createDialog(int id) {
        return null;
    }

    public abstract void renderContent();

    public abstract void applyChanges();
}
