/*
 * Connects this UI module to AppLovin MAX interstitial and banner units and to a PromoManager that
 * shows custom promos in a dialog, a cached viewer and a horizontal list. onStart calls
 * loadConfig, which fills the string tokens and fetches a configuration on a background thread; a
 * successful reply installs activeHandler, which getActiveHandler prefers over the defaultHandler
 * built in initAds from bundled properties. onMessage routes incoming strings: the show token
 * opens the promo dialog, the refresh token pauses the handler, and anything else passes through
 * queueAd and messageHandler to showInterstitial. onEvent switches banner or promo list visibility
 * by posting runnables to the UI thread. attachBanner must supply bannerContainer before initAds
 * runs, because initAds adds the banner view to it.
 */
package app.ads2;

import Cyberix.Storage;

import app.ads.AdRevenueTracker;
import app.effects.ShopScreen;
import app.effects.TradeScreen;
import app.effects2.NotificationPacket;
import app.effects2.SpriteBounds;
import app.effects2.TimerEffect;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.R;
import com.app.framework.host.HostActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import eventbus.EventHub;
import game.script.ScriptRunner;
import ui.UiModule;
import network.HttpUtil;
import strings.StringTable;
import tiles.TileSetLoader;
import util.core.Notifier;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * AdController manages the display and behavior of advertising modules within the application.
 * It integrates with AppLovin SDK to display various types of ads (Interstitial, Banner).
 * It also manages custom ad content via a PromoManager.
 */
public class AdController extends UiModule {

    private int playerHash = 1129313776;
    private int searchIndex = 1447900408;
    private int keySeed = 1353552907;
    private int minInputLength = 1014083887;
    private int decodedMarker = 1525996020;
    private int rangeMax = 2082580684;
    private int rangeOffset = 1616792402;

    /**
     * Requested banner state, set by onEvent and applied by updateBannerVisibility, initAds and
     * attachBanner.
     */
    private boolean bannerVisible = Boolean.FALSE;
    /**
     * Becomes true once buildAdList has installed an adapter, so the list is built at most once
     * per instance.
     */
    private boolean listLoaded = Boolean.FALSE;
    private int screenWidth;
    /**
     * Set when a config request starts and reset to 0 when its thread begins; queueAd drops
     * messages that arrive within five seconds of a non-zero value.
     */
    private long lastRequestTime = 0;

    /**
     * Stays null when the configured key equals StringTable.values[5]; showInterstitial then
     * returns without doing anything.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAdView;
    /**
     * The first container passed to attachBanner; later calls reuse it and ignore their argument.
     */
    private ViewGroup bannerContainer;
    /**
     * Set by setContainer and cast to RecyclerView in buildAdList and refreshRunnable, so it must
     * be a RecyclerView.
     */
    private ViewGroup recyclerContainer;
    private Properties configProps;
    /**
     * Written only on API 21 and above; on older devices the list event drives the banner instead.
     */
    private boolean recyclerVisible = Boolean.FALSE;

    /**
     * Counts consecutive interstitial load failures and sets the backoff delay; onAdLoaded resets
     * it.
     */
    private int interstitialRetryCount;

    /**
     * Filled by loadConfig; until then they are null, message.equals(null) is false, and every
     * message falls through to queueAd.
     */
    public static String refreshToken;
    public static String showAdToken;
    /**
     * Messages equal to this token reach showInterstitial but are dropped there.
     */
    private static String ignoreToken;

    // Promo handlers: the one received from the server takes precedence over the default one
    private PromoManager defaultHandler;
    private PromoManager activeHandler;

    private MediaPlayer mediaPlayer;

    private TimerEffect timerEffect;

    private byte[] decodedBytes;
    private EventHub eventHub;
    private TileSetLoader tileSetLoader;
    private TradeScreen tradeScreen;

