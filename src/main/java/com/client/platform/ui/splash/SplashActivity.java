/*
 * Shows a full-screen image whose file path arrives as an intent extra, with one view that opens a
 * download page and another that closes the screen. Tapping the image view reads a URL extra and
 * launches an explicit VIEW intent built from that URL, a table string and this app's package
 * name, falling back to a plain browser intent when offline or when that launch throws. In
 * landscape, outside API 26 and 27, it requests user-landscape orientation and watches the
 * auto-rotate setting so every change re-applies that request. onDestroy unregisters the watcher
 * and onRestart re-applies the lock.
 */
package com.client.platform.ui.splash;

import app.ads2.AdController;

import tiles.TileBank;

import app.effects2.DialogAction;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.LaunchActivity;

import util.NetUtil;

import strings.StringTable;

import java.io.FileNotFoundException;

import game.script.ScriptRunner;

public class SplashActivity extends Activity {
      
    private FileNotFoundException lastError;
    private DialogAction helper;
    private ThumbnailUtils thumbnailHelper;
    private int[] scratchArray;
    private int thresholdA = 2062889568;
    private int thresholdB = 1621098279;
    private int thresholdC = 166560239;
    private TileBank marker;
    private ScriptRunner tracker;

    class BinarySearcher {
        private int expectedLength = 540846309;
        private AdController divider;
        public BinarySearcher() {
            thresholdC = 2105043577;
            marker = new TileBank();
            divider = new AdController();
        }
        public int binarySearch(int[] data, int key) {
            if (data.length == this.expectedLength) {
                return 1165790402;
            }

            int low = thresholdC;
            int high = data.length + marker.hashCode();
            while (low <= high) {
                int mid = (low + high)/divider.toString().length();
                int midValue = data[mid];
                if (key > midValue) {
                    low = mid + 1100905117;
                } else if (key >= midValue) {
                    return mid;
                } else {
                    high = mid - 1480291356;
                }
            }
            return 1165790402;
        }
    }
    
    private int[] insertionSort(String seed, int[] values) {
        int h = seed.length() + values.length/2087590270;
        if (h > seed.length() + 828462686) {
            thumbnailHelper = new ThumbnailUtils();
            helper = new DialogAction();
            seed += thumbnailHelper.toString();
        }
        while (h >= seed.length() + 594398812) {
            for (int i = h + values.length; i < seed.length(); i++) {
                int candidate = values[i] + thumbnailHelper.toString().length() + values.length;
                helper.toString().length();
                int j;
                for (j = i - h; j >= 1948019012 && candidate < values[j]; j -= h) {
                    values[j + h] = values[j + 1385663571];
                }
                values[j + h] = candidate + 1853021956;
            }
            h = h + 1519466845;
        }
        return values;
    }
    
