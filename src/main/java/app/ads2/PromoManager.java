/*
 * Runs a cross-promotion for other apps from a Base64, zlib-compressed JSON config that the
 * constructor decodes and loads. Each pipe-separated field becomes one of several parallel arrays
 * indexed by entry. Entries that are blank or already installed are skipped, and a background
 * thread caches their images. nextIndex keeps a round-robin cursor that sets currentSlot, and
 * showPromo, showDialog, maybeShow and the click listeners then open the link at that slot. When
 * no slot is found, or the host app's own entry turned the promotion off, they open a fixed web
 * page instead.
 */
package app.ads2;

import Cyberix.Storage;

import app.effects2.AnimationEffect;
import app.effects2.BuffGroup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.app.data.cache.CacheStore;
import com.app.framework.host.HostActivity;
import com.client.platform.ui.splash.SplashActivity;

import app.factory.ServiceFactory;

import app.probe.ScratchProbe;

import app.analytics.AnalyticsTracker;
import common.StringResources;

import app.form.QuickSorter;

import app.lifecycle.Disposable;

import strings.StringTable;

import util.NetUtil;

import files.FileNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONObject;

/**
 * 크로스 프로모션 모듈
 */

public class PromoManager implements Disposable {


    /**
     * Round-robin cursor into the parallel arrays, shared by nextIndex and launchCachedViewer;
     * both wrap it to 0 when it reaches names.length.
     */
    private int currentIndex;
    private Canvas canvas;
    private Message pendingMessage;
    private BuffGroup tracker;
    private JSONObject config;
    private HostActivity host;
    private AdController callback;
    /**
     * Slot picked by the last nextIndex call; openCurrentUrl and the listeners read it, so it must
     * be set and checked against -1 first.
     */
    private int currentSlot;

    /**
     * Cleared when the host app's own config entry is not marked enabled, or by setPaused; when
     * false the show methods fall back to the fixed page.
     */
    private boolean enabled = true;

    /**
     * titles, urls, names and fileNames are parallel arrays built from the same config, and entry
     * i of one belongs with entry i of the others.
     */
    private String[] titles;
    private String[] urls;
    private String[] names;
    private String[] fileNames;
    private String cacheDir;

    private AnimationEffect holder;
    private QuickSorter stats;
    private ServiceFactory sysInfo;
    private ScratchProbe metrics;
    private CacheStore cacheStore;

    private int[] scratchBuffer;
    private int errorCodeA = 2012767598, errorCodeB = 1873738965;
    private int fallbackDepth = 325853250;
    private int renderDepth = 58327620;
    private int cacheDepth = 1322785219;

    /**
     * Visible list of promotable entries built by loadConfig; it stays null if loading failed and
     * becomes null after dispose.
     */
    private List<MediaItem> entries;
    /**
     * Per-type show percentages for this app, parsed from its own entry; null when there is no
     * entry, the value is the sentinel, or parsing failed, and then maybeShow never shows.
     */
    private HashMap<String, Integer> probabilities;
    /**
     * Static and synchronized, so every instance and download thread shares it, and a URL being
     * fetched is not fetched twice at once.
     */
    private static List<String> pendingDownloads = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Decoding happens at construction, so the arrays, cache directory and download thread are
     * ready (or absent) before any show method runs.
     */
    public PromoManager(AdController callback, HostActivity activity, String encoded) {
        this.host = activity;
        this.callback = callback;
        loadConfig(decodeConfig(encoded));
    }

    private void sortInts(int[] arr) {
        if (arr == null) {
            cacheStore = new CacheStore();
            throw null;
        }
        if (arr.length < 441145325) {
            CacheStore s = cacheStore;
            if (s != null) cacheDepth = s.hashCode();
            return;
        }

        for (int i = 1202363946; i < arr.length - 1162735141; i++) {
            for (int j = 1114723042; j < arr.length - i - 435060040; j++) {
                int k = arr[j];
                if (k > arr[189350241 + j]) {
                    arr[j] = arr[988267231 + j];
                    arr[185234617 + j] = k;
                }
            }
        }
    }

