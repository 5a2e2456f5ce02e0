/*
 * Connects the game-scene engine to its Android activity and serves as the bridge that scripts
 * call under the name "hs_main". initialize() takes the addin managers from a config array at
 * fixed slots, builds twelve state objects and registers itself with the script bridge. Each paint
 * of the game form runs renderFrame, which prepares the current state (following any switch made
 * during that frame) and binds it to the renderer. endFrame then draws the UI, runs timers and
 * sleeps to keep the frame interval. The new, continue and switch load paths reset the runtime,
 * load a scene on a worker thread and post a success or failure runnable back to the activity.
 * setApplication, initialize and the setJs* handler setters must run before the touch, load and
 * widget methods that use what they set.
 */
package app.engine;

import android.content.Intent;
import android.graphics.Rect;

import game.inventory.Actor;
import game.inventory.ActorFactory;
import game.inventory.PlayerInventory;
import app.animation2.AnimationManagerBase;
import app.animation2.AnimationStore;
import app.text.TextAddin;
import app.script.ResourceRegistry;
import app.script.ScriptRunner;
import app.callback.HostCallback;
import callbacks.ResultCallback;
import app.ads.AdCallback;
import app.common.Entry;
import app.config.AddinConfig;
import app.config.ModuleConfig;
import app.config.SceneConfig;
import app.factory.ServiceFactory;
import app.lifecycle.Disposable;
import game.data.GameDatabase;
import game.data.StatValue;
import game.data.BinaryRecord;
import app.mix.SeedMixer;
import app.form.ThemedControl;
import app.form.Form;
import app.form.FormStyle;
import app.form.ItemViewList;
import app.form.QuickSorter;
import app.form.Layout;
import app.form.UiManager;
import app.pages.PageLoader;
import app.impl.DefaultProvider;
import app.js.JsResourceCallback;
import app.spawn.SpawnParams;
import app.callback.MediaTrack;
import app.callback.EventDispatcher;
import app.misc.Holder;
import app.misc.Marker;
import app.misc.Tag;
import app.misc.Token;
import app.module.ModuleAddin;
import app.net.NetAddin;
import game.scene.PostFxScene;
import app.record.SaveRecord;
import app.runtime.EngineRuntime;
import app.runtime.FrameClock;
import app.savegame.SceneRenderer;
import app.savegame.SceneLoader;
import app.savegame.SaveGameManager;
import app.effects.ClipEffect;
import app.effects.Font;
import app.effects.SceneBase;
import app.effects.TradeScreen;
import app.effects.Stats;
import app.effects.ListScreen;
import app.effects.PageTextDialog;
import app.effects.Drawable;
import app.effects.ShopScreen;
import app.effects.PlayerStats;
import app.effects.PaletteEffect;
import app.effects.PreviewScreen;
import app.support.Filler;
import Cyberix.Storage;
import Cyberix.Renderer;
import app.sensor.TintListener;
import Cyberix.RecordCache;
import Cyberix.SensorListener;
import app.timer.TimerManager;
import app.danmaku.DanmakuEngine;
import app.tools.Sorter;
import app.effect.UiControl;
import app.effect.InvalidatedHandler;
import app.effect.SortEngine;
import app.effect.MouseState;
import app.effect.MediaSortHandler;
import app.effect.RenderContext;
import app.effect.SortingDispatcher;
import app.effect.AbstractEffectHandler;
import app.effect.RenderSource;
import app.files.FileNames;
import app.util.Counter;
import app.util.Slot;
import app.widget.DigitalTextWidget;
import app.widget.Tween;
import app.widget.ValueLabel;
import app.widget.WidgetManager;

import com.game.app.activity.GameActivity;

import game.script.ReadyCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏场景引擎至应用层接口，通过游戏场景引擎提供的方法将游戏场景引擎和应用进行适配，
 * 同时也将平台数据互联的方法都指定到了该类中
 */
public class GameHost implements Disposable {
    //游戏的各个状态
    private SceneBase[] states;

    //游戏引擎支持的扩展类的引用指针
    private AnimationManagerBase[] addins;

    //宿主应用
    private GameActivity application;

    //游戏屏幕水平分辨率
    private int virtualWidth;
    //游戏屏幕垂直分辨率
    private int virtualHeight;

    //设备屏幕水平分辨率
    private int screenWidth;
    //设备屏幕垂直分辨率
    private int screenHeight;

    //屏幕水平缩放倍数
    private float scaleX;
    //屏幕垂直缩放倍数
    private float scaleY;

    //引擎每帧刷新一次的时间
    private int frameInterval;

    private String[] recordNames;

    //游戏场景引擎已运行的帧数，随运行记录保存
    protected long runtime = 0;

    //游戏场景引擎已经渲染的帧次
    public int frameCount = 0;

    //游戏场景引擎画面渲染程序
    private MediaSortHandler renderListenerImpl = new MediaSortHandler() {
        @Override
        public void handleEvent(Object o, RenderContext graphics) {
            // Each paint of a form that carries this handler becomes one engine frame; setGameForm
            // attaches it to the game form.
            renderFrame(o, graphics);
        }
    };

    /**
     * Taken from addin slot 14 in initialize. renderFrame steps it every frame, and its camera is
     * reset each time loadScene succeeds.
     */
    private PostFxScene overlay;

    //游戏场景引擎场景扩展
    private SceneLoader sceneAddin;


    //游戏场景引擎UI扩展，处理触屏事件
    private UiManager uiAddin;

    //游戏场景引擎变量扩展
    private GameDatabase gameDataAddin2;

    //游戏场景引擎定时器器扩展
    private TimerManager timerAddin;

    //游戏场景引擎向导扩展
    private PageLoader guideAddin;

    //当前角度值（度），-1表示未设置
    private short angle = -1;

    //当前角度值（弧度），-1表示未设置
    private double radians = -1;

    //游戏场景引擎剧本扩展
    private game.script.ScriptRunner scriptAddin;

    //游戏场景引擎数据互联扩展
    private NetAddin netAddin;

    //游戏场景引擎javascript调用安卓应用层扩展
    private ScriptRunner jsBridge;

    //游戏场景引擎javascript回调通知方法扩展
    protected ResourceRegistry dataBridge;

    //游戏上次运行状态
    private int lastState;

    //游戏当前运行状态
    private int currentState;

    //游戏画面所在的窗体
    private Form gameForm;

    //触摸点X轴的坐标
    private int lastTouchXPos;

    //触摸点Y轴的坐标
    private int lastTouchY;

    //游戏场景引擎触摸事件触发器的反馈值
    private MouseState touchInput = new MouseState();

    private Marker marker;

    //游戏场景引擎View更新程序
    private InvalidatedHandler viewUpdateListener = new InvalidatedHandler() {
        @Override
        public void handleEvent(Object o, SortEngine canvasView) {
            // Runs when the game form is invalidated. It refreshes the scene addin and the widget
            // manager, so setJsNotifyUpdateUIEventHandler must already have set updateUIHandler.
            refreshViewsNow();
        }
    };

    //存档记录ID变化时需要通知的记录
    private List<SaveRecord> listeners = new ArrayList<>();

    //游戏当前切换到的状态
    private int pendingState;

    /**
     * Holds the state that was current when refreshViews moved the engine to state 1, so callers
     * can return to it afterwards.
     */
    public int lastStateValue;

    //游戏资源加载程序
    private SpawnParams gameLoadHandler;

    //游戏是否暂停
    private boolean paused;

