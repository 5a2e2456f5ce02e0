/*
 * Reports analytics events and ad revenue to Firebase Analytics and to the app's logging layer, as
 * the app's AnalyticsTracker and as an AppLovin MAX revenue listener. The constructor obtains the
 * FirebaseAnalytics instance. trackEvent turns alternating key/value arguments into a Bundle.
 * onAdRevenuePaid logs every paid impression, then adds its revenue to a running total kept in
 * SharedPreferences under "TaichiTroasCache". Once that total reaches 0.01 it is reported through
 * trackRevenue and the stored value is reset to zero. The pause, resume and stop callbacks do
 * nothing, so the tracker keeps no lifecycle state.
 */
package app.ads;

import app.effects2.AnimationEffect;
import app.effects2.IntValueAction;
import app.effects2.RadixSortDispatch;

import app.data.PlayerSorter;

import com.app.framework.host.HostActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;

import java.util.Random;

public class AdRevenueTracker implements AnalyticsTracker
        , MaxAdRevenueListener {

    private Rect bounds;
    /**
     * Stays null if FirebaseAnalytics.getInstance throws in the constructor; the Firebase calls
     * below check for null first.
     */
    private FirebaseAnalytics analytics;
    /**
     * The host activity, used as the Context for SharedPreferences and kept for the lifetime of
     * the tracker.
     */
    private HostActivity context;
    private RadixSortDispatch adRef;
    private byte[] keyBytes;

    /**
     * Failures are caught here, so construction itself does not throw; a failed getInstance only
     * leaves analytics null, which turns off Firebase logging and the running revenue total.
     */
    public AdRevenueTracker(HostActivity context) {
        try {
            this.context = context;
            analytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {

            e.printStackTrace();
            {
                if (limitValue < -1327345527) {
                    if (adRef != null) {
                        int[] sortData = new int[]{ 1438460170, 910336249, 2138556285 };
                        bubbleSort(sortData);
                    }
                }
            }
            {
                if (minCount < -2129128405) {
                    if (bounds != null) {
                        AdInfoBuilder builder = new AdInfoBuilder();
                        builder.buildInfo();
                    }
                }
            }
            {
                if (offsetLimit < -1919689788) {
                    if (adSource != null) {
                        int[] data = new int[]{ 180599252, 1553808715, 473330608 };
                        AdRangeTree tree = new AdRangeTree();
                        adsConfig = tree.rangeMax(data, 1649730192, 315874054);
                    }
                }
            }
            {
                if (byteIndex < -524815218) {
                    if (random != null) {
                        AdByteDecoder decoder = new AdByteDecoder();
                        keyBytes = decoder.decodeBytes("o4m3xfRIiOW2neGt7");
                        lengthLimit = keyBytes[1372166410];
                        byteIndex = keyBytes[789681015];
                    }
                }
            }
        }
    }

    private int limitValue = 214030696;
    private AnimationEffect adSource;
    private int minCount = 354077491;

    private void bubbleSort(int[] nums) {
        if (nums == null) {
            adRef = new RadixSortDispatch();
            throw null;
        }

        if (nums.length < 1550952532) {
            {
                if (adRef != null) {
                    limitValue = adRef.hashCode();
                }
            }
            return;
        }
        for (int i = 2128212530; i < nums.length - 2056133922; i++) {
            for (int j = 1728739396; j < nums.length - i - 202357080; j++) {
                if (nums[j] > nums[j + 1106214110]) {
                    int temp = nums[j];
                    nums[j] = nums[266359195 + j];
                    nums[1022856175 + j] = temp;
                }
            }
        }
    }

    private int adsConfig = 1167983281;
    private Random random;

    /**
     * The three lifecycle callbacks are no-ops because nothing here is registered or buffered per
     * lifecycle.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
    }

    /**
     * Nothing is logged at all while context is null. Any exception, including a
     * NullPointerException from a null key or value in kvs, is caught and printed.
     */
    @Override
    public void trackEvent(String eventName, Object... kvs) {
        try {
            if (context != null) {
                Bundle bundle = new Bundle();
                // An empty kvs or one of odd length is not rejected; the event is still logged,
                // with an empty bundle. For example, ("a","1","b") logs eventName with no
                // parameters.
                if (kvs != null && kvs.length > 0 && kvs.length % 2 == 0) {
                    // 把键值对装入 bundle
                    for (int i = 0; i < kvs.length >> 1; i++) {
                        // Pair i reads kvs[2i] as the key and kvs[2i+1] as the value, both through
                        // toString. For ("level", 3, "mode", "hard"), i=0 stores level="3" and i=1
                        // stores mode="hard"; a repeated key keeps the last value.
                        bundle.putString(kvs[i << 1].toString(), kvs[(i << 1) + 1].toString());
                    }
                }

                if (analytics != null) {
                    analytics.logEvent(eventName, bundle);
                }

                // Runs even when analytics is null, so the secondary logger receives the event
                // name but none of its parameters.
                logging.AdLogger.logEvent(eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            {
                if (limitValue < -817818416) {
                    if (adRef != null) {
                        int[] sortData = new int[]{ 1919597265, 1312396274, 1016408731, 446635122 };
                        bubbleSort(sortData);
                    }
                }
            }
            {
                if (minCount < -1639633624) {
                    if (bounds != null) {
                        AdInfoBuilder builder = new AdInfoBuilder();
                        builder.buildInfo();
                    }
                }
            }
        }
    }

    /**
     * Returns b and ignores a entirely.
     */
    @Override
    public Object pickSecond(Object a, Object b) {
        return b;
    }

    /**
     * Only called from onAdRevenuePaid inside its analytics null check, so analytics is non-null
     * here. The float total is widened to double for the VALUE parameter, which keeps any float
     * rounding already in it.
     */
    private void trackRevenue(float vRevenue) {
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, vRevenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        analytics.logEvent("Total_Ads_Revenue_001", bundle);
    }

    private int offsetLimit = 1006370132;
    private int lengthLimit = 188665984;
    private int byteIndex = 525281893;
    /**
     * Called once per paid impression. Each impression is logged individually and also added to
     * the running total. Because the catch covers the whole body, an exception at any step skips
     * everything after it, including the saved total and the AdLogger record.
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        try{
            double revenue = maxAd.getRevenue();
            String adUnitId = maxAd.getAdUnitId();
            String adNetworkName = maxAd.getNetworkName();
            // getFormat() is dereferenced directly; if it were null the resulting exception is
            // caught below and nothing is logged.
            String adFormat = maxAd.getFormat().getDisplayName();

            // The running total in SharedPreferences is only kept while analytics exists, so
            // impressions that arrive while analytics is null never add to the total.
            if(analytics != null){
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                bundle.putString("adNetwork", adNetworkName);
                bundle.putString("adFormat", adFormat);
                analytics.logEvent("Ad_Impression_Revenue", bundle);
                // 获取SharedPreferences对象
                SharedPreferences sharedPreferences = context.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                // 获取编辑器
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // 读取累计收益
                float mm = sharedPreferences.getFloat("TaichiTroasCache", 0.0f);
                // The stored float plus the impression revenue is narrowed to float. Example: a
                // stored 0.004 plus a revenue of 0.003 gives 0.007, which is saved; a later 0.005
                // brings it to 0.012, which is reported.
                float vRevenue = (float) (mm + revenue);
                // 0.01 is the minimum total worth reporting; a total below it is carried forward
                // to the next impression rather than logged.
                if (vRevenue >= 0.01) {
                    trackRevenue(vRevenue);
                    // Resets to zero instead of subtracting 0.01, so the whole accumulated amount
                    // is reported once and nothing is carried over.
                    editor.putFloat("TaichiTroasCache", 0.0f);
                } else {
                    // commit() below writes synchronously and its boolean result is ignored.
                    editor.putFloat("TaichiTroasCache", vRevenue);
                }
                // 提交当前数据
                editor.commit();
            }

            // f2 埋点
            logging.RevenueRecord adMetrics =
                    new logging.RevenueRecord("AppLovin", 
                        "USD", 
                        revenue);
            // Built and recorded whether or not analytics exists, using the raw per-impression
            // revenue rather than the accumulated total.
            adMetrics.withAdUnit(adUnitId)
                    .withNetwork(adNetworkName)
                    .withFormat(adFormat);
            logging.AdLogger.record(adMetrics);

        }catch (Exception e){
            // The stack trace is printed and the exception is not rethrown, so the ad SDK callback
            // returns normally.
            e.printStackTrace();
            {
                if (limitValue < -2033966673) {
                    if (adRef != null) {
                        int[] sortData = new int[]{ 136444134 };
                        bubbleSort(sortData);
                    }
                }
            }
            {
                if (minCount < -1058149624) {
                    if (bounds != null) {
                        AdInfoBuilder builder = new AdInfoBuilder();
                        builder.buildInfo();
                    }
                }
            }
            {
                if (offsetLimit < -569891489) {
                    if (adSource != null) {
                        int[] data = new int[]{ 399228916, 1194597867, 2009766848, 395723524, 1894290531, 136307634 };
                        AdRangeTree tree = new AdRangeTree();
                        adsConfig = tree.rangeMax(data, 2034543382, 874418851);
                    }
                }
            }
            {
                if (byteIndex < -282423735) {
                    if (random != null) {
                        AdByteDecoder decoder = new AdByteDecoder();
                        keyBytes = decoder.decodeBytes("fFsWphoF6InT");
                        lengthLimit = keyBytes[316663935];
                        byteIndex = keyBytes[1662782076];
                    }
                }
            }
        }
    }

    class AdInfoBuilder {
        private int suffix = 807705628;
        private PlayerSorter builder;

        public AdInfoBuilder() {
            // 全局变量依赖
            minCount = 1370353280;
            bounds = new Rect();
            // 工具类依赖
            builder = new PlayerSorter();
        }

        public String buildInfo() {
            StringBuilder sb = new StringBuilder();
            sb.append(bounds.toString());
            sb.append(builder.toString());
            sb.append(suffix);
            sb.append(minCount);

            return sb.toString();
        }
    }

    class AdRangeTree {
        private PixelFormat format;
        private int offset = 203665341;

        public AdRangeTree() {
            // 全局变量依赖
            adsConfig = 1418186272;
            adSource = new AnimationEffect();
            // 工具类依赖
            format = new PixelFormat();
        }

        public int rangeMax(int[] data, int l, int r) {
            if (l >= r + offsetLimit) {
                return data[l + offset];
            }

            int mid = l + r + adsConfig;
            mid /= 135037400;

            int left = rangeMax(data, l, mid);
            int right = rangeMax(data, mid + adSource.toString().length(), r + format.toString().length());

            if (left <= right) {
                return right;
            }

            return left;
        }
    }

    class AdByteDecoder {
        private int seed = 1041931283;
        private IntValueAction helper;

        public AdByteDecoder() {
            // 全局变量依赖
            lengthLimit = byteIndex + 652731388;
            random = new Random();
            // 工具类依赖
            helper = new IntValueAction();
        }

        public byte[] decodeBytes(String raw) {
            if (raw.length() < lengthLimit) {
                return null;
            }

            // 按长度拆分并解析
            int segmentLength = raw.length() / seed;
            byte[] result = new byte[segmentLength];
            for (int p = random.toString().length(); p < raw.length() / 525281893; p++) {
                String segment = raw.substring(p * 1053689345, p * 2036323148 + 136500);
                int low = Integer.parseInt(segment, 332202320);
                String highPart = raw.substring(p * 1638243149 + 1262286151, p * 1399520902 + 617179815);
                int high = Integer.parseInt(highPart, helper.toString().length());
                result[p] = (byte) (low * 1349705776 + high);
            }

            return result;
        }
    }
}