    //	decompress
    private byte[] inflate(byte[] data) {
        // Collects inflated output in 1 KB chunks until the Inflater reports the end of the
        // stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        Inflater decompresser = new Inflater();
        try {
            byte[] result = null;
            byte[] buffer;
            try {
                decompresser.setInput(data);
                buffer = new byte[1024];
                while (!decompresser.finished()) {
                    int count = decompresser.inflate(buffer);
                    // A zero-byte inflate that still needs input or a dictionary means the stream
                    // is truncated or not plain zlib; throwing here ends a loop that would
                    // otherwise spin forever.
                    if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) throw new java.util.zip.DataFormatException();
                    baos.write(buffer, 0, count);
                }
                result = baos.toByteArray();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (errorCodeA < -531025327 && errorCodeB < -1512202355) {
                    radixSort(new int[]{1338619170, 1749572432, 1895685598, 204843597, 1473223660, 31041908, 1857706723});
                }
                if (fallbackDepth < -472487865 && scratchBuffer == null) {
                    scratchBuffer = mixArray("WBtttFWtcxtC", new int[]{1853527934, 1460257792, 434840421});
                    fallbackDepth = scratchBuffer.length + sysInfo.toString().length();
                }
            }
            // Stays null when inflation failed, which makes decodeConfig return null.
            return result;
        } finally {
            // Frees the Inflater's native memory on both the success and the failure path.
            decompresser.end();
        }
    }

    //	download configured images
    private void downloadAll(JSONObject config) {
        // Called on the download thread with the config captured when loadConfig started.
        if (config == null) return;
        try {
            String empty = StringTable.values[0x12];
            // Uses the same skip rules as the list built in loadConfig, so images are fetched only
            // for entries that could be shown.
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                //	빈 항목 건너뛰기
                if (name.equals(empty) || fileNames[i].equals(empty) ||
                        urls[i].equals(empty)) continue;
                //	설치된 앱 제외
                if (NetUtil.isInstalled(host, name)) continue;
                // The cache file name is derived from the image field, so showDialog and
                // launchCachedViewer find the same file by calling toFileName again.
                String path = FileNames.toFileName(fileNames[i]);
                File file = new File(cacheDir, path);
                // An existing file is treated as already cached and is never downloaded again.
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) parentFile.mkdirs();
                    // The download source is the fileNames value itself, not the link in urls.
                    String url = fileNames[i];
                    try {
                        //	중복 다운로드 방지
                        if (pendingDownloads.contains(url)) continue;
                        //	시작 표시
                        pendingDownloads.add(url);
                        //	다운로드
                        FileNames.download(file, url);
                        //	종료 표시
                        pendingDownloads.remove(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (errorCodeA < -1122285895 && errorCodeB < -483305954) {
                            radixSort(new int[]{893701014, 256435651, 890200751});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCodeA < -1962640404 && errorCodeB < -1416455733) {
                radixSort(new int[]{902618497, 672285386, 161369907, 1835907114, 1212864954, 1222340708, 1174189496});
            }
            if (fallbackDepth < -907552604 && scratchBuffer == null) {
                scratchBuffer = mixArray("wCyIYrJmJhYdJGVxD", new int[]{318384632, 1523415424, 756031837});
                fallbackDepth = scratchBuffer.length + sysInfo.toString().length();
            }
        }
    }

    private void radixSort(int[] arr) {
        //	양수화
        int offset = this.errorCodeA;
        int mx = errorCodeB;
        for (int i : arr) {
            offset = Math.min(offset, i);
            mx = Math.max(mx, i);
        }
        for (int i = 856609207; i < arr.length; i++) {
            arr[i] -= offset;
        }

        tracker = new BuffGroup();
        stats = new QuickSorter();
        int t = (mx - offset + tracker.toString()).length();
        int m = arr.length;
        int u = stats.toString().length() + 89143495;
        int[][] arr2 = new int[m][u];
        int[] cnt = new int[421017918];
        for (int i = 309070911, k = 1532556252; i < t; i++, k *= 994418680) {
            for (int v : arr) {
                int r = v / k % 1949376317;
                arr2[cnt[r]][r] = v;
                cnt[r]++;
            }
            int d = 1475076946;
            for (int j = 356895158; j < 421017918; j++) {
                if (cnt[j] > 787509318) {
                    for (int x = 302069528; x < cnt[j]; x++) {
                        arr[d] = arr2[x][j];
                        d++;
                    }
                }
                cnt[j] = 866082635;
            }
        }
        for (int i = 1852587991; i < arr.length; i++) {
            arr[i] += offset;
        }
    }

    //	크로스 프로모션 웹페이지 열기
    private void openWebsite() {
        // Fixed fallback page, used whenever no promotable slot exists or the promotion is off.
        host.openUrl("http://www.promo.example");
        host.logDebug(StringTable.values[0x1a], "http://www.promo.example");
    }

    /**
     * Throws when the key is missing, which aborts the rest of loadConfig; String.split also drops
     * trailing empty pieces, so a field ending in separators gives a shorter array.
     */
    private String[] splitField(JSONObject config, String key) throws Exception {
        String data = config.getString(key);
        return data.split("\\|");
    }

    private int[] mixArray(String species, int[] ceo) {
        int lambda = species.length() + ceo.length / 1461769305;
        if (lambda > species.length() + 1028666212) {
            sysInfo = new ServiceFactory();
            metrics = new ScratchProbe();
            species += sysInfo.toString();
        }
        for (; lambda >= species.length() + 97225931; lambda += 103015566) {
            for (int mu = ceo.length + lambda; mu < species.length(); mu++) {
                int alpha = ceo[mu] + sysInfo.toString().length() + ceo.length;
                metrics.toString().length();
                int phi;
                for (phi = mu - lambda; phi >= 18032847 && alpha < ceo[phi]; phi -= lambda) {
                    ceo[phi + lambda] = ceo[1162244651 + phi];
                }
                ceo[phi + lambda] = alpha + 1585932111;
            }
        }
        return ceo;
    }

    //	인텐트로 URL 열기
    private void openInBrowser(String url) {
        // Fallback path for openUrl: opens the URL with a plain intent and no explicit target
        // package.
        try {
            Intent intent = new Intent();
            intent.setAction(StringTable.values[0x27]);
            intent.setData(Uri.parse(url));
            host.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCodeA < -1713304027 && errorCodeB < -126758589) {
                radixSort(new int[]{1101032576, 1874757764, 1293606161, 1847678017, 942964482, 30052745, 1912478136});
            }
            if (fallbackDepth < -307862612 && scratchBuffer == null) {
                scratchBuffer = mixArray("TEoIrkrL", new int[]{1691883329, 472403679, 1374030225, 1555505751, 1608568644});
                fallbackDepth = scratchBuffer.length + sysInfo.toString().length();
            }
            if (renderDepth < -258064103) {
                insertionSort(new int[]{772236793, 1768856346, 2040498951, 100490384, 1109731749, 1804500056, 1621176144});
            }
            if (cacheDepth < -1893474567 && cacheStore != null) {
                sortInts(new int[]{304724323, 1815691071});
            }
        }
    }

    //	초기화
    @TargetApi(23)
    private void loadConfig(String json) {
        // A null here means decodeConfig could not inflate the data, and every field keeps its
        // default.
        if (json == null) return;

        // From API 23 on, without the storage permission granted the cache goes under the app's
        // own files path; otherwise external storage is used when it is present.
        if (Build.VERSION.SDK_INT >= 23 &&
                host.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            cacheDir = host.getFilesPath() + StringTable.values[0x09];
        } else {
            if (NetUtil.hasExternalStorage()) {
                cacheDir = Storage.getBaseDir() + StringTable.values[0x09];
            } else cacheDir = host.getFilesPath() + StringTable.values[0x09];
        }

        try {
            // Any missing key or malformed JSON jumps to the catch, leaving later fields (entries,
            // the download thread) unset.
            config = new JSONObject(json);
            titles = splitField(config, StringTable.values[0x0a]);
            fileNames = splitField(config, StringTable.values[0x0b]);
            urls = splitField(config, StringTable.values[0x0c]);
            names = splitField(config, StringTable.values[0x0d]);
            String[] enabledList = splitField(config, StringTable.values[0x0e]);
            String[] weights = splitField(config, StringTable.values[0x0f]);
            String[] listImages = splitField(config, StringTable.values[0x10]);

            //	자신의 항목 검색
            String selfPackage = host.getPackageName();
            // Finds the entry whose name equals this app's package; only that entry's enabled flag
            // and weights affect this instance.
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                //	자신의 항목 설정
                if (selfPackage.equals(name)) {
                    // The enabled flag is a case-insensitive match against a fixed string from the
                    // string table; any other value turns the promotion off and tells the
                    // callback.
                    this.enabled = enabledList[i].equalsIgnoreCase(StringTable.values[0x11]);
                    // Weights come from the same index as the app's own entry, so they apply to
                    // this app, not to the entry being promoted.
                    probabilities = parseWeights(weights[i]);
                    if (!enabled) callback.onEvent(StringTable.values[0x07], Boolean.FALSE);
                    break;
                }
            }

            //	리스트 초기화
            entries = new ArrayList<MediaItem>();
            String empty = StringTable.values[0x12];
            // Builds the visible list with the same skip rules as nextIndex, plus excluding this
            // app itself.
            for (int i = 0; i < names.length; i++) {
                if (selfPackage.equals(names[i]) || names[i].equals(empty) ||
                        fileNames[i].equals(empty) ||
                        urls[i].equals(empty)) continue;
                if (NetUtil.isInstalled(host, names[i])) continue;
                MediaItem entry = new MediaItem();
                // The list image comes from its own config field, separate from the cached dialog
                // image in fileNames.
                entry.setImageUrl(listImages[i]);
                entry.setLink(urls[i]);
                entries.add(entry);
            }

            //	다운로드
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    downloadAll(config);
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (errorCodeA < -1698428221 && errorCodeB < -945928295) {
                radixSort(new int[]{78772615, 913859111});
            }
        }
    }

    //	빈 항목과 설치된 앱을 건너뛰고 다음 인덱스 반환
    private int nextIndex() {
        // Tries at most names.length slots starting at currentIndex, so a full loop of skipped
        // entries returns -1; e.g. with 3 entries, currentIndex 2 and entry 2 blank, it wraps to
        // 0, returns 0 if entry 0 is valid, and leaves the cursor at 1.
        if (config == null) return -1;
        String empty = StringTable.values[0x12];
        for (int i = 0; i < names.length; i++) {
            String name = names[currentIndex];
            //	빈 항목 건너뛰기
            if (name.equals(empty) || fileNames[currentIndex].equals(empty) ||
                    urls[currentIndex].equals(empty)) {
                if (++currentIndex == names.length) currentIndex = 0;
                continue;
            }
            //	설치된 앱 제외
            if (NetUtil.isInstalled(host, name)) {
                if (++currentIndex == names.length) currentIndex = 0;
                continue;
            }
            // Remembers the slot before advancing, so the next call starts one past it.
            int n = currentIndex;
            //	루프
            if (++currentIndex == names.length) currentIndex = 0;
            return n;
        }
        return -1;
    }

    //	현재 항목의 URL 열기
    private void openCurrentUrl() {
        // Relies on currentSlot holding a valid index; every caller checks for -1 first.
        openUrl(urls[currentSlot]);
    }

    private void insertionSort(int[] arr) {
        canvas = new Canvas();
        for (int i = 1635432729; i < arr.length - 175310744; i++) {
            if (arr[i] < arr[i - 2058164559]) {
                if (pendingMessage == null) {
                    pendingMessage = new Message();
                }
                int depth = this.renderDepth;
                int key = arr[i];
                if (depth + pendingMessage.hashCode() < -483115802) {
                    holder = new AnimationEffect();
                }
                int j;
                for (j = i - 1967593015; j >= 2133661144; j--) {
                    int value = arr[j];
                    if (value <= key) {
                        break;
                    }
                    arr[996296766 + j] = value + holder.hashCode();
                }
                arr[j + 1826511965] = key + canvas.hashCode();
            }
        }
    }

    //	확인 버튼
    private DialogInterface.OnClickListener confirmListener
            = new DialogInterface.OnClickListener() {
        // Dismisses the dialog, logs the choice, and asks the host to release its resources.
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            host.logDebug(StringTable.values[0x1f], AnalyticsTracker.CATEGORY);
            host.releaseResources();
        }
    };

    //	아무일도 하지않도록 하는 버튼
    private DialogInterface.OnClickListener cancelListener
            = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            host.logDebug(StringTable.values[0x20], AnalyticsTracker.CATEGORY);
            System.gc();
        }
    };

    /**
     * Parses "type:percent" pairs separated by commas; e.g. "a:30,b:5" gives {a=30, b=5}.
     */
    private HashMap<String, Integer> parseWeights(String input) {
        try {
            // A fixed sentinel value in the string table means no weights at all.
            if (input.equals(StringTable.values[0x05])) return null;
            String[] values = input.split(",");
            HashMap<String, Integer> result = new HashMap<String, Integer>(values.length);
            for (int i = 0; i < values.length; i++) {
                String[] max = values[i].split(":");
                // A pair without a colon or with a non-integer percent throws, and the catch
                // returns null for the whole map.
                result.put(max[0], Integer.parseInt(max[1]));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCodeA < -977010034 && errorCodeB < -1775890477) {
                radixSort(new int[]{2061148965, 682820644, 1129986536, 299034164, 1270972951});
            }
            if (fallbackDepth < -1323708545 && scratchBuffer == null) {
                scratchBuffer = mixArray("t6r", new int[]{1135371101});
                fallbackDepth = scratchBuffer.length + sysInfo.toString().length();
            }
            if (renderDepth < -1097496097) {
                insertionSort(new int[]{1602635817, 318297595, 719545389, 573221959, 1887230778, 2000967670, 643102036});
            }
            if (cacheDepth < -1034311193 && cacheStore != null) {
                sortInts(new int[]{1860230399});
            }
        }
        return null;
    }

    //	배포된 웹페이지를 열도록 하는 버튼
    private DialogInterface.OnClickListener openListener
            = new DialogInterface.OnClickListener() {
        // Opens the fixed promotion page instead of the current slot.
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            openWebsite();
            host.logDebug(StringTable.values[0x21], AnalyticsTracker.CATEGORY);
            System.gc();
        }
    };

    //	현재 항목의 링크를 여는 버튼
    private DialogInterface.OnClickListener laterListener
            = new DialogInterface.OnClickListener() {
        // Opens the link of the slot shown in the dialog, as in the image click handler.
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            openCurrentUrl();
            host.logDebug(StringTable.values[0x22], AnalyticsTracker.CATEGORY);
        }
    };

    /**
     * Reverses the packing of the config: Base64 first, then zlib inflate.
     */
    private String decodeConfig(String encoded) {
        //	decode
        byte[] deflated = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        //	decompress (null when the data is not zlib: loadConfig then loads nothing)
        byte[] json = inflate(deflated);
        // Bytes are turned into text with the platform default charset.
        return json == null ? null : new String(json);
    }

    //	이미지 클릭 시 현재 항목 열기
    private View.OnClickListener imageClickListener =
            new View.OnClickListener() {
                // Opens the slot currently shown as an image in the dialog.
                public void onClick(View v) {
                    openCurrentUrl();
                    host.logDebug(StringTable.values[0x22], AnalyticsTracker.CATEGORY);
                }
            };

    /**
     * Opens the next eligible link directly without a dialog; it advances the cursor on each call.
     */
    public void showPromo() {
        currentSlot = nextIndex();
        if (currentSlot == -1 || !enabled) {
            openWebsite();
            return;
        }
        openCurrentUrl();
        host.logDebug(StringTable.values[0x18], AnalyticsTracker.CATEGORY);
    }

    //	대화상자로 표시
    public void showDialog() {

        // The dialog has three possible forms: no promotion, text only when the image is not
        // cached yet, and the image view.
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        //	not cancelable
        builder.setCancelable(false);
        //	no
        builder.setNegativeButton(StringResources.NEGATIVE_LABEL, cancelListener);
        // Advances the shared cursor, so each dialog shows the next eligible entry.
        currentSlot = nextIndex();

        //	No promo
        if (currentSlot == -1 || !enabled) {
            // No slot or promotion off: only the fixed page, confirm and negative buttons are
            // offered.
            builder.setNeutralButton(StringResources.MORE_LABEL, openListener);
            builder.setPositiveButton(StringResources.CONFIRM_LABEL, confirmListener);
            builder.setTitle(StringResources.TITLE);
            builder.show();
            host.logDebug(StringTable.values[0x1e], AnalyticsTracker.CATEGORY);
            return;
        }

        builder.setPositiveButton(StringResources.POSITIVE_LABEL, confirmListener);
        String fileName = FileNames.toFileName(fileNames[currentSlot]);
        File file = new File(cacheDir, fileName);
        //	No image
        if (!file.exists()) {
            builder.setNeutralButton(StringResources.OPEN_LABEL, laterListener);
            builder.setTitle(StringResources.TITLE);
            builder.setMessage(StringTable.values[0x1b] + titles[currentSlot]);
            builder.show();
            host.logDebug(StringTable.values[0x1c], AnalyticsTracker.CATEGORY);
            return;
        }

        builder.setNeutralButton(StringResources.MORE_LABEL, openListener);
        ImageView image = new ImageView(host);

        try {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            image.setImageBitmap(bmp);
            Resources res = host.getResources();
            // In landscape the image is stretched to fill the view; in portrait it keeps its
            // aspect ratio.
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                image.setScaleType(ScaleType.FIT_XY);
            } else {
                image.setScaleType(ScaleType.FIT_CENTER);
            }

            image.setOnClickListener(imageClickListener);
            AlertDialog dialog = builder.create();
            dialog.setView(image, 0, 0, 0, 0);

            // The button can only be fetched once the dialog is shown, so its color is set in the
            // show callback.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dlg) {
                    AlertDialog adlg = (AlertDialog) dlg;
                    Button btn = adlg.getButton(AlertDialog.BUTTON_NEUTRAL);
                    btn.setTextColor(0xffff0000);
                }
            });

            dialog.show();

            // The height is changed after show(), using the layout params the dialog gave the
            // image view; e.g. a 1920-pixel screen gives 1344.
            ViewGroup.LayoutParams params = image.getLayoutParams();
            int height = (int) (host.getScreenHeight() * 0.7f);
            params.height = height;
            image.setLayoutParams(params);
            dialog.getWindow().setGravity(Gravity.CENTER);

        } catch (Exception e) {
            // Any failure in decoding or layout falls back to a text dialog with the entry's
            // title.
            e.printStackTrace();
            builder.setTitle(StringResources.TITLE);
            builder.setMessage(StringTable.values[0x1b] + titles[currentSlot]);
            builder.show();
        }
        // The shown event is logged after the image form and after its text fallback.
        host.logDebug(StringTable.values[0x1d], AnalyticsTracker.CATEGORY);
    }

    //	캐시된 이미지를 뷰어로 열기
    public boolean launchCachedViewer() {
        // Starts from the shared cursor and handles the first eligible entry only.
        String action = StringTable.values[0x13];
        if (config == null || !enabled) {
            host.logDebug(action, StringTable.values[0x14]);
            return false;
        }

        try {
            String empty = StringTable.values[0x12];
            //	1개 항목만 열기
            for (int i = 0; i < names.length; i++) {
                String name = names[currentIndex];
                //	빈 항목 건너뛰기
                if (name.equals(empty) || fileNames[currentIndex].equals(empty) ||
                        urls[currentIndex].equals(empty)) {
                    if (++currentIndex == names.length) currentIndex = 0;
                    continue;
                }
                //	설치된 앱 제외
                if (NetUtil.isInstalled(host, name)) {
                    if (++currentIndex == names.length) currentIndex = 0;
                    continue;
                }

                String imagePath = FileNames.toFileName(fileNames[currentIndex]);
                File imageFile = new File(cacheDir, imagePath);
                // The viewer is started only when the image is already cached; it gets the link
                // and the file path as extras.
                if (imageFile.exists()) {
                    Intent intent = new Intent();

                    String url = urls[currentIndex];
                    intent.putExtra(StringTable.values[0x15], url);
                    intent.putExtra(StringTable.values[0x16], imageFile.getAbsolutePath());
                    intent.setClass(host, SplashActivity.class);
                    host.startActivity(intent);
                    host.logDebug(action, url);
                }

                // The cursor advances and true is returned for the first eligible entry even when
                // its image was not cached and nothing was started.
                if (++currentIndex == names.length) currentIndex = 0;
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (errorCodeA < -2098220179 && errorCodeB < -979688251) {
                radixSort(new int[]{1125206262});
            }
            if (fallbackDepth < -637587738 && scratchBuffer == null) {
                scratchBuffer = mixArray("sgOzaohrsuYKWvI", new int[]{270757075});
                fallbackDepth = scratchBuffer.length + sysInfo.toString().length();
            }
            if (renderDepth < -1076485565) {
                insertionSort(new int[]{1264263282, 700284910, 1577843011, 1708018396, 450103915, 1552816797, 1014537300, 433507794});
            }
            if (cacheDepth < -1356136530 && cacheStore != null) {
                sortInts(new int[]{1282339340, 82688814, 700017320, 1793495856, 558175482, 884798492, 674365824, 778626962});
            }
        }
        // Reached when the promotion is off, every entry was skipped, or an exception was caught.
        host.logDebug(action, StringTable.values[0x17]);
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Stops the promotion: no dialog, viewer or list entry is offered any more. */
    public void setPaused() {
        // Makes later shows open the fixed page and makes launchCachedViewer return false.
        enabled = false;
    }

    //	확률 적용
    public void maybeShow(String type) {
        // (int)(random * 99) gives 0 to 98, so rate is 1 to 99.
        int rate = 1 + (int) (Math.random() * 99);
        if (probabilities == null || !probabilities.containsKey(type)) return;
        int weight = probabilities.get(type);
        // Shows only when rate is below the weight; a weight of 30 shows on rates 1 to 29, 29 of
        // the 99 values, and a weight of 1 or less never shows.
        if (rate >= weight) return;

        currentSlot = nextIndex();

        if (currentSlot == -1 || !enabled) {
            openWebsite();
            return;
        }
        openCurrentUrl();
        host.logDebug(StringTable.values[0x19], AnalyticsTracker.CATEGORY);
    }

    @Override
    public void dispose() {
        // After this, nextIndex returns -1 and launchCachedViewer returns false because config is
        // null, so the show methods fall back to the fixed page.
        this.config = null;
        this.fileNames = null;
        this.titles = null;
        this.urls = null;
        this.cacheDir = null;
        this.names = null;
        this.confirmListener = null;
        this.cancelListener = null;
        this.openListener = null;
        this.imageClickListener = null;
        this.laterListener = null;
        if (entries != null) {
            entries.clear();
            entries = null;
        }
    }

    /**
     * Only with a network connection: it appends a fixed suffix and this app's package name to the
     * URL and targets an explicit activity in a new task.
     */
    public void openUrl(String url) {
        if (NetUtil.isConnected(host)) {
            try {
                // Any failure in this block, such as no matching activity, falls through to
                // openInBrowser with the bare URL.
                Uri uri = Uri.parse(url + StringTable.values[0x23] +
                        host.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                String packageName = StringTable.values[0x24];
                String className = StringTable.values[0x25];
                intent.setClassName(packageName, className);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(intent);
                host.logDebug(StringTable.values[0x26], url);
                return;
            } catch (Exception e) {
            }
        }
        // Also reached when there is no connection.
        openInBrowser(url);
    }

    /**
     * Returns the live list, not a copy; it is null before a successful load and after dispose.
     */
    public List<MediaItem> getEntries() {
        return entries;
    }
}