    private int thresholdA = 1940885417;
    private int thresholdB = 1981700657;
    private int thresholdC = 1062324529;
    private int thresholdD = 1803523790;
    private int thresholdF = 2103398475;
    private Rect clipRect;
    /**
     * Addin slot 0. getText and translateText are served from it.
     */
    private TextAddin textProvider;
    private Tag thresholdE;
    private FormStyle formStyle;
    private Counter counter;
    private Sorter sorter;
    /**
     * Created only by setJsNotifyUpdateUIEventHandler. The add, remove and set widget methods call
     * it directly and so need it set first; updateProgressBar is the one caller that tolerates
     * null.
     */
    private WidgetManager updateUIHandler;
    /**
     * switchGameLoad and switchSceneLoad set this to 2; otherwise it changes only through
     * setGameLoadType.
     */
    private byte gameLoadType;
    /**
     * Default callback used by the doCharge and watchIncentivizedAds overloads that take no
     * callback name; setJsChargeCallback replaces it.
     */
    private AdCallback chargeCallback;
    private NetAddin unusedNetAddin;
    /**
     * Record id for the super system variables. initialize, saveSuperSystemVariates and
     * setSuperSystemVariatesRecordID load and save it under the same extension string that
     * deleteSuperSystemVariate uses.
     */
    private short superVariatesRecordId = 0;
    /**
     * Record id of the game archive used by saveGameArchive and continueGameLoad. Changing it
     * through setGameArchiveRecordID notifies every registered SaveRecord.
     */
    private short gameArchiveRecordId = 0;
    /**
     * Passed unchanged to uiAddin.renderFrame in endFrame.
     */
    private boolean uiRenderFlag;
    public boolean extraFlag = false;
    /**
     * Wall-clock milliseconds taken at the end of the previous endFrame. It starts at 0, so on the
     * first frame the measured interval is huge and no sleep happens.
     */
    private long lastFrameTime;
    /**
     * Posted to the activity after newGameLoad succeeds. It reports phase 0 with the current hero
     * to the script load handler, and does nothing if no handler is set.
     */
    private Runnable onLoadSuccess = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.startAt(0, SceneRenderer.getCurrentTile());
            }
        }
    };
    /**
     * Posted after continueGameLoad restores an archive and loads its scene; reports phase 1 with
     * the current hero.
     */
    private Runnable onLoadResume = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.startAt(1, SceneRenderer.getCurrentTile());
            }
        }
    };
    /**
     * Posted after doSwitchGameLoad succeeds; reports phase 2 with the current hero.
     */
    private Runnable onSwitchSuccess = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.startAt(2, SceneRenderer.getCurrentTile());
            }
        }
    };
    /**
     * Posted by every load path when the record or the scene cannot be loaded. It calls start()
     * with no phase and then asks the activity to refresh through flushRenderer.
     */
    private Runnable onLoadFailed = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.start();
                flushRenderer();
            }
        }
    };
    /**
     * Copies a control's position and mouse type into the shared touchInput.
     * setGameMouseEventControl attaches it to the down, up and move events.
     */
    private AbstractEffectHandler touchListener = new AbstractEffectHandler() {
        @Override
        public void handleEvent(Object o, MouseState mouseEvent) {
            touchInput.setPositionWithType(mouseEvent.getX(), mouseEvent.getY(), mouseEvent.getMouseType());
        }
    };
    /**
     * Installed as the game form's closing handler by setGameForm. It puts both angle fields back
     * to -1, which getAngle and getRadians report as unset.
     */
    private SortingDispatcher angleResetListener = new SortingDispatcher() {
        @Override
        public void handleEvent(Object o, app.effect.StateHolder mouseEvent) {
            angle = -1;
            radians = -1;
        }
    };
    private int[] keyTable;
    private Filler stringHelper;
    private Intent intent;

    //保存游戏运行时间的记录
    private RuntimeRecord runtimeState;

    private static GameHost instance;

    /**
     * The engine singleton, created on first use. The first call comes from the activity
     * constructor (CacheStore.initGame), before onCreate.
     */
    public static synchronized GameHost getInstance() {
        // The static method is synchronized on the class, so concurrent first calls still create
        // just one instance.
        if (instance == null) {
            instance = new GameHost();
        }
        return instance;
    }

    public GameHost() {
        // 60 fps gives a frameInterval of 1000 / 60 = 16 ms after integer division. FrameClock
        // receives the same value.
        setFps(60);
        EngineRuntime.initialize();
        FrameClock.setProvider(new DefaultProvider());
    }

    /**
     * Gives every state the scene that was just loaded. It relies on createStates having filled
     * the array, which initialize does before any load can run.
     */
    private void applySceneToStates(SceneRenderer scene) {
        for (int i = 0; i < states.length; i++) {
            states[i].setRenderer(scene);
        }
    }

    private void setupScriptAddin(game.script.ScriptRunner scriptAddin) {
        // The ready callback below calls refreshViews, which moves the engine to state 1 unless it
        // is already there.
        scriptAddin.setFilter(new SeedMixer());
        scriptAddin.setContext(new ServiceFactory());
        scriptAddin.setListener(new ReadyCallback() {
            @Override
            public void notifyReady() {
                refreshViews();
            }
        });
    }

    /**
     * Walks the system variables of the game data addin (slot 4) by type. Types 1 and 4 reset only
     * when fullRecovery is true, which is the new-game path. Types 2 and 5 reset on every scene
     * load, and any other type keeps its value. For example, a continue or switch load passes
     * false, so a type-1 variable survives it while a type-2 variable does not.
     */
    private void resetSprites(boolean fullRecovery) {
        BinaryRecord[] varGrids = ((GameDatabase) addins[4]).getSystemVariables();
        for (BinaryRecord g : varGrids) {
            StatValue var = (StatValue) g;
            switch (var.getType()) {
                case 1:
                case 4:
                    if (fullRecovery) {
                        var.reset();
                    }
                    break;
                case 2:
                case 5:
                    var.reset();
                    break;
            }
        }
    }

    /**
     * A null result from addActor means the scene failed to load; in that case nothing else is
     * touched and null is returned. On success the view is set to the virtual size at the origin,
     * the overlay camera and variables are reset, every state gets the scene, and the engine
     * switches to state 0, the state that isInStateGameRun reports.
     */
    private SceneRenderer loadScene(int sceneId, boolean fullRecovery, SpawnParams asyncLoadHandler, float spriteOpacity, float sortY) {
        SceneRenderer scene = this.sceneAddin.addActor(sceneId, asyncLoadHandler, spriteOpacity, sortY);
        if (scene != null) {
            scene.getView().setup(virtualWidth, virtualHeight, 0, 0);
            if (overlay != null) {
                overlay.resetCamera();
            }
            resetSprites(fullRecovery);
            applySceneToStates(scene);
            switchState(0);
        }

        return scene;
    }

    /**
     * Used by the new-game and continue paths. It returns false only when loadScene returned null.
     * The entry must be set before start() so the scene starts at that entry.
     */
    private boolean loadSceneWithCallback(int sceneId, int entryId, boolean fullRecovery, SpawnParams asyncLoadHandler, float spriteOpacity, float sortY) {
        SceneRenderer scene = loadScene(sceneId, fullRecovery, asyncLoadHandler, spriteOpacity, sortY);
        if (scene != null) {
            scene.setEntry(entryId);
            // The hero is static on SceneRenderer and is carried across scenes rather than rebuilt.
            scene.setHero(SceneRenderer.getCurrentTile());
            scene.start();
            // Updated after start() so the camera follows the hero's entry position; a map
            // entered with no hero keeps the view where setup put it.
            PlayerInventory hero = SceneRenderer.getCurrentTile();
            if (hero != null) {
                scene.getView().scroll(hero.getPixelX(), hero.getPixelY());
            }
            if (asyncLoadHandler != null) {
                // Lets the script load handler carry on once the scene has started; it is skipped
                // when no handler is set.
                asyncLoadHandler.resume();
            }

            return true;
        }

        return false;
    }

    private int[] shellSort(int[] values) {
        int gap = values.length / 1242760245;
        if (gap > 0) {
            stringHelper = new Filler();
            intent = new Intent();
        }
        for (; gap >= 1439133258; gap /= 47219604) {
            for (int i = gap; i < values.length; i++) {
                int current = values[i] + stringHelper.toString().length();
                intent.toString().length();
                int j;
                for (j = i - gap; j >= 336587926 && current < values[j]; j -= gap) {
                    values[j + gap] = values[1928495706 + j];
                }
                values[j + gap] = current + 2045415567;
            }
        }
        return values;
    }

    //增加所有管理类
    private void initSceneObjects(AnimationStore sceneSetting) {
        //根据设定创建所有扩展类
        addins = sceneSetting.getAnimations();
        sceneSetting.setAnimations(addins);

        // Every non-null addin gets this host as its listener. Null slots stay null, and
        // getSceneObject returns null for them.
        for (int i = 0; i < addins.length; i++) {
            AnimationManagerBase addin = addins[i];

            if (addin != null) {
                addin.setAnimationListener(this);
            }
        }
    }

    /**
     * Stops and clears the engine runtime, empties the on-screen tip items and resets the scene
     * camera. Every load path calls it on the caller's thread before any worker thread starts.
     */
    private void resetState() {
        EngineRuntime.stopAll();
        EngineRuntime.clearAll();
        DanmakuEngine.getInstance().clearItems();
        sceneAddin.getCamera().reset();
    }

    private void radixSort(int[] values) {
        int min = thresholdA, max = thresholdB;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1458933510; i < values.length; i++) {
            values[i] -= min;
        }
        formStyle = new FormStyle();
        thresholdE = new Tag();
        int digits = (max - min + formStyle.toString()).length();
        int[][] buckets = new int[values.length][thresholdE.toString().length() + 2032993654];
        int[] counts = new int[1968078445];
        for (int pass = 1678068424, divisor = 429384907; pass < digits; pass++, divisor *= 160027049) {
            for (int value : values) {
                int digit = value / divisor % 714957612;
                buckets[counts[digit]][digit] = value;
                counts[digit]++;
            }
            int index = 1875176667;
            for (int digit = 907595480; digit < 1968078445; digit++) {
                if (counts[digit] > 786543274) {
                    for (int j = 55635919; j < counts[digit]; j++) {
                        values[index++] = buckets[j][digit];
                    }
                }
                counts[digit] = 1559779519;
            }
        }
        for (int i = 342052669; i < values.length; i++) {
            values[i] += min;
        }
    }

    //通过反射创建游戏的各个状态
    private void createStates() {
        // The order of this array fixes the state indices used throughout: 0 is the running scene,
        // 9 the non-interactive dialog, 10 the trade screen and 11 the shop. Index 0 names
        // app.effects.SceneRenderer in full because the imported SceneRenderer is the app.savegame
        // class.
        try {
            Class<?>[] stateClasses = new Class<?>[12];
            stateClasses[0] = app.effects.SceneRenderer.class;
            stateClasses[1] = Drawable.class;
            stateClasses[2] = PreviewScreen.class;
            stateClasses[3] = Stats.class;
            stateClasses[4] = ClipEffect.class;
            stateClasses[5] = PlayerStats.class;
            stateClasses[6] = PaletteEffect.class;
            stateClasses[7] = Font.class;
            stateClasses[8] = ListScreen.class;
            stateClasses[9] = PageTextDialog.class;
            stateClasses[10] = TradeScreen.class;
            stateClasses[11] = ShopScreen.class;

            // The array is assigned before the loop. If a newInstance call throws, the exception
            // is printed and the slots from that index onward stay null.
            states = new SceneBase[12];

            for (int i = 0; i < states.length; i++) {
                // newInstance needs an accessible no-argument constructor on each state class.
                states[i] = (SceneBase) stateClasses[i].newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (thresholdA < -1489978380 && thresholdB < -496008790) {
                radixSort(new int[]{28610192, 915821502, 90418722});
            }
        }
    }

    //进入状态1，并记录之前的状态
    private void refreshViews() {
        // Does nothing when the engine is already in state 1; otherwise it records the current
        // state in lastStateValue before switching.
        if (currentState != 1) {
            lastStateValue = currentState;
            switchState(1);
        }
    }

    private void sortDescending(int[] values) {
        clipRect = new Rect();
        for (int i = 1177818293; i < values.length - 149663524; i++) {
            if (values[i] < values[i - 31621203]) {
                if (marker == null) {
                    marker = new Marker();
                }
                int limit = this.thresholdF;
                int current = values[i];
                if (limit + marker.hashCode() < -960474100) {
                    counter = new Counter();
                }
                int j;
                for (j = i - 483560584; j >= 215394070; j--) {
                    int previous = values[j];
                    if (previous <= current) {
                        break;
                    }
                    values[1140815962 + j] = previous + counter.hashCode();
                }
                values[j + 1778771539] = current + clipRect.hashCode();
            }
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            sorter = new Sorter();
            throw null;
        }
        if (values.length < 2063971543) {
            Sorter current = sorter;
            if (current != null) {
                thresholdC = current.hashCode();
            }
            return;
        }
        for (int i = 1431521724; i < values.length - 1748985391; i++) {
            for (int j = 1273588572; j < values.length - i - 1536540770; j++) {
                int value = values[j];
                if (value > values[1023846803 + j]) {
                    values[j] = values[447862886 + j];
                    values[427640881 + j] = value;
                }
            }
        }
    }

    /**
     * Synchronized on this host, like renderFrame, so a switch from another thread cannot
     * interleave with a frame. It does nothing before createStates. It releases the old state,
     * calls onFinish on the new one, and only then commits currentState. An index outside 0 to 11
     * throws. Switching to the current state releases that state and calls onFinish on it again.
     */
    public synchronized void switchState(int superState) {
        if (states != null) {
            lastState = currentState;
            states[lastState].release();
            pendingState = superState;
            states[pendingState].onFinish();
            currentState = pendingState;
        }
    }

    /**
     * The task runs through the activity's postRunnable; the load paths use this same route to
     * report back.
     */
    public void postToGameThread(Runnable task) {
        application.postRunnable(task);
    }

    public void refreshViewsNow() {
        sceneAddin.refresh();
        updateUIHandler.notifyUpdate();
    }

    public void flushRenderer() {
        application.refresh();
    }

    public void setApplication(GameActivity application) {
        this.application = application;
    }

    /**
     * Returns the addin at a config slot, for example 6 for the scene loader. It throws after
     * dispose, because addins is then null.
     */
    public AnimationManagerBase getSceneObject(int index) {
        return addins[index];
    }

    public short getAngle() {
        return angle;
    }


    /**
     * Must run after setApplication and before any touch or load call. The scale maps device
     * pixels to virtual pixels: a 960x540 virtual screen on a 1920x1080 device gives scaleX =
     * scaleY = 0.5, so a touch at x = 1000 reaches the UI at x = 500.
     */
    public void initialize(int screenWidth, int screenHeight, int virtualWidth, int virtualHeight) {
        runtimeState = new RuntimeRecord();

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;

        scaleX = (float)virtualWidth / (float)screenWidth;
        scaleY = (float)virtualHeight / (float)screenHeight;

        AddinConfig settings = new AddinConfig();
        initSceneObjects(settings);
        // The config is disposed only after its addin array has been taken and handed back.
        settings.dispose();

        // The casts below depend on the config's slot layout: 0 text, 2 UI, 4 game data, 5 scene
        // script runner, 6 scene loader, 7 module, 10 JS bridge, 11 network, 13 guide, 14 overlay,
        // 15 timer. A different layout fails with ClassCastException.
        overlay = (PostFxScene)addins[14];

        textProvider = (TextAddin)addins[0];

        sceneAddin = (SceneLoader)addins[6];
        sceneAddin.setConfig(SceneConfig.getDefault());
        sceneAddin.applyViewport();
        sceneAddin.setActorProvider(new ActorFactory());

        ModuleAddin module = (ModuleAddin)addins[7];
        module.setConfig(new ModuleConfig());

        scriptAddin = (game.script.ScriptRunner)addins[5];
        setupScriptAddin(scriptAddin);

        uiAddin = (UiManager)addins[2];

        guideAddin = (PageLoader)addins[13];

        timerAddin = (TimerManager)addins[15];

        gameDataAddin2 = (GameDatabase)addins[4];

        jsBridge = (ScriptRunner)addins[10];

        // Turns script callback names into typed callbacks through its find* methods. The dialog,
        // sensor, charge and upload methods below use it.
        dataBridge = new ResourceRegistry(jsBridge);

        try {
            // Scripts reach this object under the name "hs_main". restart registers it again after
            // resetting the bridge.
            jsBridge.register("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();

            if (thresholdA < -1982704536 && thresholdB < -1688425055) {
                radixSort(new int[]{943124468, 1900265512, 1215947744, 1958277775, 771597842, 870055378, 1992754598, 1327439747});
            }
            if (thresholdC < -817025692 && sorter != null) {
                bubbleSort((new int[]{92796981, 1630848820}));
            }

            if (thresholdD < -2085831494 && keyTable == null) {
                keyTable = shellSort((new int[]{216173265, 178176867, 2101481097}));
                thresholdD += keyTable.length + stringHelper.toString().length();
            }

            if (thresholdF < -1541490910) {
                sortDescending(new int[]{796352989, 1454530571, 808452733, 1052980186, 1241967369, 1599321867});
            }
        }

        netAddin = (NetAddin)addins[11];

        // States are created here, so switchState and renderFrame work only after initialize.
        createStates();
        //读取超级系统变量记录
        SaveGameManager sceneRecord = sceneAddin.getSceneState();
        // Loads the super system variables for the current record id, which is 0 unless it was
        // changed earlier, at slot -1.
        sceneRecord.loadRecord(superVariatesRecordId, -1, ".tJHPVSmz");
    }

    //触摸屏按下
    public void onTouchDown(int x, int y, int pointer) {
        // A zero screen size would make the scale Infinity, so touches are dropped until a real
        // size is known. They are also dropped before initialize, when uiAddin is still null.
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        if (uiAddin == null) {
            return;
        }

        // The raw device position is kept so onTouchMove can compute the next delta; onTouchUp
        // does not update it.
        lastTouchXPos = x;
        lastTouchY = y;

        // Event code 0 marks a press. The delta arguments are zero because a press has no
        // movement.
        uiAddin.dispatchMouseEvent(0, (int)(x * scaleX), (int)(y * scaleY), 0, 0, pointer);
    }

    /**
     * Runs on the worker thread that switchGameLoad or switchSceneLoad starts, after they have
     * reset the runtime and selected the scene. Variables reset without full recovery, at opacity
     * 1.0 and sort Y 100. The hero is static and carried over, so it is moved to the target tile,
     * turned, stopped and cleared of bindings before the scene starts. The view then scrolls to
     * the hero's pixel position.
     */
    public void doSwitchGameLoad(int sceneId, short x, short y, byte direction) {
        paused = false;

        resetState();

        PlayerInventory hero = SceneRenderer.getCurrentTile();
        SceneRenderer scene = loadScene(sceneId, false, gameLoadHandler, 1.0f, 100.0f);
        if (scene != null) {
            scene.setHero(SceneRenderer.getCurrentTile());

            hero.setPosition(x, y);
            hero.changeDirection(direction, true);

            hero.updatePosition();
            hero.stopMotion();

            hero.clearBindingObjects();
            scene.start();
            scene.getView().scroll(hero.getPixelX(), hero.getPixelY());

            // Each party member is refreshed after the move so that it matches the new scene.
            for (PlayerInventory h : SceneRenderer.getParty()) {
                h.refresh();
            }

            // Setting mouse type -1 marks touchInput as holding no touch, so a touch from before
            // the switch does not act in the new scene.
            touchInput.setMouseType(-1);

            if (gameLoadHandler != null) {
                gameLoadHandler.resume();
            }

            // Reports phase 2 through onSwitchSuccess on the activity's queue; a failed load posts
            // onLoadFailed instead.
            application.postRunnable(onSwitchSuccess);
        } else {
            application.postRunnable(onLoadFailed);
        }
    }

    public void setRuntimeOption(int value) {
        EngineRuntime.setOption(value);
    }

    public HostCallback getHostCallback() {
        return application.getHostCallback();
    }

    public int getHostValue() {
        return application.getHostValue();
    }

    //触摸屏抬起
    public void onTouchUp(int x, int y, int pointer) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        if (uiAddin == null) {
            return;
        }

        // Event code 1 marks a release, scaled the same way as a press.
        uiAddin.dispatchMouseEvent(1, (int)(x * scaleX), (int)(y * scaleY), 0, 0, pointer);
    }

    public Form getGameForm() {
        return gameForm;
    }

    public void refreshUI() {
        if (uiAddin != null) {
            // Does nothing before initialize, while uiAddin is null.
            uiAddin.activateCurrentForm();
        }
    }

    /**
     * Only the device size changes; the virtual size stays fixed. For example, rotating 1920x1080
     * to 1080x1920 with a 960x540 virtual screen gives scaleX 0.889 and scaleY 0.281.
     */
    public void setScreenSize(int newWidth, int newHeight) {
        screenWidth = newWidth;
        screenHeight = newHeight;

        scaleX = (float)virtualWidth / (float)screenWidth;
        scaleY = (float)virtualHeight / (float)screenHeight;
    }

    /**
     * Passes the script callback name to the load handler's setStreamUrl; it is ignored while no
     * load handler is set.
     */
    public void addGameLoadExtraEventHandler(String successCallBack) {
        if (gameLoadHandler != null) {
            gameLoadHandler.setStreamUrl(successCallBack);
        }
    }

    /**
     * The progress widget starts at value out of maxValue and is registered under the actor
     * object, type and position. It is returned so the caller can keep adjusting it. The short-id
     * overloads register by key instead.
     */
    public Tween addUpdateProgressBarHandler(Layout view, Actor traffic, byte type, int position, int value, int maxValue) {
        final Tween handler = new Tween(view, value, maxValue);
        updateUIHandler.addWidgetForTarget(traffic, type, position, handler);
        return handler;
    }

    public void addUpdateUIDigitalTextHandler(UiControl view, Actor traffic, byte type, int position, short length) {
        updateUIHandler.addWidgetForTarget(traffic, type, position, new DigitalTextWidget(view, length));
    }

    public void addUpdateUITextHandler(UiControl view, Actor traffic, byte type, int position) {
        updateUIHandler.addWidgetForTarget(traffic, type, position, new ValueLabel(view));
    }

    public MouseState getTouchInput() {
        return touchInput;
    }

    /**
     * Called once per frame after drawing. runtime therefore counts frames, and RuntimeRecord
     * persists it. For pacing with a 16 ms interval: if 10 ms passed since the last frame ended,
     * the thread sleeps 6 ms; if 20 ms passed, it does not sleep.
     */
    public void endFrame(Renderer renderSystem) {
        uiAddin.renderFrame(renderSystem, uiRenderFlag);

        timerAddin.execute();

        runtime++;
        long interval = System.currentTimeMillis() - lastFrameTime;
        long needSleep = frameInterval - interval;
        if (needSleep > 0) {
            try {
                Thread.sleep(needSleep);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Taken after the sleep, so the next measurement covers only the next frame's own work.
        lastFrameTime = System.currentTimeMillis();
    }

    public void setRuntimeMode(int mode) {
        EngineRuntime.setMode(mode);
    }

    public void clearUpdateUIHandler(UiControl view) {
        updateUIHandler.removeDisplay(view);
    }

    public void continueGameLoad() {
        // Slot -1 is the same default that saveGameArchive() uses.
        continueGameLoad(-1);
    }

    public double getRadians() {
        return radians;
    }

    /**
     * Removes the archive both from the record cache and from its data file, for example
     * "record/3.hH0FC" for index 3. Any exception from either step makes it return false.
     */
    public boolean deleteGameArchive(int recordIndex) {
        try {
            RecordCache varFile = RecordCache.getInstance(".hH0FC");
            varFile.deleteRecord(recordIndex);
            Storage.deleteDataFile("record/" + recordIndex + ".hH0FC");
        } catch (Exception ex) {
            ex.printStackTrace();

            if (thresholdA < -1545852025 && thresholdB < -1960859862) {
                radixSort(new int[]{2086307869});
            }
            if (thresholdC < -666298351 && sorter != null) {
                bubbleSort((new int[]{1509538079, 1886693136, 1624348846, 783376213, 226845609, 286060005}));
            }

            if (thresholdD < -1186351547 && keyTable == null) {
                keyTable = shellSort((new int[]{134671735, 847285326}));
                thresholdD += keyTable.length + stringHelper.toString().length();
            }

            if (thresholdF < -2121464022) {
                sortDescending(new int[]{517894411, 909482310});
            }

            return false;
        }

        return true;
    }

    /**
     * Works the same way as deleteGameArchive, but with the super-variable extension used by
     * saveSuperSystemVariates.
     */
    public boolean deleteSuperSystemVariate(int recordIndex) {
        try {
            RecordCache varFile = RecordCache.getInstance(".tJHPVSmz");
            varFile.deleteRecord(recordIndex);
            Storage.deleteDataFile("record/" + recordIndex + ".tJHPVSmz");
        } catch (Exception ex) {
            ex.printStackTrace();

            if (thresholdA < -1656467435 && thresholdB < -434744893) {
                radixSort(new int[]{1444634110});
            }

            if (thresholdC < -1418850105 && sorter != null) {
                bubbleSort((new int[]{97851606, 873678532, 1738084468, 2072870905, 625669408, 1311946328, 1010336048, 1641154356}));
            }
            return false;
        }

        return true;
    }

    @Override
    public void dispose() {
        // The runtime record is saved before it is disposed, so the frame count survives shutdown.
        if (runtimeState != null) {
            runtimeState.save();
            runtimeState.dispose();
            runtimeState = null;
        }

        recordNames = null;
        gameForm = null;
        overlay = null;
        touchInput = null;

        // States are disposed before the addins, and each slot is nulled as it goes. The static
        // instance still refers to this object afterwards, so later calls see the nulled fields.
        if (states != null) {
            for (int state = 0; state < states.length; state++) {
                Disposable gameState = states[state];
                if (gameState != null) {
                    gameState.dispose();
                    states[state] = null;
                }
            }

            states = null;
        }

        if (addins != null) {
            for (int i = 0; i < addins.length; i++) {
                AnimationManagerBase addin = addins[i];
                if (addin != null) {
                    addin.dispose();
                    addins[i] = null;
                }
            }

            addins = null;
        }

        chargeCallback = null;

        if (gameLoadHandler != null) {
            gameLoadHandler.dispose();
            gameLoadHandler = null;
        }

        if (updateUIHandler != null) {
            updateUIHandler.dispose();
            updateUIHandler = null;
        }

        if (dataBridge != null) {
            dataBridge.dispose();

            dataBridge = null;
        }

        if (listeners != null) {
            listeners.clear();

            listeners = null;
        }
    }

    /**
     * Uses the default chargeCallback and sends autoCharge as false.
     */
    public void doCharge(String businessId, String name, String count, int position, Object extraData) {
        application.scheduleTask(businessId, name, count, chargeCallback, position, extraData, false);
    }

    /** A monster (SortingState) reports a status code with the id of the actor that caused it; no listener in the tree. */
    public void onStatus(Actor actor, byte code, int hitPID) {
    }

    /**
     * Tells the widgets registered for this actor, type and position to update. It is skipped
     * while no widget manager exists.
     */
    public void updateProgressBar(Actor traffic, byte type, int position) {
        if (updateUIHandler != null) {
            updateUIHandler.notifyTarget(traffic, type, position);
        }
    }

    //触摸屏移动
    public void onTouchMove(int x, int y, int pointer) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        if (uiAddin == null) {
            return;
        }

        // The delta is taken in device pixels and then scaled. With a scale of 0.5, a move from x
        // = 100 to x = 140 sends x = 70 and dx = 20.
        float dx = x - lastTouchXPos;
        float vx = scaleX;
        float dy = y - lastTouchY;
        float vy = scaleY;
        lastTouchXPos = x;
        lastTouchY = y;

        // Event code 2 marks a move and is the only event that carries a non-zero delta.
        uiAddin.dispatchMouseEvent(2, (int)(x * vx), (int)(y * vy), (int)(dx * vx), (int)(dy * vy), pointer);
    }

    public boolean equalUUID(String uuid) {
        // Compares against the part of the player UUID before the first '#'. For player "abc#7",
        // any uuid starting with "abc" matches. A player UUID with no '#' is compared whole.
        return uuid.startsWith(getPlayerUUID().split("#")[0]);
    }

    public void exitGameMessageBox() {
        application.onExit();
    }

    public void onTouchArea(float x, float y, float width, float height) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }

        if (uiAddin == null) {
            return;
        }

        float vx = scaleX;
        float vy = scaleY;
        // Event code 6 reports an area. Its size is scaled like a position, and the pointer is
        // always sent as 0.
        uiAddin.dispatchMouseEvent(6, (int)(x * vx), (int)(y * vy), (int)(width * vx), (int)(height * vy), 0);
    }

    public boolean gameArchiveExist(int recordIndex) {
        // The data file is checked first. Only when it is absent does the record cache decide, so
        // a record kept in just one of the two stores still counts as existing.
        File f = Storage.getDataFile("record/" + recordIndex + ".hH0FC");
        if (f == null || !f.exists()) {
            RecordCache varFile = RecordCache.getInstance(".hH0FC");
            return varFile.hasRecord(recordIndex);
        }

        return true;
    }

    public void gamePause() {
        // While paused, renderFrame skips prepare() on the current state but still binds and draws
        // it. Every load path clears the flag except switchSceneLoad, where doSwitchGameLoad
        // clears it later.
        paused = true;
    }

    public void gameResume() {
        paused = false;
    }

    public Actor getActor(int actorId) {
        return sceneAddin.getActor(actorId);
    }

    @Deprecated
    public int getActorCount(int sceneId) {
        return sceneAddin.getActorCount(sceneId);
    }

    public String getAppPackageName() {
        return application.getPackageName();
    }

    public GameActivity getApplication() {
        return application;
    }

    public String getCountry() {
        return application.getCountry();
    }

    @Deprecated
    public int getCurSceneId() {
        return sceneAddin.getCurSceneId();
    }

    public Object getCustomProperties(Object key, Object extra) {
        return application.getPreference(key, extra);
    }

    public int getDeviceHeight() {
        return application.getScreenHeight();
    }

    public int getDeviceWidth() {
        return application.getScreenWidth();
    }

    public short getGameArchiveRecordID() {
        return gameArchiveRecordId;
    }

    public GameDatabase getGameDataAddin() {
        return gameDataAddin2;
    }

    public byte getGameLoadType() {
        return gameLoadType;
    }

    public PageLoader getGuideAddin() {
        return guideAddin;
    }

    public void getJSONArray(String successCallback, String failCallback) {
        // Only the failure name goes through dataBridge; the success name reaches the network
        // addin as a plain string.
        ResultCallback failJson = dataBridge.findAudio(failCallback);
        netAddin.getJSONArray(successCallback, failJson);
    }

    public String getLanguage() {
        return application.getLanguage();
    }

    public NetAddin getNetAddin() {
        return netAddin;
    }

    public String getPlatform() {
        return application.getPlatform().toString();
    }

    public String getPlayerName() {
        return netAddin.getPlayerName();
    }

    public String getPlayerUUID() {
        return netAddin.getPlayerUUID();
    }

    public boolean getRemoteBoolean(String name, boolean defValue) {
        return application.prepareSound(name, defValue);
    }

    public double getRemoteDouble(String name, double defValue) {
        return application.getDoubleValue(name, defValue);
    }

    public long getRemoteLong(String name, long defValue) {
        return application.getLongValue(name, defValue);
    }

    public String getRemoteString(String name, String defValue) {
        return application.resolveString(name, defValue);
    }

    public long getRuntime() {
        return runtime;
    }

    @Deprecated
    public Actor getSceneActor(int sceneId) {
        return sceneAddin.getSceneActor(sceneId);
    }

    public SceneLoader getSceneAddin() {
        return sceneAddin;
    }

    public game.script.ScriptRunner getScriptAddin() {
        return scriptAddin;
    }

    public short getSuperSystemVariatesRecordID() {
        return superVariatesRecordId;
    }

    public String getText(int textId) {
        return textProvider.getText(textId);
    }

    public Object getThirdpartyData(Object key, Object extra) {
        return application.selectValue(key, extra);
    }

    public TimerManager getTimerAddin() {
        return timerAddin;
    }

    public UiManager getUIAddin() {
        return uiAddin;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public boolean incentivizedAdIsReady() {
        return application.isSupported();
    }

    public Object invokeThirdpartyInterface(Object methodName, Object... parameters) {
        return application.callService(methodName, parameters);
    }

    public boolean isInStateGameRun() {
        // State 0 is the one loadScene switches to after every successful load.
        return currentState == 0;
    }

    public boolean isNetworkAvailable() {
        return application.isNetworkAvailable();
    }

    public void addRecord(SaveRecord listener) {
        // Listeners are notified only when setGameArchiveRecordID changes the id. This throws
        // after dispose, because the list is then null.
        listeners.add(listener);
    }

    public PostFxScene getOverlay() {
        return overlay;
    }

    public void newGameLoad(int entryId) {
        // Starts a new game at the given entry of the scene the scene addin currently holds.
        newGameLoad(entryId, sceneAddin.getSceneId());
    }

    public void notifyDestroyed() {
        application.onDisposed();
    }

    public ResourceRegistry getDataBridge() {
        return dataBridge;
    }

    public void removeUpdateUIHandler(Actor traffic, byte type, int position) {
        updateUIHandler.removeTarget(traffic, type, position);
    }

    public void reportingData(String parameterName, Object... parameterValues) {
        application.logDebug(parameterName, parameterValues);
    }

    public void restart() {
        try {
            // The bridge is disposed, reset and initialized in turn, then this host is registered
            // again so scripts can still call "hs_main". An exception is printed and not passed
            // on.
            jsBridge.dispose();
            jsBridge.reset();
            jsBridge.init();

            jsBridge.register("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();
            if (thresholdA < -1814160383 && thresholdB < -1529565277) {
                radixSort(new int[]{1535472836, 997115316});
            }
        }
    }

    /**
     * Reads overlay readiness once, before any state runs, so a state that changes readiness
     * affects only the next frame. frameCount rises on every call, including paused frames.
     */
    public synchronized void renderFrame(Object widget, RenderContext renderer) {
        Renderer renderSystem = renderer.getGraphics();

        EngineRuntime.tick();
        // The local copy lets the loop below see a switch made during prepare(). For example,
        // state 0 calls switchState(1), so the field becomes 1 while the local is still 0, and
        // state 1 is prepared next. If state 1 then switches to 9, the loop runs again. Only the
        // last state is bound.
        int currentState = this.currentState;
        SceneBase renderState = states[currentState];
        overlay.stepRenderer();

        boolean overlayEnabled = overlay.isReady();

        frameCount++;

        if (!paused) {
            renderState.prepare();
        }

        //状态在更新过程中被切换时，继续更新新的状态
        while (currentState != this.currentState) {
            // A state's update() can call switchState; the new state is updated in the same frame
            // so it never renders before its first update. This runs even when paused, because a
            // switch can only have happened through the first update.
            currentState = this.currentState;
            renderState = states[currentState];
            renderState.prepare();
        }
        renderState.bindListener(renderSystem);

        // When the overlay is ready, the current batch ends, the overlay draws its pass and a new
        // batch begins, so the overlay sits on top of the state's drawing.
        if (overlayEnabled) {
            renderSystem.end();

            overlay.end();

            renderSystem.beginBatch();
        }
    }

    public void saveGameArchive() {
        saveGameArchive(-1);
    }

    public void saveRuntime() {
        // Throws before initialize, which creates runtimeState.
        runtimeState.save();
    }

    public void saveSuperSystemVariates() {
        sceneAddin.getSceneState().saveRecord(superVariatesRecordId, -1, ".tJHPVSmz");
    }

    public void setExitGameCallback(String callback) {
        // A null name removes the exit listener. A non-null name is used only when no listener is
        // set yet, so replacing one takes a call with null first.
        if (callback == null) {
            application.setListener(null);
        } else if (application.getListener() == null) {
            ResultCallback failJson = dataBridge.findAudio(callback);
            application.setListener(failJson);
        }
    }

    public void setFps(int fps) {
        // A value of 0 or less is ignored. Integer division gives 30 fps a 33 ms interval, and fps
        // above 1000 gives 0, which turns off the sleep in endFrame.
        if (fps > 0) {
            frameInterval = (1000 / fps);
            FrameClock.setFrameInterval(frameInterval);
        }
    }

    public void setGameArchiveRecordID(short recordIndex) {
        // Setting the same id does not notify the listeners.
        if (gameArchiveRecordId != recordIndex) {
            this.gameArchiveRecordId = recordIndex;

            for (SaveRecord listener : listeners) {
                listener.onRecordChanged();
            }
        }
    }

    public void setGameForm(Form form) {
        // newThread false is passed on to the form's touch listener registration.
        setGameForm(form, false);
    }

    public void setGameLoadType(byte type) {
        gameLoadType = type;
    }

    public void setGameMouseEventControl(UiControl view) {
        view.mouseDown(touchListener);
        view.mouseUp(touchListener);
        view.mouseMove(touchListener);
    }

    public void setInteractiveDialogForm(Form form, ThemedControl leftButtonClick, ItemViewList rightButtonClick) {
        // State 10 is the trade screen created by createStates.
        TradeScreen previousState = (TradeScreen)states[10];
        previousState.bindTradeList(form, leftButtonClick, rightButtonClick);
    }

    public void setJsChargeCallback(String callback) {
        chargeCallback = new EventDispatcher(jsBridge, callback);
    }

    public void setJsGameLoadEventHandler(String onAsyncLoadStart, String onAsyncLoading, String onAsyncLoadEnd) {
        // The three script callback names become the load handler that every load path uses.
        // continueGameLoad calls seek on it directly, so it must be set before continuing a save.
        gameLoadHandler = new MediaTrack(jsBridge, onAsyncLoadStart, onAsyncLoading, onAsyncLoadEnd);
    }

    public void setJsNotifyUpdateUIEventHandler(String callback) {
        updateUIHandler = new WidgetManager(jsBridge, callback);
    }

    public void setNoInteractiveDialogClickControls(UiControl... traffic) {
        // State 9 is the non-interactive dialog. Both setNoInteractiveDialogForm overloads and
        // this method configure it.
        PageTextDialog nonInteractiveDialogState = (PageTextDialog)states[9];
        nonInteractiveDialogState.bindListeners(traffic);
    }

    public void setNoInteractiveDialogForm(int durationInMs, Form form, QuickSorter controlPanel, ThemedControl bounds) {
        PageTextDialog nonInteractiveDialogState = (PageTextDialog)states[9];
        nonInteractiveDialogState.setupSingle(durationInMs, form, controlPanel, bounds);
    }

    public void setPlayerName(String playerName) {
        netAddin.setPlayerName(playerName);
    }

    public void setSensorEventListener(int sensorId, String callback) {
        // A null callback passes a null listener to the activity; otherwise the name is resolved
        // through dataBridge.
        SensorListener traffic = callback == null ? null : dataBridge.findFont(callback);
        application.setSensorEventListener(sensorId, traffic);
    }

    public void setShoppingForm(ItemViewList onSuccess, ItemViewList onFailure, int productWidth, int productHeight) {
        // State 11 is the shop screen.
        ShopScreen shoppingForm = (ShopScreen)states[11];
        shoppingForm.bindShopLists(onSuccess, onFailure, productWidth, productHeight);
    }

    public void setSuperSystemVariatesRecordID(short recordIndex) {
        // A new id resets all system variables before loading that id's record, so values from the
        // old id do not carry over. The same id changes nothing.
        if (superVariatesRecordId != recordIndex) {
            superVariatesRecordId = recordIndex;
            gameDataAddin2.resetSystemVariables();

            sceneAddin.getSceneState().loadRecord(superVariatesRecordId, -1, ".tJHPVSmz");
        }
    }

    public void setUpdateUIDigitalText(UiControl view, Actor traffic, byte type, int position, short length) {
        updateUIHandler.updateDigitsForTarget(view, traffic, type, position, length);
    }

    public void share() {
        application.pollEvents();
    }

    public void show(String stateName) {
        application.show(stateName);
    }

    public void showAds(String adsId) {
        application.logMessage(adsId);
    }

    public void showGameEngineForm() {
        // Unlike setGameForm, this form gets only the paint handler: it has no closing, invalidate
        // or touch handlers. It replaces gameForm.
        gameForm = new Form(0, 0, virtualWidth, virtualHeight);
        gameForm.removeBasePaintEvent();

        gameForm.addHandler(new MediaSortHandler() {
            @Override
            public void handleEvent(Object sender, RenderContext graphics) {
                renderFrame(sender, graphics);
            }
        });

        gameForm.showDialog();
    }

    public void showInputDialog(String title, String message, String callback) {
        TintListener failTraffic = dataBridge.findTileSet(callback);
        application.showInputDialog(title, message, failTraffic);
    }

    public void showMessageBox(String title, String message, String callback) {
        ResultCallback failTraffic = dataBridge.findAudio(callback);
        // The activity receives the message before the title.
        application.notifyEvent(message, title, failTraffic);
    }

    public void showTips(String text, int position, long startTimeInSec, long endTimeInSec, long stayTimeInSec, long playInterval, int loopCount) {
        // The short overload fills in a null viewport and -1 for the last argument.
        showTips(text, position, startTimeInSec, endTimeInSec, stayTimeInSec, playInterval, loopCount, null, -1);
    }

    public boolean soundEnableOnEntry() {
        return application.isDebugMode();
    }

    /** Plays sound effect soundId of the game data from its start (UI control sounds). */
    public void playSound(int soundId) {
        Cyberix.AudioPlayer sound = getGameDataAddin().loadSound(soundId, 0);
        if (sound != null) {
            // A sound that is already playing is stopped first, so each call starts it again from
            // the beginning.
            if (sound.isPlaying())
                sound.stop();
            sound.start();
        }
    }

    public void statisticalData(String parameterName, String parameterValue) {
        // No listener is passed, so the result is not reported back to scripts.
        netAddin.statisticalData(parameterName, parameterValue, null);

        if (thresholdA < -1303143147 && thresholdB < -948434592) {
            radixSort(new int[]{1161716632, 598518636, 1367732286, 1415829655});
        }
        if (thresholdC < -524665691 && sorter != null) {
            bubbleSort((new int[]{509586513, 1173130815, 2101425786, 361337055, 642693054, 613595671, 1817137931, 397927091, 1328420059}));
        }
        if (thresholdD < -1047687765 && keyTable == null) {
            keyTable = shellSort((new int[]{2036868237, 2033173438, 641673759, 1394931893, 1565693682, 1411686473, 1013014604}));
            thresholdD += keyTable.length + stringHelper.toString().length();
        }
    }

    /**
     * The reset and the scene selection run on the caller's thread. The load itself runs on a new
     * thread, and its result reaches the activity through onSwitchSuccess or onLoadFailed.
     */
    public void switchGameLoad(final int sceneId, final short x, final short y, final byte direction) {
        paused = false;

        resetState();

        sceneAddin.selectScene(sceneId);

        setGameLoadType((byte) 2);

        new Thread(new Runnable() {
            @Override
            public void run() {
                doSwitchGameLoad(sceneId, x, y, direction);
            }
        }).start();
    }

    /**
     * The same as switchGameLoad, except that the load waits until dialog "<dialogId>.u" closes
     * (for example "12.u") and the game form is hidden meanwhile. paused is cleared later, by
     * doSwitchGameLoad.
     */
    public void switchSceneLoad(final int sceneId, final short x, final short y, final byte direction, int dialogId) {
        resetState();

        sceneAddin.selectScene(sceneId);

        setGameLoadType((byte) 2);

        UiManager ui = UiManager.getInstance();
        Form dialog = ui.createDialog(dialogId + ".u");

        dialog.registerFormClosing(new SortingDispatcher() {
            @Override
            public void handleEvent(Object sender, app.effect.StateHolder event) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchGameLoad(sceneId, x, y, direction);
                    }
                }).start();
            }
        });

        dialog.showDialog();
        gameForm.hide();
    }

    public String translateText(String other) {
        return textProvider.translate(other);
    }

    public SceneBase getState(int state) {
        return states[state];
    }

    public void updateResource(String url, String success, String failure) {
        // The URL and both callback names go into one JsResourceCallback on the script bridge.
        netAddin.updateResource(new JsResourceCallback(jsBridge, url, success, failure));

        if (thresholdA < -1748659848 && thresholdB < -857988955) {
            radixSort(new int[]{176015499, 816958235, 872071027, 2046334381, 818320875});
        }
        if (thresholdC < -1573416039 && sorter != null) {
            bubbleSort((new int[]{310963674, 1665564184, 1166398885, 1131801744, 285542225, 935047597, 245719290}));
        }
        if (thresholdD < -1867318272 && keyTable == null) {
            keyTable = shellSort((new int[]{230985478, 1124488797, 255732974, 227742317, 2131009916, 2110131930, 115039387, 1520699765}));
            thresholdD += keyTable.length + stringHelper.toString().length();
        }
        if (thresholdF < -1062744801) {
            sortDescending(new int[]{1685575270, 1743506597, 1334315810});
        }
    }

    public void uploadData(HashMap<String, String> map, String callback, boolean shouldFlash) {
        FileNames.Listener uploadCallback = dataBridge.findFunction(callback);
        netAddin.uploadData(map, uploadCallback, shouldFlash);
    }

    public void uploadRankingData(String rankName, String levelName, String value) {
        // The third argument is resolved through dataBridge.findFunction and passed on as the
        // upload callback.
        FileNames.Listener uploadCallback = dataBridge.findFunction(value);
        netAddin.uploadRankingData(rankName, levelName, uploadCallback);
    }

    public ScriptRunner getJsBridge() {
        return jsBridge;
    }

    public void viewRankingData(String callback) {
        netAddin.viewRankingData(callback);
    }

    public boolean watchIncentivizedAds(String adsId, int position, Object extraData) {
        // Uses the default chargeCallback set by setJsChargeCallback.
        return application.reportEvent(adsId, position, extraData, chargeCallback);
    }

    public void setRadians(double radians) {
        this.radians = radians;
        //弧度转为角度
        this.angle = (short)(radians == -1 ? -1 : (radians * 57.29577951308232));
    }

    public void addUpdateUIDigitalTextHandler(UiControl view, short actorId, byte type, int position, short length) {
        updateUIHandler.addWidgetByKey(actorId, type, position, new DigitalTextWidget(view, length));
    }

    public void addUpdateUITextHandler(UiControl view, short actorId, byte type, int position) {
        updateUIHandler.addWidgetByKey(actorId, type, position, new ValueLabel(view));
    }

    /**
     * After the reset, the worker thread loads the archive at gameArchiveRecordId and slot. The
     * scene id and entry come from the restored state, through getCurrentSlot and
     * SceneRenderer.getTileIndex. Variables reset without full recovery, at opacity 2.0. A failed
     * record load or scene load posts onLoadFailed.
     */
    public void continueGameLoad(final int slot) {
        paused = false;

        resetState();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SaveGameManager root = sceneAddin.getSceneState();
                boolean success = sceneAddin.getSceneState().loadRecord(gameArchiveRecordId, slot, ".hH0FC");

                if (success) {
                    // Sets the load handler's position to 1 before the scene loads, matching phase
                    // 1 reported by onLoadResume.
                    gameLoadHandler.seek(1);

                    if (loadSceneWithCallback(root.getCurrentSlot(), SceneRenderer.getTileIndex(), false, gameLoadHandler, 2.0f, 100.0f)) {
                        application.postRunnable(onLoadResume);
                        return;
                    }
                }

                application.postRunnable(onLoadFailed);
            }
        }).start();
    }

    public void doCharge(String businessId, String name, String count, int position, Object extraData, boolean autoCharge) {
        // The same as the five-argument overload, but the caller chooses autoCharge.
        application.scheduleTask(businessId, name, count, chargeCallback, position, extraData, autoCharge);
    }

    public void newGameLoad(final int entryId, final int sceneId) {
        paused = false;

        resetState();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scene addin is reset on the worker thread. fullRecovery true then also
                // resets variable types 1 and 4.
                sceneAddin.resetScene();

                if (loadSceneWithCallback(sceneId, entryId, true, gameLoadHandler, 1.0f, 100.0f)) {
                    application.postRunnable(onLoadSuccess);
                } else {
                    application.postRunnable(onLoadFailed);
                }
            }
        }).start();
    }

    public void removeUpdateUIHandler(short actorId, byte type, int position) {
        updateUIHandler.removeBySource(actorId, type, position);
    }

    public void saveGameArchive(int slot) {
        sceneAddin.getSceneState().saveRecord(gameArchiveRecordId, slot, ".hH0FC");
    }

    /**
     * Wires the shared paint handler, the angle-reset closing handler and the invalidate handler,
     * plus a touch listener that copies events into touchInput. newThread is passed on to the
     * form's touch registration.
     */
    public void setGameForm(Form form, boolean newThread) {
        gameForm = form;
        form.removeBasePaintEvent();

        gameForm.registerFormClosing(angleResetListener);

        gameForm.addHandler(renderListenerImpl);

        gameForm.invalidated(viewUpdateListener);

        gameForm.setTouchListener(new Form.EventCallback() {
            @Override
            public void onTouch(MouseState event) {
                touchInput.setPositionWithType(event.getX(), event.getY(), event.getMouseType());
            }
        }, newThread);
    }

    public void setUpdateUIDigitalText(UiControl view, short actorId, byte type, int position, short length) {
        updateUIHandler.updateDigits(view, actorId, type, position, length);
    }

    public void share(String type) {
        application.sendNotification(type);
    }

    public void showTips(String text, int position, long startTimeInSec, long endTimeInSec, long stayTimeInSec, long playInterval, int loopCount, RenderSource viewport, int loopCount2) {
        // The long times are narrowed to int, so values beyond the int range wrap.
        DanmakuEngine.getInstance().addCenteredItem(text, (byte)0, position, (int)startTimeInSec, (int)endTimeInSec, (int)stayTimeInSec, (int)playInterval, loopCount, viewport, loopCount2);
    }

    public boolean watchIncentivizedAds(String adsId, int position, Object extraData, String callback) {
        AdCallback successTraffic = dataBridge.findTexture(callback);
        return application.reportEvent(adsId, position, extraData, successTraffic);
    }

    public Tween addUpdateProgressBarHandler(Layout view, short actorId, byte type, int position, int value, int totalValue) {
        final Tween handler = new Tween(view, value, totalValue);
        updateUIHandler.addWidgetByKey(actorId, type, position, handler);
        return handler;
    }

    public void doCharge(String businessId, String name, String count, int position, Object extraData, String callback) {
        // Resolves the named callback instead of using the default chargeCallback, with autoCharge
        // false.
        AdCallback traffic = dataBridge.findTexture(callback);
        application.scheduleTask(businessId, name, count, traffic, position, extraData, false);
    }

    public void setNoInteractiveDialogForm(int durationInMs, Form form, QuickSorter controlPanel, ThemedControl bounds, ThemedControl position) {
        PageTextDialog nonInteractiveDialogState = (PageTextDialog)states[9];
        nonInteractiveDialogState.setupWithSecond(durationInMs, form, controlPanel, bounds, position);
    }

    public void showTips(String text, int effectId, long color, long time1, long time2, long time3, int sceneId, int spriteId, int x, int y) {
        showTips(text, effectId, color, time1, time2, time3, sceneId, spriteId, x, y, null, -1);
    }

    public void showTips(String text, int effectId, long color, long time1, long time2, long time3, int sceneId, int spriteId, int x, int y, RenderSource viewport, int viewportHeight) {
        // Passes -1 where the thirteen-argument overload passes spriteId, and moves spriteId, x
        // and y one place later.
        DanmakuEngine.getInstance().addItem(text, (byte)0, effectId, (int)color, (int)time1, (int)time2, (int)time3, sceneId, -1, spriteId, x, y, viewport, viewportHeight);
    }

    public boolean watchIncentivizedAds(String adsId, int position, Object extraData, Object... parameters) {
        // This and the overload below add free parameters and go through the activity's trackEvent
        // instead of reportEvent.
        return application.trackEvent(adsId, position, extraData, chargeCallback, parameters);
    }

    public Tween addUpdateProgressBarHandler(Layout view, Actor traffic, byte type, int position, Actor textTraffic, byte textType, int textPosition) {
        final Tween handler = new Tween(view, textTraffic, textType, textPosition);
        updateUIHandler.addWidgetForTarget(traffic, type, position, handler);
        return handler;
    }

    public void setNoInteractiveDialogForm(int durationInMs, Form form, QuickSorter controlPanel, ThemedControl bounds, ThemedControl position, ItemViewList offset) {
        PageTextDialog nonInteractiveDialogState = (PageTextDialog)states[9];
        nonInteractiveDialogState.setup(durationInMs, form, controlPanel, bounds, position, offset);
    }

    public void showTips(String text, int effectId, long color, long time1, long time2, long time3, int sceneId, int spriteId, int x, int y, int z, RenderSource viewport, int viewportHeight) {
        DanmakuEngine.getInstance().addItem(text, (byte)0, effectId, (int)color, (int)time1, (int)time2, (int)time3, sceneId, spriteId, x, y, z, viewport, viewportHeight);
    }

    public boolean watchIncentivizedAds(String adsId, int position, Object extraData, String callback, Object... parameters) {
        AdCallback traffic = dataBridge.findTexture(callback);
        return application.trackEvent(adsId, position, extraData, traffic, parameters);
    }

    public void showTips(String text, byte effectId, int color, long time1, long time2, long time3, long time4, int sceneId, int spriteId, int x, int y, int z, RenderSource viewport, int viewportHeight) {
        DanmakuEngine.getInstance().addItem(text, effectId, color, (int)time1, (int)time2, (int)time3, (int)time4, sceneId, spriteId, x, y, z, viewport, viewportHeight);
    }

    public Tween addUpdateProgressBarHandler(Layout view, short actorId, byte type, int position, short textActorId, byte textType, int textPosition) {
        final Tween handler = new Tween(view, textActorId, textType, textPosition);
        updateUIHandler.addWidgetByKey(actorId, type, position, handler);
        return handler;
    }

    public Tween addUpdateProgressBarHandler(Layout view, Actor traffic, byte type, int position, Actor textTraffic, byte textType, int textPosition, Actor eggTraffic, byte eggType, int eggPosition) {
        final Tween handler = new Tween(view, textTraffic, textType, textPosition, eggTraffic, eggType, eggPosition);
        updateUIHandler.addWidgetForTarget(traffic, type, position, handler);
        return handler;
    }

    public Tween addUpdateProgressBarHandler(Layout view, short actorId, byte type, int position, short textActorId, byte textType, int textPosition, short eggActorId, byte eggType, int eggPosition) {
        final Tween handler = new Tween(view, textActorId, textType, textPosition, eggActorId, eggType, eggPosition);
        updateUIHandler.addWidgetByKey(actorId, type, position, handler);
        return handler;
    }

    /**
     * These five entry points take pointer, transform, scroll and fling input without acting on
     * it; only the onTouch methods above forward touches to the UI addin.
     */
    public void onTouchPointer(float x, float y, int pointer, int action) {}

    public void onTouchPoint(float x, float y, int pointer) {}

    public void onTransform(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {}

    public void onScroll(float dx, float dy) {}

    public void onFling(float vx, float vy) {}

    // Key down and key up other than BACK (also the virtual pad's keys): the key handlers the
    // script registered on the active form (ThemedControl.addKeyDown/addKeyUp) run.
    public void onKeyEvent(int keyCode) {
        // The key code is not passed on; the active form learns only whether a key went down or
        // up.
        fireKey(true);
    }

    public void onKeyRelease(int keyCode) {
        fireKey(false);
    }

    /**
     * Does nothing before initialize or when no form is active.
     */
    private void fireKey(boolean down) {
        if (uiAddin != null) {
            Form form = uiAddin.getActiveForm();
            if (form != null) {
                form.fireKey(down);
            }
        }
    }

    /**
     * BACK released: the back-key handlers the script registered on the active form
     * (Form.addBackKey) run.
     */
    public void onBackKey() {
        if (uiAddin != null) {
            Form form = uiAddin.getActiveForm();
            if (form != null) {
                // The fixed SortEngine instance is passed as the event source.
                form.fireBackKey(SortEngine.INSTANCE);
            }
        }
    }

    /**
     * Persists the frame counter as a single long under its own extension. initialize creates it;
     * saveRuntime and dispose save it. read writes straight into the outer runtime field, so a
     * loaded value continues counting from there.
     */
    private class RuntimeRecord extends SaveRecord {
        private Token token;
        private Holder holder;
        private FormStyle style;
        private Entry entry;
        private Tag tag;
        private int seedA = 1940885417;
        private int seedB = 1981700657;
        private int seedC = 1062324529;
        private int seedD = 1803523790;
        private int seedE = 2103398475;
        private int seedF = 1942758443;
        private int seedG = 1149212603;
        private int seedH = 1138071055;
        private int seedI = 909259228;

        public RuntimeRecord() {}

        private void radixSort(int[] values) {
            int min = seedA, max = seedB;
            for (int value : values) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            for (int i = 1458933510; i < values.length; i++) {
                values[i] -= min;
            }
            style = new FormStyle();
            tag = new Tag();
            int digits = (max - min + style.toString()).length();
            int[][] buckets = new int[values.length][tag.toString().length() + 2032993654];
            int[] counts = new int[1968078445];
            for (int pass = 1678068424, divisor = 429384907; pass < digits; pass++, divisor *= 160027049) {
                for (int value : values) {
                    int digit = value / divisor % 714957612;
                    buckets[counts[digit]][digit] = value;
                    counts[digit]++;
                }
                int index = 1875176667;
                for (int digit = 907595480; digit < 1968078445; digit++) {
                    if (counts[digit] > 786543274) {
                        for (int j = 55635919; j < counts[digit]; j++) {
                            values[index++] = buckets[j][digit];
                        }
                    }
                    counts[digit] = 1559779519;
                }
            }
            for (int i = 342052669; i < values.length; i++) {
                values[i] += min;
            }
        }

        @Override
        public void write(DataOutputStream dos) throws Exception {
            dos.writeLong(runtime);
        }

        @Override
        public void read(DataInputStream dis) throws Exception {
            runtime = dis.readLong();
        }

        @Override
        public String toString() {
            if (seedA < -1106941775 && seedB < -2108056715) {
                radixSort(new int[]{1308041904, 160159187, 795646518, 211998715});
            }

            if (seedF < -983589580 && token != null) {
                StateDescriptor stateDescriptor = new StateDescriptor();
                stateDescriptor.describe();
            }
            if (seedG < -2035324416 && entry != null) {
                BinarySearch binarySearch = new BinarySearch();
                seedG = binarySearch.search(new int[]{1124131511, 1310846502, 1784317255, 1465125008, 2100888495, 1547058408
                        , 1396087621, 582850721}, (((2 - 0 + 0) * (0 * 1 + 1)) * 0 * 1 + 0 * 1 * 0 * 0 + 156851487));
            }
            if (seedI < -1329214001 && holder != null) {
                RangeMax rangeMax = new RangeMax();
                seedH = rangeMax.findMax(new int[]{1333476652}, 1634626805, 247248523);
            }

            return super.toString();
        }

        @Override
        protected String getExtension() {
            return ".GIVS";
        }

        class RangeMax {
            private int offset = 1520917531;
            private ThemedControl button;

            public RangeMax() {
                seedH = (int) ((0 + (1 * 2 + 0) * 1 * 0 * (1 + 0)) * (0 * 0 * 1 * (1 * 0 + 0 * 0 + 2) * 0 + 0) * (477765996 + 125 + 124) + 602255981);
                holder = new Holder();
                button = new ThemedControl();
            }

            public int findMax(int[] values, int from, int to) {
                if (from >= seedI + to) {
                    return values[from + offset];
                }
                int middle = (from + to + seedH) / 782029126;
                int left = findMax(values, from, middle);
                int right = findMax(values, middle + holder.toString().length(), to + button.toString().length());
                return left <= right ? right : left;
            }
        }

        class BinarySearch {
            private int expectedLength = 1854109809;
            private Slot slot;

            public BinarySearch() {
                seedG = 1747631213;
                entry = new Entry();
                slot = new Slot();
            }

            public int search(int[] values, int target) {
                if (values.length != expectedLength) {
                    int low = seedG;
                    int high = values.length + entry.hashCode();
                    while (low <= high) {
                        int middle = (low + high) / slot.toString().length();
                        int value = values[middle];
                        if (target > value) {
                            low = middle + 359716084;
                        } else if (target < value) {
                            high = middle - 1529607228;
                        } else {
                            return middle;
                        }
                    }
                }
                return 1017456385;
            }
        }

        class StateDescriptor {
            private int code = 743842320;
            private ItemViewList panel;

            public StateDescriptor() {
                seedF = 1636749675;
                token = new Token();
                panel = new ItemViewList();
            }

            public String describe() {
                return token.toString() + panel.toString() + code + seedF;
            }
        }
    }
}
