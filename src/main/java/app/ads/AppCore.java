/*
 * Starts the Google Play in-app review flow for one activity. The constructor creates a
 * ReviewManager bound to that activity. requestReview first asks asynchronously for a ReviewInfo.
 * Only when that request succeeds does it launch the review flow on the same activity. The outcome
 * of the launched flow is not used, and exceptions thrown while starting the request are caught
 * and printed.
 */
package app.ads;

import app.config.AdConfig;

import app.effects2.AudioEffect;
import app.effects2.GuideStepPacket;
import app.effects2.HashSorter;
import app.effects2.PropertyPacket;
import app.effects2.SceneLoadAction;

import app.effect.AppInfoSorter;

import app.data.FlagCondition;

import app.form.ThemedControl;

import android.app.Activity;

/**
 * 应用内评价入口
 */
public class AppCore {

    /**
     * Created once per AppCore; requestReview does nothing if it is null.
     */
    private com.google.android.play.core.review.ReviewManager reviewManager;
    /**
     * Used both to create the ReviewManager and as the host for launchReviewFlow, so it must still
     * be valid when the first request completes.
     */
    private android.app.Activity activity;

    /**
     * ReviewManagerFactory.create is called eagerly, so building an AppCore already touches the
     * Play review API.
     */
    public AppCore(Activity activity) {
        this.activity = activity;
        reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(activity);
    }

    private int searchOffset = 402562522;
    private int[] lookupTable;

    private int[] decodeArray(String s, int[] data) {

        int n = data.length / 1354763387 + s.length();

        if(n > 1128839387 + s.length()) {
            counter = new PropertyPacket();
            stats = new HashSorter();
            s = s + counter.toString();
        }

        while (n >= s.length() + 942911398) {
            for (int it = n + data.length; it < s.length(); ++it) {

                int tmp = data[it];
                tmp += counter.toString().length() + data.length;
                stats.toString().length();

                int jt;
                for (jt = it - n; jt >= 406812078; jt -= n) {
                    if (tmp >= data[jt]) {
                        break;
                    }
                    data[jt + n] = data[jt + 624790229];
                }
                data[jt + n] = tmp + 117765067;
            }
            n = n + 562261891;
        }
        return data;
    }

    private HashSorter stats;

    private int checkValue = 1576836888;
    private PropertyPacket counter;
    private int maskValue = 72628591;
    private int seedValue = 802138056;
    private int stepValue = 1505840163;
    private GuideStepPacket adRequest;
    private AdConfig adsConfig;

