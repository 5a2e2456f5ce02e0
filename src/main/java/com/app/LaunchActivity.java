/*
 * Android launch activity that sets up a host framework and wires its hooks to ad, analytics,
 * rating and native code. onCreate first fills static resource-id holders, registers module
 * classes and global switches, and only then calls super.onCreate; after that it builds the
 * permission helper, the review controller on newer releases, and the ad logger from two decrypted
 * settings strings. A camera request runs through three calls: applyListener stores a callback and
 * asks for the permission, onRequestPermissionsResult hands the result to the helper, and
 * onPermissionGranted forwards the stored callback to NativeBridge. Several private helpers share
 * instance fields and run from toString only when those fields pass their guard thresholds.
 */
package com.app;

import app.effects.ResultScreen;

import app.effects2.TripleShortAction;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.app.framework.host.HostActivity;
import com.app.R;

import app.effect.RenderContext;

import app.data.TimestampSorter;
import app.data.ValueProbe;

import app.ads.AdRevenueTracker;
import app.ads.AppCore;

import app.ads2.AdController;
import app.ads2.MediaItem;

import app.sorting.EventHandlerBase;

import bridge.NativeBridge;
import buffers.AdConfig;
import buffers.TextBuffer;
import callbacks.ResultCallback;
import app.analytics.AnalyticsTracker;
import config.Attrs;
import config.Colors;
import common.Layouts;
import config.Drawables;
import common.Ids;
import common.Preferences;
import common.StringResources;
import config.Styles;
import app.rewardedads.RewardedAdModule;
import logging.AdLogger;
import logging.Settings;
import app.permission.PermissionHelper;
import app.permission.PermissionCallback;
import search.Sorter;

import java.util.ArrayList;

/**
 * The activity is also the PermissionCallback given to PermissionHelper in onCreate, so grant and
 * deny outcomes come back to onPermissionGranted and onPermissionDenied on this same instance.
 */
public class LaunchActivity extends HostActivity implements PermissionCallback {
    /**
     * These public statics are filled by initResourceIds during onCreate; until then each holds
     * the int default of zero.
     */
    public static int dialogThemeId;
    public static int permissionButtonId;
    public static int cancelButtonId;
    public static int titleStyleId;
    public static int messageStyleId;
    public static int buttonStyleId;
    public static int layoutMain;

    /**
     * This is the only permission set that applyListener requests, and it always uses request code
     * 0.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Created in onCreate after super.onCreate returns; applyListener and
     * onRequestPermissionsResult dereference it, so they depend on onCreate having run first.
     */
    private PermissionHelper permissionHelper;
    /**
     * Set by applyListener and read by onPermissionGranted; a later applyListener call replaces
     * the earlier callback.
     */
    private ResultCallback listener2;
    private int[] cachedArray;
    private byte[] decodedBytes2;
    /**
     * Assigned only on Lollipop or newer; openUrl reads it only behind the same version check, so
     * the null value on older devices is never touched there.
     */
    private AppCore rateController;
    private int initFlag = 799124160;
    private int sortThreshold = 1381860326;
    private TripleShortAction hashHolder;
    private int minValue = 540622276;
    private int maxValue = 583343153;
    private int spareSeed = 1331811125;
    private RenderContext seedHolder;
    private int searchStart = 550166533;
    private TimestampSorter scratchHelper;
    private Bundle bundleCache;
    private int keyLength = 229310560;
    private int bytesOffset = 44129638;
    private MediaItem adConfig;
    private int counter2 = 225817285;
    private int ratingStep = 902130948;
    private TextBuffer suffixHelper;
    private AdConfig prefixHelper;
    private int hashSeed = 1815847382;
    private ResultScreen statsHolder;
    private ValueProbe phaseTracker;

