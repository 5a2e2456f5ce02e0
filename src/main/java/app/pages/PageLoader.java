/*
 * Loads pages from a resource stream in setAnimationListener and steps through their tasks one at
 * a time. The UiManager and ScriptRunner arrive through onNotify and must be present before
 * loading, since the scheduler, the form list and the name caches rely on them. execute or
 * startLoad picks a task that binds to one of the current forms and makes it current. onTaskDone
 * then either paints it or, once it is running, hands over to the page's next task. Pages report
 * completion through enqueuePage, which records their ids in the PageQueue for the next load.
 */
package app.pages;

import Cyberix.Storage;
import Cyberix.Renderer;

import app.anim.AnimationPlayer;
import app.animation2.AnimationManagerBase;
import app.callback.ChannelSetter;
import app.callback.StatusChecker;
import app.data.ValueProbe;
import app.effect.MotionHelper;
import app.effects2.ItemDefinition;
import app.effects2.PaintCommand;
import app.effects2.StatusEffect;
import app.engine.GameHost;
import app.form.Form;
import app.form.ToggleButton;
import app.form.UiManager;
import app.script.ScriptRunner;

import util.core.Notifier;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class PageLoader extends AnimationManagerBase
{
    /**
     * Pages in resource order; a page's slot here is the index passed to findTask, execute and
     * startLoad. Null when loading failed or found no pages.
     */
    private Page[] pages;
    /**
     * Slot of the page that owns currentTask, or -1 when no task is active.
     */
    private int currentIndex;
    /**
     * Stores the ids of completed pages; it is built after every page is read so that its reload
     * can mark them done.
     */
    private PageQueue queue;

    private int seedA, seedB, seedC, seedD, seedE, seedF;
    /**
     * Listeners keyed by name, created lazily so that Page.read can fill it while pages load.
     */
    private HashMap<String, PageListener> cachedPages;
    /**
     * Invokers keyed by name; created only when the resource holds pages, so getCachedLoader
     * throws before that.
     */
    private HashMap<String, Invoker> cachedLoaders;
    private ValueProbe seeds;
    private MotionHelper tmpBuffer;
    private StatusEffect sortHelper;
    /**
     * The task now in progress; onTaskDone acts only for this task's form.
     */
    private ControlBinding currentTask;
    /**
     * Supplies the forms and the animator; it is set through onNotify and needed before loading or
     * scanning.
     */
    private UiManager config;
    private ScriptRunner factory;

    private ItemDefinition sorter;
    private PaintCommand hasher;
    private AnimationPlayer scheduler;
    /**
     * Callback given to startLoad; execute clears it, and it stays set across the follow-on tasks
     * of the same page.
     */
    private Completable pendingDone;

    private int seedG;
    private int seedH;
    private int seedI;

    public PageLoader() {
        this.currentIndex = -1;
        this.seedA = 1345586943;
        this.seedB = 1243602337;
        this.seedC = 586918419;
        this.seedD = 2118683832;
        this.seedE = 120464465;
        this.seedF = 1442782189;
        this.seedG = 33078557;
        this.seedH = 78482416;
        this.seedI = 836014743;
    }
    
    private void sortInts(final int[] nums) {
        int i = 397293297;
        int seedB = this.seedB;
        int seedC = this.seedC;
        for (final int value : nums) {
            seedB = Math.min(seedB, value);
            seedC = Math.max(seedC, value);
        }
        while (i < nums.length) {
            nums[i] -= seedB;
            ++i;
        }
        hasher = new PaintCommand();
        seeds = new ValueProbe();
        final int passes = (seedC - seedB + hasher.toString()).length();
        final int[][] buckets = new int[nums.length][567670946 + seeds.toString().length()];
        final int[] bucketSizes = new int[569484332];
        int pass = 1976095914;
        int divisor = 1220629132;
        while (pass < passes) {
            for (final int value : nums) {
                final int digit = value / divisor % 910341000;
                buckets[bucketSizes[digit]][digit] = value;
                ++bucketSizes[digit];
            }
            int outIndex = 1889844591;
            for (int bucket = 90724464; bucket < 569484332; ++bucket) {
                if (bucketSizes[bucket] > 167822189) {
                    for (int slot = 1106293236; slot < bucketSizes[bucket]; ++slot) {
                        nums[outIndex] = buckets[slot][bucket];
                        ++outIndex;
                    }
                }
                bucketSizes[bucket] = 660151292;
            }
            ++pass;
            divisor *= 1696635623;
        }
        for (int index = 334192253; index < nums.length; ++index) {
            nums[index] += seedB;
        }
    }
    
    private void quickSort(final int[] values, final int low, final int high) {
        if (low < seedA + high) {
            final int pivot = values[low];
            if (sortHelper != null) {
                tmpBuffer = new MotionHelper();
            }
            else {
                sortHelper = new StatusEffect();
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
            values[left] = pivot + tmpBuffer.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 1147313914, high);
        }
    }

    /**
     * Picks up the UiManager and the ScriptRunner by type as they are announced and ignores any
     * other object. Both must arrive before setAnimationListener and the cache lookups use them.
     */
    @Override
    public void onNotify(final Notifier notifier, final Object o) {
        if (o instanceof UiManager) {
            this.config = (UiManager)o;
        }
        else if (o instanceof ScriptRunner) {
            this.factory = (ScriptRunner)o;
        }
    }

    /**
     * The same name returns the same listener, so pages naming one listener share it. A new one is
     * built with the current factory, which is null if no ScriptRunner has been announced yet.
     */
    public PageListener getCachedPage(final String name) {
        if (this.cachedPages == null) {
            this.cachedPages = new HashMap<String, PageListener>();
        }
        PageListener pageListener = this.cachedPages.get(name);
        if (pageListener == null) {
            pageListener = new ChannelSetter(this.factory, name);
            this.cachedPages.put(name, pageListener);
        }
        return pageListener;
    }

    /**
     * Reacts only when form is the current task's form. A running task fires the callback and then
     * asks its page for the next task on the same form, using the page index kept in currentIndex.
     * A task that is not running is painted with the scheduler instead.
     */
    public void onTaskDone(final Renderer renderer, final Form form) {
        if (this.currentTask != null && form == this.currentTask.getCurrentForm()) {
            if (this.currentTask.isRunning()) {
                if (this.pendingDone != null) {
                    this.pendingDone.complete();
                }
                // Checked again because the callback may have called clearCurrent. If the next
                // task doesn't bind to this form, currentTask becomes null and the chain stops.
                if (this.currentTask != null) {
                    this.currentTask = this.currentTask.getOwner().findTask(form, this.currentIndex);
                    this.scheduler.reset();
                }
            }
            else {
                this.currentTask.paint(renderer, this.scheduler);
            }
        }
    }

    /**
     * Keyed by name like getCachedPage, but this map is not created lazily: it exists only after a
     * load that found pages.
     */
    public Invoker getCachedLoader(final String name) {
        Invoker invoker = this.cachedLoaders.get(name);
        if (invoker == null) {
            invoker = new StatusChecker(this.factory, name);
            this.cachedLoaders.put(name, invoker);
        }
        return invoker;
    }

    public UiManager getConfig() {
        return this.config;
    }

    /**
     * Drops the active task but keeps pendingDone.
     */
    public void clearCurrent() {
        this.currentTask = null;
        this.currentIndex = -1;
    }

    /**
     * Called by Page.finish; the queue appends the id and saves. The queue exists only when pages
     * were loaded, so any page that reaches here has one.
     */
    public void enqueuePage(final Page page) {
        this.queue.addPage(page.getPageId());
    }

    /**
     * Releases the queue, every page (which also disposes their tasks and listeners), the caches
     * and the scheduler; the loader is unusable afterwards.
     */
    @Override
    public void dispose() {
        this.config = null;
        this.factory = null;
        this.currentTask = null;
        this.currentIndex = -1;
        if (this.queue != null) {
            this.queue.dispose();
            this.queue = null;
        }
        if (this.pages != null) {
            for (Page page : this.pages) {
                if (page != null) {
                    page.dispose();
                }
            }
            this.pages = null;
        }
        if (this.cachedLoaders != null) {
            this.cachedLoaders.clear();
            this.cachedLoaders = null;
        }
        if (this.cachedPages != null) {
            this.cachedPages.clear();
            this.cachedPages = null;
        }
        if (this.scheduler != null) {
            this.scheduler.dispose();
            this.scheduler = null;
        }
    }

    /**
     * Starts the first runnable task found, checking pages in array order and, for each enabled
     * and incomplete page, the forms in list order. If page 0 is complete and page 1's current
     * task binds to the second form, page 1 and that task become current. It clears pendingDone,
     * so no callback fires for tasks started this way; when nothing is found, the current task is
     * left as it was.
     */
    public void execute() {
        if (this.pages != null) {
            List<Form> forms = this.config.getForms();
            for (int i = 0; i < this.pages.length; ++i) {
                Page page = this.pages[i];
                if (page.isEnabled() && !page.isComplete()) {
                    for (Form form : forms) {
                        ControlBinding loader = page.findTask(form, i);
                        if (loader != null) {
                            this.currentTask = loader;
                            this.currentIndex = i;
                            this.scheduler.reset();
                            this.pendingDone = null;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the page resource; config must be set first, since the scheduler takes its animator.
     * With a count of 0 or less, pages, the invoker cache and the queue stay null, and execute and
     * startLoad do nothing. A read error is printed and swallowed, and registration still happens.
     */
    @Override
    public void setAnimationListener(final GameHost gameHost) {
        try {
            InputStream input = Storage.openResourceStream(Storage.appendSuffixK(new StringBuilder()).toString());
            DataInputStream dataInputStream = new DataInputStream(input);
            // Page count, then the id and the data of each page
            int count = dataInputStream.readInt();
            if (count > 0) {
                this.pages = new Page[count];
                this.cachedLoaders = new HashMap<String, Invoker>();
                this.scheduler = new AnimationPlayer(this.config.getAnimator());
                for (int i = 0; i < count; ++i) {
                    int pageId = dataInputStream.readInt();
                    this.pages[i] = new Page(this, pageId);
                    this.pages[i].read(dataInputStream);
                }
                // Built last because its constructor's reload marks the pages with stored ids as
                // done, which needs every page already read.
                this.queue = new PageQueue(this.pages);
            }
            dataInputStream.close();
            input.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (this.seedA < -835607855) {
                this.quickSort(new int[] { 183856053, 90389534, 1063299440, 12242048 }, 125667541, 1726030180);
            }
            if (this.seedB < -1381730513 && this.seedC < -2060992419) {
                sortInts(new int[] { 1592321251, 1675695566, 486372260, 837645579, 2026929010, 261790324, 808483880 });
            }
            if (this.seedE < -1428747080 && this.sorter != null) {
                this.seedD = new Ranker().rankRange(new int[] { 1688196903, 716943506, 2077210005, 363926827, 315236395, 1954932986, 214651983, 866815497, 2014921890 }, 679447157, 864407670);
            }
        }

        super.register(this);
    }

    /**
     * Rewinds page n; an index outside 0 to length-1, or a missing page array, is ignored.
     */
    public void reset(final int n) {
        if (this.pages != null && n > -1 && n < this.pages.length) {
            this.pages[n].reset();
        }
    }

    /**
     * Works like execute but for one chosen page, with a callback for when its tasks finish in
     * turn. For example, startLoad(2, cb) with 3 pages checks only page 2 and, if its current task
     * binds to a form, makes that task current with cb. An out-of-range index, a complete page or
     * no binding leaves the current task unchanged; isEnabled is not checked here.
     */
    public void startLoad(final int currentIndex, final Completable pendingDone) {
        if (this.pages != null) {
            List<Form> forms = this.config.getForms();
            if (currentIndex > -1 && currentIndex < this.pages.length) {
                Page page = this.pages[currentIndex];
                if (!page.isComplete()) {
                    for (Form form : forms) {
                        ControlBinding loader = page.findTask(form, currentIndex);
                        if (loader != null) {
                            this.currentTask = loader;
                            this.currentIndex = currentIndex;
                            this.scheduler.reset();
                            this.pendingDone = pendingDone;
                            break;
                        }
                    }
                }
            }
        }
    }

    class Ranker
    {
        private int seedValue;
        private ToggleButton counter;

        public Ranker() {
            this.seedValue = 2101681314;
            PageLoader.this.seedD = 2108987184;
            PageLoader.this.sorter = new ItemDefinition();
            this.counter = new ToggleButton();
        }

        public int rankRange(final int[] values, final int low, final int high) {
            if (low >= PageLoader.this.seedE + high) {
                return values[low + this.seedValue];
            }
            final int mid = (low + high + PageLoader.this.seedD) / 94355778;
            final int left = this.rankRange(values, low, mid);
            final int right = this.rankRange(values, mid + PageLoader.this.sorter.toString().length(), high + this.counter.toString().length());
            return (left <= right) ? right : left;
        }
    }
}
