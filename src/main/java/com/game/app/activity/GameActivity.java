package com.game.engine.android;

import runtime.Bootstrap;
import runtime.GameEnv;
import runtime.GameEvent;
import runtime.GameLoop;
import runtime.GameState;
import runtime.Logger;
import runtime.ResultCallback;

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

import com.badlogic.gdx.backends.android.AndroidApplication;

import bridge.ReplyCallback;

import config.AppConfig;

import engine.HostApp;
import engine.Input;
import engine.Services;

import graphics.RenderListener;

import host.GameHost;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import overlay.OverlayView;

import render.GameRenderer;
import render.RenderScreen;

import scene.InputListener;
import scene.Screen;
import scene.UiElement;

@TargetApi(5) 
public abstract class Application extends AndroidApplication implements GameHost {
	private GameLoop loop;
	private OverlayView overlay; 
	private GameRenderer renderer; 
	private RenderScreen currentScreen;
	private InputListener inputListener;
	/**
	 * These defaults hold only until initWindow reads the device locale.
	 */
	private String language = "zh_CN";
	private String country = "CN";
    private int screenWidth;
    private int screenHeight;
	
	
	/**
	 * Reapplies the landscape choice each time the system auto-rotate setting changes.
	 */
	private ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			updateOrientation();
		}
	};
	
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
			// API 11 and below gets no flags, 12 to 18 the single flag, and 19+ immersive sticky.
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
	
	public Screen getCurrentScreen2(){
		return currentScreen;
	}
	
	public void setCurrentDisplay(View view) {
		setContentView(view);
	}
	
	/**
	 * initGame runs from this constructor, before any subclass field initializers and before
	 * onCreate, so it can rely on neither a window nor subclass state.
	 */
	public Application() {		
		super();
		initGame();
	}
	
	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	public InputListener getInputListener() {
		return inputListener;
	}
	
	/**
	 * The header is two big-endian shorts, width then height, followed by a long timestamp. Width
	 * <= height gives portrait, so 720x1280 and square sizes are portrait. On any failure renderer
	 * stays null.
	 */
	private void loadScreemInfo(){
		try {
			DataInputStream dis = new DataInputStream(GameEnv.openStream(GameEnv.fileNames[0]));
			short width = dis.readShort();
			short height = dis.readShort();
			GameEnv.setTimestamp(dis.readLong());
			dis.close();
			setRequestedOrientation(width <= height ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			renderer = new GameRenderer(this, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An existing file is overwritten. Errors are only printed, so the caller gets no failure
	 * signal.
	 */
	public final void saveFile(String filePath, String fileName, byte[] fileData) {
		try {
			String path = getRootDir() + filePath;
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(path, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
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
			File f = new File(getRootDir() + url + resName);
			if (f.exists()) {
				InputStream is = new FileInputStream(f);
				// The buffer is sized by available() and filled by a single read.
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
	
	
	/**
	 * The trailing "/" lets callers append a relative path directly.
	 */
	public String getFilesPath(){
		return getFilesDir().getAbsolutePath() + "/";
	}
	
	public int getFrameRate() {
		return Services.graphics.getFrameRate();
	}
	
	public Object invokeCustom(Object object, Object... params) {
		return null;
	}
	
	public void forwardEvent(int vmid, GameEvent event){
		loop.postEvent(vmid, event);
	}
	
	public boolean isDebugMode(){
		return false;
	}
	
	public abstract void onGameStart(GameState state);
	public abstract void onGameLoop();
	
	public abstract void onTouchDown(float x, float y);
	public abstract void onTouchMove(float x, float y, int mb);
	public abstract void onTouchUp(float x, float y);
	
	public abstract void onPointerMove(int x, int y, int buttonState);
	public abstract void onScroll(int deltaX, int deltaY, int k);
	public abstract void onZoom(int a, int b, int c);
	
	public abstract void onDrag(float a, float b, int c, int d);
	public abstract void onFlingEvent(float a, float b, float c, float d);
	public abstract void onMultiTouch(float a, float b, float c, float d, float e, float f, float g, float h);
	
	public abstract void onSoftKey(int key);
	public abstract void onOrientationChanged(int angle);


	public abstract Object invokeFunctionForThirdparty(String functionName, Object... params) throws Exception;
	
	public boolean getDefaultBoolean(String key, boolean def) {
		return def;
	}
	
	public String getDefaultString(String key, String def) {
		return def;
	}
	
	public long getDefaultLong(String key, long def) {
		return def;
	}
	
	public double getDefaultDouble(String key, double def) {
		return def;
	}
	
	public Object getDefaultObject(Object key, Object def) {
		return def;
	}
	
	public String getDeviceInfo() {
		return GameEnv.getDeviceInfo();
	}
	
	public void onPrepare() {
	}
	
	public void killProcess(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void onEventLog(String event, Object... optionalValues) {
	}
	
	public void onAdRequest(String type, String adid, InputListener callback) {
	}

	public void onAdEvent(String type, String adid, String eventType, ReplyCallback callback, int errorCode, Object data, boolean alreadyDownloaded) {
	}
	
	public void onQrSelectError(InputListener callback) {
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
	}
	
	public void onLogMessage(String message) {
	}
	
	public void onMessage(String message) {
	}
	
	public boolean onJsCall(String intf, int uid, Object msg, ReplyCallback replyCallback, Object... args) {
		return true;
	}
	
	public boolean onJsQuery(String intf, int uid, Object args, ReplyCallback replyCallback){
		return true;
	}
	
	public final String newUuid() {
		UUID uid = UUID.randomUUID();
		return uid.toString();
	}
	
	public Object combineValues(Object key, Object object) {
		// A null key throws here. A null value is passed on as null.
		String k = key.toString();
		String v = object == null ? null : object.toString();
		return GameEnv.combineValues(k, v);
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
	
	public void resizeScreen(int x, int y, int width, int height) {
		RenderScreen screen = currentScreen;
		if (screen != null) {
			// Scale is x/width and y/height, for example 1280/640 = 2.0. A zero width or height
			// yields Infinity or NaN, not an exception.
			screen.setScale((float)x/width, (float)y/height);
		}
	}
	
	public String getLanguage() {
		return language;
	}
	public String getCountry(){
		return country;
	}

	public String getRootDir(){		
		return GameEnv.getRootDir();
	}	
		
	
	/**
	 * Web is never returned here.
	 */
	public Platform getPlatform() {
		HostApp.AppType type = Services.app.getType();
		if (type == HostApp.AppType.Android) {
			return Platform.Android;
		} else if (type == HostApp.AppType.Desktop) {
			return Platform.PC;
		} else if (type == HostApp.AppType.iOS) {
			return Platform.IOS;
		} else {
			return Platform.Unknown;
		}
	}
	
	public boolean isBackKeyEnabled() {
		return true;
	}
	
	/**
	 * callback may be null. Entered text gives (true, text) and cancel gives (false, null).
	 */
	public void loginWithCallback(String method, String appid, final ResultCallback callback) {
		Services.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void onInput(String senderid) {
				if (callback != null) {
					callback.onResult(true, senderid);
				}
			}
			@Override
			public void onCanceled() {
				if (callback != null) {
					callback.onResult(false, null);
				}
			}
		}, method, appid, null);
	}
	
	public boolean onQrSelectPrompt(byte[] prompt) {
		Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		// The auto-rotate observer is registered only when the API level is not O and the activity
		// starts in landscape.
		if(Build.VERSION_CODES.O != Build.VERSION.SDK_INT){
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				updateOrientation();
				
				Uri uri = Settings.System.getUriFor("accelerometer_rotation");
				getApplication().getContentResolver().registerContentObserver(uri, true, observer);
			}
		}

		setupFullscreen();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The whole process ends on destroy, so no state carries over to a new activity instance.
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
	

		// loop is null before initWindow and after releaseResources.
		if (loop != null) {
			loop.pause();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			updateOrientation();
		}
	}	@Override
	protected void onResume() {
		super.onResume();
		if (loop != null) {
			loop.resume();
		}
	}
	@SuppressLint("NewApi") @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The hide flags are applied again each time focus returns. The renderer is told about
		// both gaining and losing focus.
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
		if (renderer != null) {
			renderer.onFocusChanged();
		}
	}


	@Override
	public abstract void dispose();
	
	
	public void quitApp() {
		releaseResources();
	}

	/**
	 * Order: screen, input, loop paused then dropped, overlay, and host exit last.
	 */
	public void releaseResources() {
		if (currentScreen != null) {
			currentScreen.dispose();
			currentScreen = null;
		}
	    inputListener = null;
		if(loop!=null){
			loop.pause();
			loop = null;
		}
			
		if(overlay!=null){
			overlay.dispose();
			overlay = null;
		}
		
		Services.app.exit();
	}
	
	public void exitApp() {
		releaseResources();
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	public void setScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}
	
	/**
	 * requestFeature must come before setContentView, so this must keep running ahead of
	 * setCurrentDisplay. Logger, Bootstrap and GameEnv are set up before loadScreemInfo, which
	 * reads through GameEnv.
	 */
	public void initWindow() {
		// 全屏、显示
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppConfig.setPackageName(getPackageName());
	
		Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
		country = locale.getCountry();

		// zh with country CN maps to zh_CN. zh with any other or empty country maps to zh_TW.
		// Other languages keep the bare code, such as "en".
		if (language.equals("zh")) {
			if (country.equals("CN")) {
				language = "zh_CN";
			} else {
				language = "zh_TW";
			}
		}
			
		Logger.init(this);
		Bootstrap.init(this);
		GameEnv.init(this);
		
        loadScreemInfo();


		loop = new GameLoop(this);
		
		overlay = new OverlayView(this);
		this.setCurrentDisplay(bYEM393(renderer));
	}

	public void setLogEnabled(boolean v) {
		Logger.setEnabled(v);
	}

	
	public boolean isNetworkAvailable() {
		// 获得网络状态管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * API 18+ uses user landscape and below API 9 fixed landscape. On 9 to 17, sensor landscape is
	 * used only when auto-rotate is on. The request is made only when the value differs from the
	 * current one.
	 */
	private void updateOrientation() {
		int ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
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
		if(ori != getRequestedOrientation()) {
			setRequestedOrientation(ori);
		}	
	}
    

    @Override
    public void postRunnable(Runnable runnable) {
    	super.postRunnable(runnable);
    }
    
    public void addRenderListener(RenderListener listener) {
    	renderer.addRenderListener(listener);
    }

	public void addUiElement(UiElement view) {
		if (renderer != null) {
			renderer.addUiElement(view);
		}
	}
}