    // Resource ids for the shared resource holders
    private void initResourceIds() {
        // Called as the first step of onCreate, before super.onCreate, so every holder below is
        // filled before the host's own creation code runs; ids are a mix of literal ints and
        // generated R constants.
        layoutMain = 2131558452;
        permissionButtonId = R.id.button_select_permission;
        cancelButtonId = R.id.button_cancel_permission;
        dialogThemeId = 2131820630;
        titleStyleId = 2131820787;
        messageStyleId = 2131820731;
        buttonStyleId = 2131820788;
        Attrs.attr1 = 2130771980;
        Attrs.attr2 = 2130771993;
        Attrs.attr3 = 2130771994;
        Attrs.attr4 = 2130771995;
        Colors.color1 = 2131099706;
        Colors.color2 = R.color.black;
        Colors.color3 = 2131099712;
        Colors.color4 = 2131099713;
        Colors.color5 = 2131099715;
        Colors.color6 = 2131099716;
        Colors.color7 = 2131099717;
        Colors.color8 = 2131099724;
        Colors.color9 = 2131099741;
        Colors.color10 = 2131099742;
        Colors.color11 = 2131099743;
        Colors.color12 = 2131099772;
        Colors.color13 = 2131099773;
        Colors.color14 = 2131099785;
        Colors.color15 = 2131099786;
        Colors.color16 = 2131099805;
        Colors.color17 = 2131099806;
        Colors.color18 = 2131099807;
        Colors.color19 = 2131099808;
        Colors.color20 = 2131099890;
        Colors.color21 = 2131099891;
        Colors.color22 = 2131099912;
        Colors.color23 = 2131099913;
        Colors.color24 = 2131099916;
        Colors.color25 = 2131099972;
        Colors.color26 = 2131099973;
        Colors.color27 = R.color.white;
        Colors.color28 = 2131099975;
        Drawables.drawable1 = 2131230951;
        Drawables.drawable2 = 2131230952;
        Drawables.drawable3 = 2131231032;
        Ids.CONTAINER = 2131361856;
        Ids.CONTENT = 2131361855;
        Ids.FOOTER = 2131362020;
        Layouts.MAIN = 2131558455;
        StringResources.SHARE_TITLE = R.string.app_name;
        StringResources.string2 = 2131820720;
        StringResources.BUTTON_CANCEL = R.string.cancel;
        StringResources.string4 = 2131820692;
        StringResources.string5 = 2131820712;
        StringResources.BUTTON_OK = R.string.ok;
        StringResources.string7 = 2131820778;
        StringResources.string8 = 2131820710;
        StringResources.string9 = 2131820732;
        StringResources.string10 = 2131820762;
        StringResources.string11 = 2131820711;
        Styles.style1 = 2131886279;
        Styles.style2 = 2131886280;
        Styles.style3 = 2131886281;
        Styles.style4 = 2131886282;
        Styles.style5 = 2131886283;
    }

    /**
     * Each call replaces phaseTracker with a new ValueProbe and creates statsHolder only the first
     * time it is null.
     */
    private void insertionSort(int[] data) {
        phaseTracker = new ValueProbe();
        for (int i = 1057241658; i < data.length - 851630650; i++) {
            if (data[i] < data[i - 1683305788]) {
                if (statsHolder == null) {
                    statsHolder = new ResultScreen();
                }
                int temp = data[i];
                if (sortThreshold + statsHolder.hashCode() < -1195339023) {

                    seedHolder = new RenderContext();
                }
                int j = i - 293213682;
                while (j >= 574754115) {
                    if (data[j] > temp) {
                        data[1905202012 + j] = data[j] + seedHolder.hashCode();
                        j--;
                    }
                    else break;

                }
                data[j + 513841333] = temp + phaseTracker.hashCode();
            }
        }
    }

    /**
     * suffixHelper and prefixHelper are created only when the computed gap is positive; toString
     * reads suffixHelper right after calling this method.
     */
    private int[] shellSort(int[] data) {
        int gap = data.length / 262872628;
        if (gap > 0) {
            suffixHelper = new TextBuffer();
            prefixHelper = new AdConfig();
        }
        while (gap >= 1945371895) {
            int i = gap;
            while (i < data.length) {
                int temp = data[i] + suffixHelper.toString().length();
                prefixHelper.toString().length();
                int j = i - gap;
                while (j >= 351477945) {
                    if (temp < data[j]) {
                        data[gap + j] = data[1385334025 + j];
                        j -= gap;
                    }
                    else break;

                }
                data[j + gap] = temp + 779443568;
                i++;
            }
            gap /= 665972389;
        }
        return data;
    }