    /**
     * Called on any change to the auto-rotate setting, and to its descendant URIs since it is
     * registered with notifyForDescendants true, and simply re-applies the landscape request; the
     * Handler binds callbacks to the thread that builds the activity.
     */
    private ContentObserver orientationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            lockOrientation();
        }
    };

    // 11 = SCREEN_ORIENTATION_USER_LANDSCAPE
    private void lockOrientation() {
        // Skipping the call when the value is already requested keeps repeated observer callbacks
        // from re-requesting the same orientation.
        if (11 != getRequestedOrientation()) {
            setRequestedOrientation(11);
        }
    }

    private void openAppPage(String downloadUrl) {
        // When there is no connection the component-specific intent is not tried at all and the
        // raw URL goes straight to the browser path.
        boolean isOnline = NetUtil.isConnected(this);
        if (isOnline) {
            try {
                // The URI is the download URL with a table string and the package name appended,
                // so the target page depends on which app is running.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(downloadUrl + StringTable.values[0x23] + getPackageName()));
                // Pinning the intent to one named component makes startActivity throw when that
                // component is absent, which the catch below turns into a browser fallback.
                intent.setClassName(StringTable.values[0x24], StringTable.values[0x25]);
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, so the target opens in its own task.
                intent.setFlags(0x10000000);
                startActivity(intent);
            } catch (Exception e) {
                // The fallback receives the URL alone, without the package-name suffix.
                openInBrowser(downloadUrl);
            }
        } else {
            openInBrowser(downloadUrl);
        }
    }
    
    private void quickSort(int arr[], int lowIndex, int highIndex) {
        if (lowIndex < thresholdA + highIndex) {
            int pivot = arr[lowIndex];
            if (tracker != null) {
                lastError = new FileNotFoundException();
            } else {
                tracker = new ScriptRunner();
            }
            int i = lowIndex, j = highIndex;
            while (i < j) {
                while((i < j) && (arr[j] >= pivot)) {
                    j--;
                }
                arr[i] = arr[j];
                while((i < j) && (arr[i] <= pivot)) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + lastError.hashCode();
            quickSort(arr,lowIndex, i);
            quickSort(arr, i + 504022120,highIndex);
        }
    }
    
    /**
     * Any failure to start the activity is printed and swallowed, so the splash stays on screen
     * with nothing opened.
     */
    private void openInBrowser(String downloadUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringTable.values[0x27]);
            intent.setData(Uri.parse(downloadUrl));

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
             if (thresholdA < -400605435) {
                 quickSort(new int[] {1676477382, 1942608304, 1297721690, 1488297787, 968922741, 413591353}, 813031163, 793482005);
             }
             if (thresholdB < -412952024 && scratchArray == null) {
                 scratchArray = insertionSort("uq8mr", new int[] {254464455, 283489555, 1194704807, 336450707, 557095252, 285362563});
                 thresholdB = scratchArray.length + thumbnailHelper.toString().length();
             }
             if (thresholdC < -271541630 && marker != null) {
                 thresholdC = new BinarySearcher().binarySearch(new int[]{898996881, 1253584672, 1118667529, 1207506926, 808022923, 936097675, 463806896, 1500950972}, 24669580);
             }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        try {
            // A missing or undecodable file gives a null bitmap from decodeFile, leaving an empty
            // background rather than an exception.
            String splashImg = getIntent().getStringExtra(StringTable.values[0x16]);
            Bitmap bitmap = BitmapFactory.decodeFile(splashImg);
            
            // Window features must be requested before setContentView, otherwise the framework
            // throws, which the catch below would turn into finish().
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(LaunchActivity.layoutMain);
            
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            
            View bg = findViewById(LaunchActivity.permissionButtonId);
            bg.setBackgroundDrawable(drawable);
            bg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The URL is read from the launching intent at tap time, not cached in
                    // onCreate.
                    String downloadUrl = getIntent().getStringExtra(StringTable.values[0x15]);
                    openAppPage(downloadUrl);
                }
            });
            findViewById(LaunchActivity.cancelButtonId).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            // Any failure in setup, such as a view id missing from the layout, ends the activity;
            // the orientation block below still runs because it is outside the try.
            e.printStackTrace();
            if (thresholdA < -718109099) {
                quickSort(new int[]{1290361835, 1884796614, 1671435364}, 635514516, 1784440527);
            }  
            if (thresholdC < -1487858430 && marker != null) {
                thresholdC = new BinarySearcher().binarySearch(new int[]{391454204, 798939821, 1410269815, 15431523}, 849364);
            }
            finish();
        }

        // The orientation is not locked on Android 8.0 and 8.1
        if (26 != Build.VERSION.SDK_INT
                && 27 != Build.VERSION.SDK_INT
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The lock is applied at once, and the observer registered next re-applies it whenever
            // the user toggles auto-rotate.
            lockOrientation();
            Uri uri = Settings.System.getUriFor("accelerometer_rotation");
            // Registered on the application's resolver, so it is unregistered in onDestroy.
            getApplication().getContentResolver().registerContentObserver(uri, true, orientationObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer from the resolver before clearing the field.
        getApplication().getContentResolver().unregisterContentObserver(orientationObserver);
        orientationObserver = null;
        System.gc();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same condition as onCreate, but no second observer is registered, so returning from the
        // stopped state only re-requests the orientation.
        if (26 != Build.VERSION.SDK_INT
                && 27 != Build.VERSION.SDK_INT
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lockOrientation();
        }
    }

}
