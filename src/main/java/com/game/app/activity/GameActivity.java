/*
 * Base libGDX activity that a concrete game subclasses. It builds a full-screen window that keeps
 * the screen on, starts logging, bootstrap and storage, reads a screen header to choose portrait
 * or landscape and build the GameRenderer, and hands that renderer to libGDX as the content view.
 * The abstract input, drawing and key methods, along with many default no-op or fixed-value hooks,
 * form the interface the game side calls into. A landscape lock is applied through
 * updateOrientation, from onCreate, from onRestart and from a settings observer. Teardown goes
 * through releaseResources, which onExit and onDisposed both use, and onDestroy ends the whole
 * process.
 */
package com.game.app.activity;

import runtime.Bootstrap;
import Cyberix.Storage;
import Cyberix.Renderer;
import Cyberix.SensorListener;
import Cyberix.SensorListener2;
import runtime.Logger;
import app.sensor.TintListener;
import app.callback.HostCallback;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;

import app.ads.AdCallback;

import callbacks.LoadCallback;
import callbacks.ResultCallback;

import config.AppConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import overlay.OverlayView;

import app.ui2.GameRenderer;

import scene.InputListener;

import game.scene.PostFxScene;

@TargetApi(5) 
public abstract class GameActivity extends AndroidApplication {
	/**
	 * Created in initWindow, then disposed and cleared in releaseResources.
	 */
	private OverlayView overlay; 
	/**
	 * Built by loadScreemInfo from the screen header; setInputListener and setOverlay dereference
	 * it without a check, so they must come after initWindow.
	 */
	private GameRenderer renderer; 
	private PostFxScene inputListener;
	/**
	 * The exit callback the script registers; onDisposed hands it the result instead of asking.
	 */
	private ResultCallback listener;
	private SensorListener2 sensorListener;
	/**
	 * These defaults hold only until initWindow replaces them with the device locale.
	 */
	private String language = "zh_CN";
	private String country = "CN";
    /**
     * Both stay 0 until setScreenSize is called; nothing else here writes them.
     */
    private int screenWidth;
    private int screenHeight;
	
	
	/**
	 * Registered in onCreate on the accelerometer_rotation setting, so toggling auto-rotate
	 * reapplies updateOrientation; the Handler binds to the looper of the thread that constructs
	 * the activity.
	 */
	private ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			updateOrientation();
		}
	};
	
	/**
	 * getPlatform maps only Android, desktop (as PC) and iOS; Web is never returned by the code
	 * here.
	 */
	public static enum Platform {
		PC,
		Android,
		IOS,
		Web,
		Unknown	
	}	
	
	
	public final int getScreenWidth(){
		return screenWidth;
	}
	
	public final int getScreenHeight(){
		return screenHeight;
	}
	
	
	@SuppressLint("NewApi")
	private void setupFullscreen(){
		try {
			final View decorView = getWindow().getDecorView();
			final int apiLevel = Build.VERSION.SDK_INT;
			// Levels 12 to 18 get a single flag value, 19 and up hide the navigation and status
			// bars in sticky immersive mode, and 11 and below are left as they are.
			if (apiLevel > 11 && apiLevel < 19) {
				decorView.setSystemUiVisibility(8);
			} else if (apiLevel >= 19) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	abstract public void initGame();
	
	public void setCurrentDisplay(View view) {
		setContentView(view);
	}
	
	/**
	 * initGame runs during construction, so it sees no window, renderer or locale yet; those come
	 * later, from onCreate.
	 */
	public GameActivity() {		
		super();
		initGame();
	}
	
	/**
	 * The post-effect scene registers itself here when the engine creates it; the renderer updates
	 * it every frame from then on and resumes it with the app.
	 */
	public void setInputListener(PostFxScene inputListener) {
		this.inputListener = inputListener;
		// The renderer must already exist here, since it is dereferenced without a check.
		renderer.setScene(inputListener);
	}

	public PostFxScene getInputListener() {
		return inputListener;
	}
	
	private void loadScreemInfo(){
		try {
			// The header is read as two shorts (width, height), a long timestamp and a byte filter
			// id, in that order; reading them in any other order would misread the stream.
			DataInputStream dis = new DataInputStream(Storage.openResourceStream(Storage.literals[0]));
			short width = dis.readShort();
			short height = dis.readShort();
			Storage.setTimestamp(dis.readLong());
			// The display filter id follows the timestamp; GameRenderer hands it to GlCanvas.setFilter.
			byte filterId = dis.readByte();
			dis.close();
			// A width not larger than the height picks portrait: 720x1280 or 800x800 gives
			// portrait, 1280x720 gives landscape.
			setRequestedOrientation(width <= height ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			renderer = new GameRenderer(this, width, height, filterId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void saveFile(String filePath, String fileName, byte[] fileData) {
		try {
			// The root and filePath are joined with no separator added, so any needed separator
			// has to be in filePath; File joins the folder and the file name.
			String path = getRootDir() + filePath;
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(path, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Any existing content is overwritten, not appended.
			FileOutputStream os = new FileOutputStream(file);
			os.write(fileData);
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//写文件到本地路径
	public final byte[] cacheFile(String url, String resName) {
		try {
			// Copies root+url+resName to the same relative path under the app files directory and
			// returns the bytes. url and resName are joined directly, so url needs a trailing
			// separator. Returns null when the source is missing or any step throws.
			File f = new File(getRootDir() + url + resName);
			if (f.exists()) {
				InputStream is = new FileInputStream(f);
				// available() is taken as the whole file length, and a single read fills the
				// buffer.
				int len = is.available();
				byte[] temp = new byte[len];
				is.read(temp);
				is.close();

				String path = getFilesPath() + url;
				File folder = new File(path);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				path = path + resName;
				File f2 = new File(path);
				if (!f2.exists()) {
					f2.createNewFile();
				}
				FileOutputStream os = new FileOutputStream(f2);
				os.write(temp, 0, len);
				os.close();
				return temp;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public String getFilesPath(){
		// Ends with a separator so callers can append relative paths directly, as cacheFile does.
		return getFilesDir().getAbsolutePath() + "/";
	}
	
	public int getFrameRate() {
		return Gdx.graphics.getFramesPerSecond();
	}
	
	public Object callService(Object object, Object... params) {
		return null;
	}
	
	public boolean isDebugMode(){
		return false;
	}
	
	public abstract void setGameState(Renderer state);
	public abstract void onBackKey();
	
	public abstract void onDrag(float x, float y);
	public abstract void onScroll(float x, float y, int mb);
	public abstract void onMove(float x, float y);
	
	public abstract void onTouch(int x, int y, int buttonState);
	public abstract void onAction(int deltaX, int deltaY, int k);
	public abstract void onTap(int a, int b, int c);
	
	public abstract void onFling(float a, float b, int c, int d);
	public abstract void drawRegion(float a, float b, float c, float d);
	public abstract void drawQuad(float a, float b, float c, float d, float e, float f, float g, float h);
	
	public abstract void onKeyEvent(int key);
	public abstract void onKeyRelease(int keyCode);


	public abstract Object invokeFunctionForThirdparty(String functionName, Object... params) throws Exception;
	
	/**
	 * This and the following lookups ignore the key and return the supplied default unchanged.
	 */
	public boolean prepareSound(String key, boolean def) {
		return def;
	}
	
	public String resolveString(String key, String def) {
		return def;
	}
	
	public long getLongValue(String key, long def) {
		return def;
	}
	
	public double getDoubleValue(String key, double def) {
		return def;
	}
	
	public Object getPreference(Object key, Object def) {
		return def;
	}
	
	public String getDeviceInfo() {
		return Storage.getCacheDirPath();
	}
	
	/**
	 * The directory whose files take the place of bundled assets (Storage.getCacheDirPath): the
	 * app files path, where cacheFile copies fetched resources. It must not call back into Storage.
	 */
	public String getDeviceModel() {
		return getFilesPath();
	}
	
	public void pollEvents() {
	}
	
	public void killProcess(){
		// Ends the whole process, not just this activity; onDestroy calls it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void logDebug(String event, Object... optionalValues) {
	}
	
	public void onAdRequest(String type, String adid, InputListener callback) {
	}

	public void scheduleTask(String type, String adid, String eventType, AdCallback callback, int errorCode, Object data, boolean alreadyDownloaded) {
	}
	
	public void applyListener(ResultCallback callback) {
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
	}
	
	public void logMessage(String message) {
	}
	
	public void sendNotification(String message) {
	}
	
	public void show(String message) {
	}
	
	public boolean trackEvent(String intf, int uid, Object msg, AdCallback replyCallback, Object... args) {
		return true;
	}
	
	public boolean reportEvent(String intf, int uid, Object args, AdCallback replyCallback){
		return true;
	}
	
	public boolean isSupported() {
		return false;
	}
	
	/**
	 * The message box; HostActivity shows it as an OK/Cancel dialog reporting 0 or 1.
	 */
	public void notifyEvent(String message, String title, ResultCallback callback) {
	}
	
	public ResultCallback getListener() {
		return listener;
	}
	
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * The loader runs once the splash has been shown, before the engine starts.
	 */
	public void setOverlay(LoadCallback loader) {
		renderer.setLoader(loader);
	}
	
	/**
	 * The host offers no callback object or value of its own to the game script.
	 */
	public HostCallback getHostCallback() {
		return null;
	}
	
	public int getHostValue() {
		return 0;
	}
	
	public void refresh() {
		Gdx.graphics.requestRendering();
	}
	
	/**
	 * Mode 0 reports shakes only, mode 1 every accelerometer sample; a null callback stops them.
	 */
	public void setSensorEventListener(int mode, SensorListener callback) {
		// One SensorListener2 is created lazily and reused; later calls only swap the mode and the
		// callback.
		if (sensorListener == null) {
			sensorListener = new SensorListener2(this);
		}
		sensorListener.setCallback(mode, callback);
		if (callback != null) {
			sensorListener.startListening();
		} else {
			sensorListener.stopListening();
		}
	}
	
	public final String newUuid() {
		UUID uid = UUID.randomUUID();
		return uid.toString();
	}
	
	public Object selectValue(Object key, Object object) {
		// A null key throws here; a null object is passed on as null.
		String k = key.toString();
		String v = object == null ? null : object.toString();
		return Storage.selectSecond(k, v);
	}
	
	public boolean shouldExit() {
		return true;
	}

	public void openUrl(String url){
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resizeViewport(int x, int y, int width, int height) {
	}
	
	public String getLanguage() {
		return language;
	}
	public String getCountry(){
		return country;
	}

	public String getRootDir(){		
		return Storage.getBaseDir();
	}	
		
	
	public Platform getPlatform() {
		// Desktop maps to PC, and any other application type is Unknown.
		Application.ApplicationType type = Gdx.app.getType();
		if (type == Application.ApplicationType.Android) {
			return Platform.Android;
		} else if (type == Application.ApplicationType.Desktop) {
			return Platform.PC;
		} else if (type == Application.ApplicationType.iOS) {
			return Platform.IOS;
		} else {
			return Platform.Unknown;
		}
	}
	
	public boolean isBackKeyEnabled() {
		return true;
	}
	
	public void showInputDialog(String method, String appid, final TintListener callback) {
		// libGDX shows method as the dialog title and appid as the initial text, with no hint. The
		// callback gets (true, text) on confirm and (false, null) on cancel; with a null callback
		// the result is dropped.
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String senderid) {
				if (callback != null) {
					callback.applyTint(true, senderid);
				}
			}
			@Override
			public void canceled() {
				if (callback != null) {
					callback.applyTint(false, null);
				}
			}
		}, method, appid, null);
	}
	
	public boolean handleBytes(byte[] prompt) {
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		// This block is skipped entirely on API level 26 (O). Elsewhere, only an activity that
		// starts in landscape gets the orientation lock and the auto-rotate observer.
		if(Build.VERSION_CODES.O != Build.VERSION.SDK_INT){
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				updateOrientation();
				
				Uri uri = Settings.System.getUriFor("accelerometer_rotation");
				getApplication().getContentResolver().registerContentObserver(uri, true, observer);
			}
		}

		// Applied after the window and content view exist; onWindowFocusChanged later reapplies a
		// fuller set of flags.
		setupFullscreen();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs after super.onDestroy, so the whole app process ends with the activity.
		killProcess();
		observer = null;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to a landscape activity reapplies the lock, which picks up any auto-rotate
		// change made while it was stopped.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			updateOrientation();
		}
	}	@Override
	protected void onResume() {
		super.onResume();
	}
	@SuppressLint("NewApi") @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags are reapplied on each focus gain, so the bars are hidden again after anything
		// that took focus, such as a dialog.
		if (hasFocus) {
			try {
				final View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}catch (Exception e) {
						e.printStackTrace();
					}	
		}
		// Runs on focus loss as well as on focus gain, once the renderer exists.
		if (renderer != null) {
			renderer.enableDraw();
		}
	}


	public abstract void dispose();
	
	
	public void onExit() {
		releaseResources();
	}

	/**
	 * Order: input, overlay, and host exit last.
	 */
	public void releaseResources() {
	    // Only the reference is dropped; the scene itself is not disposed here.
	    inputListener = null;
			
		// Because of the null check and reset, a second call skips the dispose.
		if(overlay!=null){
			overlay.dispose();
			overlay = null;
		}
		
		// The libGDX exit comes last, after the references are released.
		Gdx.app.exit();
	}
	
	public void onDisposed() {
		releaseResources();
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	public void setScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}
	
	public void initWindow() {
		// 全屏、显示
		Window window = getWindow();
		// requestFeature has to come before any content view is set, which is why
		// setCurrentDisplay is the last step of this method.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppConfig.setPackageName(getPackageName());
	
		// zh with CN becomes zh_CN, and zh with any other country, such as TW or HK, becomes
		// zh_TW. Other languages keep the bare code, for example en.
		Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
		country = locale.getCountry();

		if (language.equals("zh")) {
			if (country.equals("CN")) {
				language = "zh_CN";
			} else {
				language = "zh_TW";
			}
		}
			
		// Logger, Bootstrap and Storage start before loadScreemInfo, because it opens the header
		// through Storage.
		Logger.init(this);
		Bootstrap.init(this);
		Storage.initialize(this);
		
        loadScreemInfo();


		overlay = new OverlayView(this);
		// initializeForView wraps the renderer as the libGDX view, so it needs loadScreemInfo to
		// have built the renderer.
		this.setCurrentDisplay(initializeForView(renderer));
	}

	public void setLogEnabled(boolean v) {
		Logger.setEnabled(v);
	}

	
	public boolean isNetworkAvailable() {
		// 获得网络状态管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network, as in airplane mode, counts as unavailable.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	private void updateOrientation() {
		int ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// API 18 and up uses user landscape, which follows the user's rotation preference. Levels
		// 9 to 17 read the auto-rotate setting and use sensor landscape when it is on, otherwise
		// fixed landscape. Below 9 the lock stays fixed landscape.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ori = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
		} else {
			boolean autoRotate = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
			if (autoRotate) {
				ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
		}
		// Requesting only on a change avoids a redundant orientation request when the observer or
		// onRestart fires again.
		if(ori != getRequestedOrientation()) {
			setRequestedOrientation(ori);
		}	
	}
    

    @Override
    public void postRunnable(Runnable runnable) {
    	super.postRunnable(runnable);
    }
}