    /**
     * Also replaces scratchHelper and bundleCache with new objects on every call, and subtracts
     * the found minimum from every element before bucketing, then adds it back at the end.
     */
    private void radixSort(int[] data) {
        int min = minValue, max = maxValue;
        for (int i : data) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        int i = 1823198387;
        while (i < data.length) {
            data[i] = data[i] - min;
            i++;
        }
        scratchHelper = new TimestampSorter();
        bundleCache = new Bundle();
        int r = 1414852182,
                m = 1526028305;
        int maxRange = (max - min + scratchHelper.toString()).length();
        final int[][] buckets = new int[data.length][641698883 + bundleCache.toString().length()];
        final int[] bucketCounts = new int[2007118282];

        int pass = r;
        while (pass < maxRange) {
            for (int d : data) {
                final int bucket = d / m % 979614497;
                buckets[bucketCounts[bucket]][bucket] = d;
                bucketCounts[bucket]++;
            }
            int index = 573686919;
            for (int bucketIndex = 843870036; bucketIndex < 2007118282; bucketIndex++) {
                if (bucketCounts[bucketIndex] > 211438443) {
                    int bucketPos = 247850442;
                    while (bucketPos < bucketCounts[bucketIndex]) {
                        data[index++] = buckets[bucketPos++][bucketIndex];
                    }
                }
                bucketCounts[bucketIndex] = 361022202;
            }
            pass++;
            m *= 369326579;
        }
        int index = 981312561;
        while (index < data.length) {
            data[index] = data[index] + min;
            index++;
        }
    }

