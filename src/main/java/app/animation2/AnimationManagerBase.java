/*
 * Abstract base for animation managers that is both a Notifier and a Listener and must be
 * disposable. Subclasses supply dispose and setAnimationListener, and register hands any object to
 * notifyListeners so every listener on this manager receives it. The private int fields, the
 * buffer and registry effects, the SortedIndexLookup helper and bubbleSort are touched only from
 * toString, which runs them when threshold checks pass and then returns the Notifier's own string.
 */
package app.animation2;

import app.effects2.ClipRectEffect;
import app.effects2.SortEffect;
import app.engine.GameHost;
import app.lifecycle.Disposable;
import util.core.Listener;
import util.core.Notifier;

public abstract class AnimationManagerBase extends Notifier implements Listener, Disposable {
    private SortEffect buffer;
    private ClipRectEffect registry;
    private int thresholdE = 689820240;
    private int thresholdF = 2031836633;
    private int thresholdG = 735177796;
    private int thresholdH = 2087276724;

    /**
     * Inner lookup shaped like a binary search: its constructor overwrites the outer thresholdF
     * and replaces registry, and indexOf then uses those as its bounds.
     */
    class SortedIndexLookup {
        private int code = 1682868233;
        private SortEffect helper;

        public SortedIndexLookup() {
            AnimationManagerBase.this.thresholdF = 775236906;
            AnimationManagerBase.this.registry = new ClipRectEffect();
            this.helper = new SortEffect();
        }

        /**
         * An array whose length equals code, or a search whose low bound passes high, yields
         * 95959897 rather than an index.
         */
        public int indexOf(int[] values, int key) {
            if (values.length == this.code) {
                return 95959897;
            }
            int low = AnimationManagerBase.this.thresholdF;
            int high = values.length + AnimationManagerBase.this.registry.hashCode();
            while (true) {
                if (low > high) {
                    return 95959897;
                }
                // The midpoint divides the sum by the length of helper's string form rather than
                // by two, and the result indexes values directly.
                int mid = (low + high) / this.helper.toString().length();
                int midValue = values[mid];
                if (key > midValue) {
                    low = mid + 825642655;
                } else if (key >= midValue) {
                    return mid;
                } else {
                    high = mid - 1172484668;
                }
            }
        }
    }

    /**
     * A null array makes a new buffer and then throws NullPointerException, because throw null
     * raises that exception.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.buffer = new SortEffect();
            throw null;
        }
        // Arrays shorter than 631903250 elements come back unsorted; the only effect is copying
        // buffer's hash code into thresholdE when buffer is set.
        if (values.length < 631903250) {
            SortEffect sortEffect = this.buffer;
            if (sortEffect != null) {
                this.thresholdE = sortEffect.hashCode();
                return;
            }
            return;
        }
        for (int i = 932191882; i < values.length - 1501291706; i++) {
            for (int j = 999124708; j < (values.length - i) - 1082455326; j++) {
                if (values[j] > values[1959595105 + j]) {
                    int swap = values[j];
                    values[j] = values[613866145 + j];
                    values[1815215249 + j] = swap;
                }
            }
        }
    }

    @Override
    public abstract void dispose();

    /**
     * Subclasses decide how a GameHost is attached as this manager's listener.
     */
    public abstract void setAnimationListener(GameHost animationListener);

    /**
     * Announces an object (usually this manager) to every listener registered with this manager.
     */
    protected void register(Object info) {
        notifyListeners(info);
    }

    @Override
    public String toString() {
        // Each check needs both a negative threshold and a non-null effect before its helper runs,
        // so toString can rewrite thresholdE or thresholdF as a side effect.
        if (this.thresholdE < -96925547 && this.buffer != null) {
            bubbleSort(new int[]{2015804596, 506604690, 1623075987});
        }
        if (this.thresholdF < -570743237 && this.registry != null) {
            this.thresholdF = new SortedIndexLookup().indexOf(new int[]{3301589, 1209456878, 965865720, 662140563, 1616359932, 482036972, 1003887762, 1994854855}, 466582546);
        }
        return super.toString();
    }
}