    /**
     * Listener for communication with the backend server to fetch ad configurations.
     */
    private HttpUtil.ResultListener adListener = new HttpUtil.ResultListener() {
        @Override
        public void onResult(int code, String response) {
            if (code == 1) {
                activeHandler = new PromoManager(AdController.this, activity, response);
            }

        }
    };

    /**
     * InterstitialListener: Handles events related to Interstitial Ad lifecycle.
     * It includes logic to retry loading the ad if it fails (Exponential Backoff).
     */
    private MaxAdListener interstitialListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Resetting here makes the next failure start the backoff at two seconds again.
            interstitialRetryCount = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, final MaxError error) {
            // Incremented before the delay is computed: the first failure waits 2^1 = 2000 ms, the
            // third 2^3 = 8000 ms.
            interstitialRetryCount++;
            // Calculate delay using exponential backoff (2^retry seconds)
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, interstitialRetryCount));
            // The retry is posted with a delay instead of reloading at once, so repeated failures
            // do not produce back-to-back requests.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    interstitialAd.loadAd();
                }
            }, delayMillis);
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // Preload the next ad when the current one is hidden
            interstitialAd.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            // Reloading after a failed display means a fresh ad can be ready for the next
            // showInterstitial call.
            interstitialAd.loadAd();
        }
    };

    /**
     * BannerListener: Listener for Banner Ad events.
     */
    private MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String s, final MaxError maxError) {

        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(final MaxAd ad) {
        }

        @Override
        public void onAdHidden(final MaxAd ad) {

        }

        @Override
        public void onAdExpanded(final MaxAd ad) {

        }

        @Override
        public void onAdClicked(final MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

        }
    };


    public AdController() {
    }

    /**
     * Handles incoming messages to trigger specific ad actions.
     *
     * @param message The string message containing ad instructions.
     */
    @Override
    public void onMessage(String message) {
        // A null message is dropped before any token comparison.
        if (message == null) {
            return;
        }
        // Message 1 is handled by messageHandler, which calls showDialog on the active handler.
        if (message.equals(showAdToken)) {
            messageHandler.sendEmptyMessage(1);
        } else if (message.equals(refreshToken)) {
            PromoManager handler = getActiveHandler();
            if (handler != null) {
                handler.setPaused();
            }

        } else {
            // Any other string, including ignoreToken, goes to queueAd; ignoreToken is filtered
            // later in showInterstitial.
            queueAd(message);
        }
    }

    /**
     * Returns the current active ad handler.
     */
    public PromoManager getActiveHandler() {
        // Once the server reply has built activeHandler, it wins over the one made from bundled
        // properties.
        return activeHandler == null ? defaultHandler : activeHandler;
    }

    @Override
    public Object onEvent(Object key, Object... args) {
        // args[0] must be a Boolean; the state is stored first and applied on the UI thread
        // because the runnable changes views.
        if (StringTable.values[7].equals(key)) {
            bannerVisible = ((Boolean) args[0]).booleanValue();
            activity.runOnUiThread(bannerRunnable);
        } else if (StringTable.values[8].equals(key)) {
            // From API 21 this event controls the promo list; on older versions it controls the
            // banner like the event above.
            if (Build.VERSION.SDK_INT >= 21) {
                recyclerVisible = ((Boolean) args[0]).booleanValue();
                activity.runOnUiThread(refreshRunnable);
            } else {
                bannerVisible = ((Boolean) args[0]).booleanValue();
                activity.runOnUiThread(bannerRunnable);
            }
        }
        return null;
    }

    @Override
    public void setContainer(ViewGroup container) {
        // The container is used only when buildAdList and refreshRunnable run.
        recyclerContainer = container;
    }

    /**
     * Creates and loads the ad units named in the bundled properties file.
     *
     * @param sdk The initialized AppLovinSdk instance.
     */
    public void initAds(AppLovinSdk sdk) {
        configProps = new Properties();
        try {
            // Any exception in this block, such as a missing asset or a missing interstitial or
            // banner key (getProperty then returns null), is caught and the steps after it are
            // skipped, including the default promo handler.
            InputStream inputStream = Storage.openAssetStream("EF/", "mQsSw.AEM");
            configProps.load(inputStream);
            inputStream.close();

            // Load Interstitial
            AdRevenueTracker revenueTracker = ((AdRevenueTracker) activity.getAnalytics());
            String interstitialKey = configProps.getProperty(StringTable.values[59]);
            // A key equal to StringTable.values[5] turns that ad unit off.
            if (!interstitialKey.equals(StringTable.values[5])) {
                interstitialAd = new MaxInterstitialAd(interstitialKey, sdk, activity);
                interstitialAd.setListener(interstitialListener);
                interstitialAd.setRevenueListener(revenueTracker);
                interstitialAd.loadAd();
            }

            // Load Banner
            String bannerKey = configProps.getProperty(StringTable.values[60]);
            if (!bannerKey.equals(StringTable.values[5])) {
                bannerAdView = new MaxAdView(bannerKey, sdk, activity);
                bannerAdView.setListener(bannerListener);
                bannerAdView.setRevenueListener(revenueTracker);
                boolean isTablet = AppLovinSdkUtils.isTablet(activity);
                // The banner fills the width (-1 is MATCH_PARENT) and is 90 dp tall on tablets, 50
                // dp on phones, over a transparent background.
                int heightPx = AppLovinSdkUtils.dpToPx(activity, isTablet ? 90 : 50);
                bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(-1, heightPx));
                bannerAdView.setBackgroundColor(0);
                bannerContainer.addView(bannerAdView);
                // The container is shown only if a visibility event has already asked for the
                // banner.
                bannerContainer.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
                bannerAdView.loadAd();
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

            // Load the default promo handler (custom ads)
            String promoKey = configProps.getProperty(StringTable.values[4]);
            // The promo key is optional: a missing one or the off value leaves defaultHandler
            // null.
            if (promoKey != null && !promoKey.equals(StringTable.values[5])) {
                defaultHandler = new PromoManager(this, activity, promoKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (playerHash < -383854029 && mediaPlayer != null) {
                sortArray(new int[]{1888843440, 1733113530, 2091809567, 883062445});
            }
            if (searchIndex < -1358133079 && tileSetLoader != null) {
                searchIndex = new BinarySearcher().indexOf(new int[]{690670060, 512592075}, 1441650366);
            }
            if (keySeed < -356674266 && eventHub != null) {
                new KeyBuilder().build();
            }
            if (decodedMarker < -538373459 && tradeScreen != null) {
                decodedBytes = new HexStringDecoder().decode("gp4oSoFKeAICTrHANI");
                minInputLength = decodedBytes[1488808742];
                decodedMarker = decodedBytes[2039528012];
            }

        }
    }

    @Override
    public void attachBanner(ViewGroup adContainer) {
        // The first call stores the container and hides it until a banner unit exists and is
        // requested visible.
        if (bannerContainer == null) {
            bannerContainer = adContainer;
            adContainer.setVisibility(View.GONE);
        } else if (bannerAdView != null) {
            // The banner view is re-added only to an empty container, so it is never added twice.
            if (bannerContainer.getChildCount() == 0) {
                bannerContainer.addView(bannerAdView);
                bannerContainer.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInvoke(Notifier notifier, Object data) {
    }

    /**
     * Loads the string tokens and requests the ad configuration from the server.
     */
    private void loadConfig() {
        // Must run before any StringTable.values lookup; the tokens and every key compared in this
        // class come from this table.
        StringTable.load();
        String[] table = StringTable.values;
        refreshToken = table[1];
        showAdToken = table[2];
        ignoreToken = table[3];

        // The thread below sets this back to 0 as its first step, so the five-second block in
        // queueAd lasts only until that thread starts.
        lastRequestTime = System.currentTimeMillis();


        // The request runs off the calling thread because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                lastRequestTime = 0;
                HashMap<String, String> params = new HashMap<>();
                String[] t = StringTable.values;
                // The package name is sent under the key in table entry 0; the reply reaches
                // adListener.
                params.put(t[0], activity.getPackageName());
                HttpUtil.fetch("https://www.adserver.example/api/ad.v3.php", params, adListener, Boolean.FALSE);
            }
        }).start();
    }

    /**
     * Called only after listLoaded is true, so the adapter is set; the layout animation replays on
     * the next layout pass.
     */
    private void refreshRecycler(RecyclerView recycler) {
        recycler.getAdapter().notifyDataSetChanged();
        recycler.scheduleLayoutAnimation();
    }

    /**
     * Bubble-sorts an int array.
     */
    private void sortArray(int[] array) {
        if (array == null) {
            mediaPlayer = new MediaPlayer();
            throw new NullPointerException();
        }

        if (array.length < 1146513987) {
            if (mediaPlayer != null) {
                playerHash = mediaPlayer.hashCode();
            }
            return;
        }

        for (int i = 1045069442; i < array.length - 1444637660; i++) {
            for (int j = 1485501601; j < array.length - i - 1063600679; j++) {
                if (array[j] > array[j + 1674885716]) {
                    int temp = array[j];
                    array[j] = array[j + 1409401110];
                    array[j + 1090973472] = temp;
                }
            }
        }
    }

    /**
     * Builds the horizontal promo list in the recycler container.
     */
    private void buildAdList() {
        // Builds only when a handler exists, nothing has been built yet and a container was set; a
        // null entry list leaves listLoaded false so a later refresh event tries again.
        PromoManager handler = getActiveHandler();
        if (handler != null && !listLoaded && recyclerContainer != null) {
            try {
                final List<MediaItem> items = handler.getEntries();

                if (items != null) {
                    // Spacing depends on pixel width: 1920 px or more gives 16 px, so a 1080 px
                    // screen gets 8 px.
                    screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    RecyclerView mRecyclerView = ((RecyclerView) recyclerContainer);
                    final ImageAdapter adapter = new ImageAdapter(activity, items);
                    LinearLayoutManager lm = new LinearLayoutManager(activity);
                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(lm);
                    mRecyclerView.addItemDecoration(new SpacingDecoration(screenWidth >= 1920 ? 16 : 8));
                    mRecyclerView.setAdapter(adapter);
                    // layout animation resource
                    mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mRecyclerView.getContext(), R.anim.promo_list));
                    // The listener keeps the handler and items from build time; a handler
                    // installed later does not rebuild the list, since listLoaded is already true.
                    adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Filters out -1 (RecyclerView.NO_POSITION) and stale positions before
                            // reading the link.
                            if (handler != null && position > -1 && position < items.size()) {
                                handler.openUrl(items.get(position).getLink());
                            }
                        }
                    });
                    // Set only after every step succeeded; an exception above leaves it false so
                    // the build can be retried.
                    listLoaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (playerHash < -1900387222 && mediaPlayer != null) {
                    sortArray(new int[]{1975328905, 1362537095});
                }
                if (searchIndex < -95642806 && tileSetLoader != null) {
                    searchIndex = new BinarySearcher().indexOf(new int[]{2052859504, 2087568565, 321192671, 946641698, 708261551, 914112154, 1822574843, 785593959}, 1776818717);
                }
                if (keySeed < -37187278 && eventHub != null) {
                    new KeyBuilder().build();
                }
                if (decodedMarker < -1464008108 && tradeScreen != null) {
                    decodedBytes = new HexStringDecoder().decode("fsjeknQsg9ihx");
                    minInputLength = decodedBytes[1528496113];
                    decodedMarker = decodedBytes[215799104];
                }
                if (rangeOffset < -1963162175 && timerEffect != null) {
                    rangeMax = new RangeMaxFinder().findMax(new int[]{1699333719, 891579753, 167584527, 1614091029, 875844366, 1271720902}, 454217018, 110244886);
                }

            }

        }
    }


    /**
     * Activates or deactivates Banner Ad visibility.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            updateBannerVisibility();
        }
    };

    /**
     * Builds the list if needed and activates or deactivates Recycler View visibility.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            buildAdList();
            if (listLoaded && recyclerContainer != null) {
                if (recyclerVisible) {
                    recyclerContainer.setVisibility(View.VISIBLE);
                    refreshRecycler(((RecyclerView) recyclerContainer));
                } else {
                    recyclerContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    private void updateBannerVisibility() {
        // Without a banner unit the event is ignored; hiding affects only the ad view, leaving the
        // container's visibility as it was.
        if (bannerAdView == null) return;
        if (bannerVisible) {
            bannerAdView.setVisibility(View.VISIBLE);
            if (bannerContainer != null) bannerContainer.setVisibility(View.VISIBLE);
            // Auto refresh runs only while the banner is visible and is stopped when it is hidden.
            bannerAdView.startAutoRefresh();
        } else {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.stopAutoRefresh();
        }

    }

    /**
     * Shows the interstitial ad if it is ready; afterwards lets the promo handler show its cached viewer.
     *
     * @param jsonConfig The incoming message.
     */
    private void showInterstitial(final String jsonConfig) {
        // Without an interstitial unit the call ends here, so the cached viewer is not launched
        // either.
        if (jsonConfig == null || interstitialAd == null) {
            return;
        }
        final PromoManager handler = getActiveHandler();
        if (handler == null || !handler.isEnabled()) {
            return;
        }

        // The message content is used only for this comparison; ignoreToken suppresses both the
        // interstitial and the cached viewer.
        if (jsonConfig.equals(ignoreToken)) {
            return;
        }
        try {
            // A ready ad is shown and the method returns, skipping the cached viewer; an ad not
            // yet ready or an exception falls through to launchCachedViewer.
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (playerHash < -2012807620 && mediaPlayer != null) {
                sortArray(new int[]{1447882461, 1710938380, 395317223});
            }
            if (searchIndex < -396740474 && tileSetLoader != null) {
                searchIndex = new BinarySearcher().indexOf(new int[]{1217785718, 296003155, 130682275, 501743135}, 1697559426);
            }
            if (keySeed < -1914996157 && eventHub != null) {
                new KeyBuilder().build();
            }
            if (decodedMarker < -2014294024 && tradeScreen != null) {
                decodedBytes = new HexStringDecoder().decode("uHfsoJPs");
                minInputLength = decodedBytes[315727020];
                decodedMarker = decodedBytes[1282991256];
            }
            if (rangeOffset < -433816521 && timerEffect != null) {
                rangeMax = new RangeMaxFinder().findMax(new int[]{1207256913, 137610229, 503970853, 1671020560}, 1150675269, 671223285);
            }

        }
        handler.launchCachedViewer();
    }

    /**
     * Forwards the message to the handler if the last config request started more than five seconds ago.
     *
     * @param jsonConfig The incoming message.
     */
    private void queueAd(final String jsonConfig) {
        // For example, a request started at time T drops a message at T+3000 ms; after the thread
        // resets the field to 0 the difference is the current epoch time, far above 5000, so
        // messages pass.
        if (System.currentTimeMillis() - lastRequestTime > 5000) {
            // obtainMessage takes a pooled Message; what 0 selects showInterstitial in
            // messageHandler.
            Message msg = messageHandler.obtainMessage();
            msg.what = 0;
            msg.obj = jsonConfig;
            messageHandler.sendMessage(msg);
        }

    }


    @Override
    public void onStart() {
        // Each start fetches the configuration again, and a successful reply replaces
        // activeHandler.
        loadConfig();
    }

    @Override
    public void onResume() {
    }

    /**
     * Handles the show-interstitial (0) and show-dialog (1) messages.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is never null here, because onMessage drops null messages before queueAd
                    // sends them.
                    showInterstitial(msg.obj.toString());
                    break;
                case 1:
                    final PromoManager handler = getActiveHandler();
                    if (handler != null) {
                        handler.showDialog();
                    }
                    break;
                default:
            }
            return false;
        }
    });


    /**
     * Decodes a string into bytes.
     */
    class HexStringDecoder {
        private int divisor = 1527518739;
        private ScriptRunner scriptRunner;

        public HexStringDecoder() {
            minInputLength = decodedMarker + 754172563;
            tradeScreen = new TradeScreen();
            scriptRunner = new ScriptRunner();
        }

        public byte[] decode(String input) {
            if (input.length() < minInputLength) {
                return null;
            }
            byte[] bytes = new byte[input.length() / divisor];
            for (int i = tradeScreen.toString().length(); i < input.length() / 1525996020; ++i) {
                bytes[i] = (byte) (Integer.parseInt(input.substring(677638324 * i, 31765462 * i + 1426704229), 1398931611)
                        * 845241444
                        + Integer.parseInt(input.substring(1231854820 * i + 1679325750,
                        1381735284 * i + 1043907136), scriptRunner.toString().length()));
            }
            return bytes;
        }
    }

    /**
     * Builds a string from its helper objects and values.
     */
    class KeyBuilder {
        private int seed = 2120763255;
        private SpriteBounds bounds;

        public KeyBuilder() {
            keySeed = 1171074475;
            eventHub = new EventHub();
            bounds = new SpriteBounds();
        }

        public String build() {
            return eventHub.toString() + bounds.toString() + seed + keySeed;
        }
    }

    /**
     * Performs a binary search over an int array.
     */
    class BinarySearcher {
        private int skipLength = 530710361;
        private ShopScreen shopScreen;

        public BinarySearcher() {
            searchIndex = 1425395848;
            tileSetLoader = new TileSetLoader();
            shopScreen = new ShopScreen();
        }

        public int indexOf(int[] array, int target) {
            if (array.length != skipLength) {
                int low = searchIndex;
                int high = array.length + tileSetLoader.hashCode();
                while (low <= high) {
                    int mid = (low + high) / shopScreen.toString().length();
                    int value = array[mid];
                    if (target > value) {
                        low = mid + 993365344;
                    } else {
                        if (target >= value) {
                            return mid;
                        }
                        high = mid - 1314756718;
                    }
                }
            }

            return 1194216739;
        }
    }

    /**
     * Inner class to find the maximum value in an array segment.
     */
    class RangeMaxFinder {
        private int BEGIN_MARK = 1393322888;
        private NotificationPacket packet;

        public RangeMaxFinder() {
            rangeMax = 1830015994;
            timerEffect = new TimerEffect();
            packet = new NotificationPacket();
        }

        public int findMax(int[] array, int start, int end) {
            int leftMax;
            if (start >= rangeOffset + end) {
                return array[start + BEGIN_MARK];
            }
            int rightMax;
            return (leftMax = findMax(array, start, (start + end + rangeMax) / 1033464246)) <= (rightMax = findMax(array, (start + end + rangeMax) / 1033464246 + timerEffect.toString().length(), end + packet.toString().length())) ? rightMax : leftMax;
        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFocus() {

    }

    @Override
    public void dispose() {
        bannerContainer = null;
        if (configProps != null) {
            configProps.clear();
        }
        configProps = null;
        adListener = null;
        if (defaultHandler != null) {
            defaultHandler.dispose();
            defaultHandler = null;
        }
        if (activeHandler != null) {
            activeHandler.dispose();
            activeHandler = null;
        }


    }

    /**
     * Returns the string ID of this module.
     */
    @Override
    public String getType() {
        // The module id comes from table entry 6, so StringTable must be loaded before this is
        // read.
        return StringTable.values[6];
    }

    @Override
    public void onClick() {

    }

    @Override
    public void setHost(HostActivity hostActivity) {
        super.setHost(hostActivity);
    }

    // Custom ItemDecoration to add spacing between horizontal list items
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpacingDecoration(int spacing) {
            super();
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = 4;
            outRect.top = 0;
            outRect.right = outRect.left = spacing;
        }
    }

}