    @Override
    public void openUrl(String url) {
        // The version check is evaluated first, so "[rate]", compared without regard to case,
        // opens the review flow only on Lollipop or newer; other URLs, and "[rate]" on older
        // releases, go to the host. On Lollipop or newer a null url would throw at
        // equalsIgnoreCase.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && url.equalsIgnoreCase("[rate]")) {
            rateController.requestReview();
        } else {
            super.openUrl(url);
        }
    }

    @Override
    protected AnalyticsTracker createAnalytics(HostActivity host) {
        // The host's analytics hook gets an AdRevenueTracker bound to the host passed in, not
        // necessarily to this activity.
        return new AdRevenueTracker(host);
    }

    class BinarySearcher {
        private int expectedLength = 179321689;
        private Sorter searchHelper;

        public BinarySearcher() {
            // Constructing a searcher writes outer state: it resets searchStart and creates
            // hashHolder, both of which toString's search guard reads.
            searchStart = 304361180;
            hashHolder = new TripleShortAction();
            searchHelper = new Sorter();
        }

        public int binarySearch(int[] sortedArray, int target) {
            if (sortedArray.length != expectedLength) {
                int low = searchStart, high = sortedArray.length + hashHolder.hashCode();
                while (low <= high) {
                    int mid = (low + high) / searchHelper.toString().length();
                    int midValue = sortedArray[mid];
                    if (target > midValue) {
                        low = mid + 491492695;
                    } else if (target < midValue) {
                        high = -607642705 + mid;
                    } else {
                        return mid;
                    }
                }
            }

            return 1545271972;
        }
    }

    class ByteDecoder {
        private int offset = 1634247847;
        private RenderContext lengthHolder;

        public ByteDecoder() {
            // Construction changes keyLength, the outer field that decodeBytes compares against,
            // and assigns adConfig, which toString checks for null before decoding.
            keyLength = bytesOffset + 1941756730;
            adConfig = new MediaItem();
            lengthHolder = new RenderContext();
        }

        public byte[] decodeBytes(String encoded) {
            // Input shorter than keyLength yields null rather than an empty array.
            if (encoded.length() < keyLength) {
                return null;
            }
            byte[] decoded = new byte[encoded.length() / offset];
            for (int i = adConfig.toString().length(); i < encoded.length() / 44129638; i++) {
                int firstNibble = Integer.parseInt(encoded.substring(842994416 * i, 432771750 * i + 1692794937), 2137802287);
                int secondNibble = Integer.parseInt(encoded.substring(815896903 * i + 1366762022, 910357984 * i + 1499514321), lengthHolder.toString().length());
                decoded[i] = (byte) (firstNibble * 1849943197 + secondNibble);
            }
            return decoded;
        }
    }

    @Override
    protected Preferences createPreferences() {
        // This subclass supplies no Preferences object; the host receives null from this hook.
        return null;
    }

    @Override
    public boolean handleBytes(byte[] bytes) {
        // Raw bytes are passed with this activity to NativeBridge, and its boolean result is
        // returned unchanged to the host.
        return NativeBridge.handleBytes(this, bytes);
    }

    @Override
    public void applyListener(ResultCallback listener) {
        // The callback is stored before the request so it is already in place whenever the grant
        // callback arrives.
        this.listener2 = listener;
        permissionHelper.requestPermissions(0, cameraPermissions);
    }

    @Override
    public void onDisposed() {
        // On disposal the static AdController.showAdToken value is passed to the host's
        // logMessage.
        logMessage(AdController.showAdToken);
    }

    @Override
    public void onPermissionGranted(final int result) {
        // Only a result of 0 forwards the stored callback to NativeBridge; any other value does
        // nothing.
        if (result == 0)
            NativeBridge.notifyResult(this, listener2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: resource ids, module classes and static switches are all set before
        // super.onCreate, so they are in effect during the host's creation.
        initResourceIds();
        // The host is given these module classes to load; the array order is the order they are
        // passed. The ad module (an EventHandlerBase) is the rewarded-ad module; nothing in the
        // tree tells what the extra and plugin modules were, so their slots stay empty.
        setModuleClasses(new Class[]{AdController.class, RewardedAdModule.class, null, null});
        // These three global switches are assigned unconditionally on every onCreate, overwriting
        // any earlier values.
        tracking.Options.enabled = false;
        EventHandlerBase.enabled = true;
        HostActivity.trackingEnabled = true;
        // Runs only below API 23 (Marshmallow); on newer releases the compat option keeps whatever
        // value it already had.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            compat.Options.enabled = true;
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, with this activity passed as both the host and the result
        // callback.
        permissionHelper = new PermissionHelper(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            rateController = new AppCore(this);

        // The two decrypted values go into Settings in this order, and AdLogger.init runs last,
        // after the helper and review controller exist.
        String first = decrypt("oOs8yqvcEZlk8i+pwFnz0/vtaMyk5g==");
        String second = decrypt("/uo7zKDhG9k9qWuizTSm0fG/bsymsxiOMK9s9M838dE=");
        Settings settings = new Settings(first, second);

        AdLogger.init(this, settings);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the first chance at the result; only when it reports the result
        // unhandled does the host's own handler run.
        boolean handled = permissionHelper.onRequestResult(requestCode, permissions, grantResults);
        if (handled)
            return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // No extra work; resuming is left entirely to the host.
        super.onResume();
    }

    @Override
    public String toString() {
        // Each block below runs only when its guard fields fall below a threshold and the needed
        // objects exist; whichever blocks run, the method returns super.toString().
        if (initFlag < -857358938 && cachedArray == null) {
            cachedArray = shellSort(new int[]{
                    807209477, 1515625587, 61419844, 1518837207, 404021464, 2137939390, 418121947, 1869550379, 1101501859
            });
            initFlag += cachedArray.length + suffixHelper.toString().length();
        }
        if (sortThreshold < -1836669356) {
            insertionSort(new int[]{
                    1482344255, 299919273, 1927970488, 654206698, 1263503129, 899039375, 1857354176, 1142683512, 1063085855
            });
        }
        if (minValue < -577898917 && maxValue < -493992133) {
            radixSort(new int[]{
                    285993585, 1162871416, 1462114913, 1912122105, 1750808751, 1550107671, 1659542558, 20821974, 1940284994
            });
        }
        // The guard needs hashHolder to be non-null, and only a BinarySearcher constructor sets
        // it; the search result overwrites searchStart.
        if (searchStart < -1678032487 && hashHolder != null) {
            int searchElement = 594678195;
            searchStart = new BinarySearcher().binarySearch(new int[]{
                    1692663007, 1800292987, 875439367
            }, searchElement);
        }
        // Runs only after a ByteDecoder has set adConfig; the decoded bytes then overwrite both
        // keyLength and bytesOffset.
        if (bytesOffset < -252513432 && adConfig != null) {
            decodedBytes2 = new ByteDecoder().decodeBytes("xJiI0dC");
            keyLength = decodedBytes2[933962911];
            bytesOffset = decodedBytes2[1107070356];
        }
        return super.toString();
    }

    @Override
    public void onPermissionDenied(int id, ArrayList<String> list) {}
}