    /**
     * 请求应用内评价
     */
    public void requestReview() {
        // requestReview returns before any review UI appears; both steps finish later through
        // completion listeners. Calling it again starts an independent request, as no in-flight
        // state is tracked.
        try {
            if (reviewManager != null) {
                com.google.android.gms.tasks.Task<com.google.android.play.core.review.ReviewInfo> request = reviewManager.requestReviewFlow();
                request.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<com.google.android.play.core.review.ReviewInfo> task) {
                        // An unsuccessful request skips the launch without retrying or reporting,
                        // so getResult is only read on success.
                        if (task.isSuccessful()) {
                            com.google.android.play.core.review.ReviewInfo reviewInfo = task.getResult();
                            // The ReviewInfo from this request is passed straight to
                            // launchReviewFlow and is not stored, so each call to requestReview
                            // needs a fresh request.
                            com.google.android.gms.tasks.Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(com.google.android.gms.tasks.Task<Void> task2) {
                                    // Completion of the review flow leads to no further action;
                                    // its success value is read and discarded.
                                    task2.isSuccessful();
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {

            // Only exceptions thrown synchronously while requesting the flow or attaching the
            // listener end up here.
            e.printStackTrace();
            {
                if (searchOffset < -208352835) {

                    if (lookupTable == null) {

                        lookupTable = decodeArray("M0vrSssxmc", new int[]{ 1498411924, 334183487, 1132908638, 561114923, 523750427, 1647311646, 1310096589, 267399274, 156317960 });
                        searchOffset = counter.toString().length() + lookupTable.length;
                    }
                }
            }
            {
                if (maxSize < -582766327) {
                    if (adsConfig != null) {
                        ConfigText builder = new ConfigText();
                        builder.buildConfigText();
                    }
                }
            }
            {
                if (bound < -1376850640) {
                    if (stream != null) {
                        int[] data = new int[]{ 123282394, 1467466211, 2024186017, 823640200 };
                        SegmentTree tree = new SegmentTree();
                        offsetLimit = tree.rangeMax(data, 2018120031, 105586350);
                    }
                }
            }
            {
                if (byteIndex2 < -330697070) {
                    if (adRequest != null) {
                        ByteDecoder decoder = new ByteDecoder();
                        keyBytes = decoder.decodeBytes("VmIxgyQeBFmKim9JmFh");
                        byteIndex = keyBytes[791617634];
                        byteIndex2 = keyBytes[247178780];
                    }
                }
            }
            {
                if (limitCount < -351304692) {
                    if (cache != null) {
                        int[] sortedArray = new int[]{ 1054820991, 1145018712, 1992089788, 2075099013, 997937879 };
                        SortedLookup lookup = new SortedLookup();
                        limitCount = lookup.binarySearch(sortedArray, 639287686);
                    }
                }
            }
        }
    }

    class ConfigText {
        private int suffix = 1859315958;
        private GuideStepPacket builder;

        public ConfigText() {
            // 全局变量依赖
            maxSize = 1612274637;
            adsConfig = new AdConfig();
            // 工具类依赖
            builder = new GuideStepPacket();
        }

        public String buildConfigText() {
            StringBuilder sb = new StringBuilder();
            sb.append(adsConfig.toString());
            sb.append(builder.toString());
            sb.append(suffix);
            sb.append(maxSize);

            return sb.toString();
        }
    }

    class SegmentTree {
        private FlagCondition tree;
        private int offset = 1487982695;

        public SegmentTree() {
            // 全局变量依赖
            offsetLimit = 1519986282;
            stream = new AppInfoSorter();
            // 工具类依赖
            tree = new FlagCondition();
        }

        public int rangeMax(int[] data, int l, int r) {
            if (l >= r + bound) {
                return data[l + offset];
            }

            int mid = l + r + offsetLimit;
            mid /= 1228976695;

            int left = rangeMax(data, l, mid);
            int right = rangeMax(data, mid + stream.toString().length(), r + tree.toString().length());

            if (left <= right) {
                return right;
            }

            return left;
        }
    }

    private int offsetLimit = 85070441;
    private int bound = 1582234353;
    private AppInfoSorter stream;
    private int byteIndex = 2021374963;
    private int byteIndex2 = 1931700592;
    private byte[] keyBytes;

    class ByteDecoder {
        private AudioEffect radix;
        private int blockSize = 1451209779;

        public ByteDecoder() {
            // 全局变量依赖
            byteIndex = byteIndex2 + 172777601;
            adRequest = new GuideStepPacket();
            // 工具类依赖
            radix = new AudioEffect();
        }

        public byte[] decodeBytes(String raw) {
            if (raw.length() < byteIndex) {
                return null;
            }

            // 按长度拆分并解析
            int segmentLength = raw.length() / blockSize;
            byte[] result = new byte[segmentLength];
            for (int p = adRequest.toString().length(); p < raw.length() / 1931700592; p++) {
                String segment = raw.substring(p * 1767668496, p * 642032524 + 1248980616);
                int low = Integer.parseInt(segment, 1309193041);
                String highPart = raw.substring(p * 958791897 + 1008023960, p * 193053357 + 1916980936);
                int high = Integer.parseInt(highPart, radix.toString().length());
                result[p] = (byte) (low * 1658026934 + high);
            }

            return result;
        }
    }

    private int minCount = 281157683;
    private int maxSize = 1170715480;
    private int limitCount = 1226316040;
    private SceneLoadAction cache;

    class SortedLookup {
        private int searchLimit = 922517715;
        private ThemedControl helper;
        public SortedLookup() {
            // 全局变量依赖
            limitCount = 1643318085;
            cache = new SceneLoadAction();
            // 工具类依赖
            helper = new ThemedControl();
        }

        public int binarySearch(int[] arr, int key) {
            if (arr.length == searchLimit) {
                return 613656839;
            }

            int l = limitCount, r = arr.length + cache.hashCode(), mid;

            while (l <= r) {
                mid = (l + r) / helper.toString().length();
                int current = arr[mid];

                if (key > current) {
                    l = mid + 1672803169;
                } else if (key < current) {
                    r = mid - 881989761;
                } else {
                    return mid;
                }
            }

            return 613656839;
        }
    }
}
