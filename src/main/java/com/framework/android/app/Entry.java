/*
 * Android activity layer over the game that builds plug-in modules from a list of classes, routes
 * billing, display, analytics and preference calls to them, and passes each activity lifecycle
 * event to every non-null module. setCurrentDisplay creates and starts the modules, then lays out
 * the game view with banner and overlay containers when a display module exists. The billing and
 * display modules are found by type on first use and cached in fields. Dialog and quit requests
 * are posted as numbered messages to one Handler, so they run on the looper of the thread that
 * built the activity.
 */
package com.framework.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import services.Analytics;

import services.Preferences;

import com.framework.engine.game.Game;

import platform.Platform;

import billing.BillingModule;

import display.DisplayModule;

import module.Module;

import listeners.DialogListener;

import listeners.LoadCallback;

import callback.Callback;

import crypto.Cipher;

import crypto.Key;

/** Base activity of the game on Android; hosts the game view and the plug-in modules. */
public abstract class Entry extends Game {
	/**
	 * Carries a dialog's text and result listener from showAlert, through the handler message, to
	 * showDialog.
	 */
	public class DialogRequest {
		public String title, message;
		public DialogListener listener;

		public DialogRequest(String title, String message,
				DialogListener listener) {
			this.title = title;
			this.message = message;
			this.listener = listener;
		}

	}

	/**
	 * Read in onCreate, so it must be set before the activity is created; when false no analytics
	 * object is made, and every analytics use here is then skipped by its null check.
	 */
	public static boolean pluginsEnabled = true;

	private Analytics analytics;
	/**
	 * Cached by findBillingModule; while no module is a BillingModule it stays null and each
	 * billing call scans the modules again.
	 */
	private BillingModule billingModule;
	private DisplayModule displayModule;
	/**
	 * Classes to instantiate as modules; loadModules consumes and clears them so the modules are
	 * built once.
	 */
	private Class<?>[] moduleClasses;

	private Preferences preferences;
	/**
	 * Same order as moduleClasses; a slot is null where its class was null or where loading
	 * stopped on an exception.
	 */
	private Module[] modules;

	private ActivityResultListener resultListener;
	
	/**
	 * Message codes: 0 shows the default screen (the rate path), 1 shows the DialogRequest in
	 * msg.obj, 2 initialises the platform, 3 disposes it, 4 asks to quit. Returning false lets the
	 * Handler's own handleMessage run as well, which does nothing here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showDefaultScreen();
				break;
			case 1:
				showDialog((DialogRequest) msg.obj);
				break;
			case 2:
				Platform.getInstance().init(Entry.this);
				break;
			case 3:
				Platform.getInstance().dispose();
				break;
			case 4:
				showQuitDialog();
				break;
			default:
				break;
			}
			return false;
		}

	});

	@Override
	public boolean requestPurchase(String itemId, int category, Object tag,
			Callback callback, Object... object) {
		// Every billing entry point re-runs findBillingModule, which only scans while nothing is
		// cached.
		billingModule = findBillingModule();
		if (billingModule != null)
			return billingModule.requestPurchase(itemId, category, tag, callback, object);
		// False means no billing module could take the request.
		return false;
	}

	@Override
	public void shareApp() {
		share(null);
	}

	/**
	 * Matches the exact runtime class, so a subclass of clazz is not returned; the first match in
	 * array order wins.
	 */
	public Module getModule(Class<?> clazz) {
		if (modules != null && clazz != null)
			for (Module m : modules) {
				if (m != null && m.getClass().equals(clazz))
					return m;
			}
		return null;
	}

	@Override
	public final void trackEvent(String itemId, Object... object) {
		if (analytics != null)
			analytics.logEvent(itemId, object);
		// The same event goes to analytics and to the billing module.
		billingModule = findBillingModule();
		if (billingModule != null)
			billingModule.trackEvent(itemId, object);
	}

	@Override
	public boolean requestItem(String itemId, int category, Object tag,
			Callback callback) {
		billingModule = findBillingModule();
		if (billingModule != null)
			return billingModule.requestItem(itemId, category, tag, callback);
		return false;
	}

	@Override
	public Object invokeModule(Object name, Object... object) {
		if (modules != null)
			for (Module m : modules) {
				if (m != null) {
					String o = m.getPrefix();
					// The first module whose prefix begins the name's string form handles the
					// call, e.g. a name 'ads.show' goes to a module with prefix 'ads.'; the result
					// is null when none matches.
					if (o != null && name.toString().startsWith(o)) {
						return m.invoke(name, object);
					}
				}
			}
		return null;
	}

	@Override
	public void rateApp() {
		// Without a rate prompt, code 0 goes through the handler to showDefaultScreen, which shows
		// the billing module's default screen or the rate dialog.
		if (getRatePrompt() != null)
			getRatePrompt().show(null);
		else
			handler.sendEmptyMessage(0);
	}

	@Override
	public boolean getBooleanPreference(String uri, boolean defValue) {
		// Until onCreate creates preferences, each preference getter returns its default.
		if (preferences == null)
			return defValue;
		return preferences.getBoolean(uri, defValue);
	}

	@Override
	public String getStringPreference(String uri, String defValue) {
		if (preferences == null)
			return defValue;
		return preferences.getString(uri, defValue);
	}

	@Override
	public void onExit() {
		// The analytics session is closed before the base exit runs.
		if (analytics != null)
			analytics.endSession();
		super.onExit();
	}

	@Override
	public double getDoublePreference(String uri, double defValue) {
		if (preferences == null)
			return defValue;
		return preferences.getDouble(uri, defValue);
	}

	@Override
	public final Object handleBillingResult(Object data, Object tag) {
		billingModule = findBillingModule();
		if (billingModule != null)
			return billingModule.handleResult(data, tag);
		// Without billing, the base class decides the result.
		return super.handleBillingResult(data, tag);
	}

	@Override
	public final boolean isTestMode() {
		// Fixed false; final keeps subclasses from switching test mode on.
		return false;
	}

	@Override
	public void showAlert(String title, String message, DialogListener listener) {
		// The dialog is built later on the handler's looper, so this method only queues the
		// request.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new DialogRequest(message, title, listener);
		handler.sendMessage(msg);
	}

	/**
	 * Must be called before setCurrentDisplay, which is where these classes are instantiated.
	 */
	public void setModuleClasses(Class<?>[] classes) {
		moduleClasses = classes;
	}

	@Override
	public void showOffer(final String title, String text, String button2,
			Callback callback, int code, Object object, boolean notify) {
		billingModule = findBillingModule();
		if (billingModule != null)
			billingModule.showOffer(title, text, button2, callback, code, object,
					notify);
	}

	@Override
	public void quit() {
		// Only posts code 4; quitting happens once the user presses OK in showQuitDialog.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void share(String text) {
		try {
			ApplicationInfo info = getApplicationInfo();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			// E.g. with app name 'Foo', package 'a.b' and text 'Hi', the shared text is 'Hi \n'
			// followed by 'Foo - ' and the store page link for a.b.
			String shareUrl = getString(R.string.app_name)
					+ " - "
					+ "https://play.google.com/store/apps/details?id="
					+ info.packageName;
			if (text != null)
				shareUrl = text + " \n" + shareUrl;
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
			startActivity(Intent.createChooser(shareIntent, getTitle()));

			if (analytics != null)
				analytics.logEvent("share", Analytics.NO_PARAMS);

		} catch (Exception e) {
			// Failures are only printed, and the share event is then not logged.
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkBillingState() {
		billingModule = findBillingModule();
		if (billingModule != null)
			return billingModule.checkState();
		// With no billing module the billing state counts as fine.
		return true;
	}

	@Override
	public long getLongPreference(String uri, long defValue) {
		if (preferences == null)
			return defValue;
		return preferences.getLong(uri, defValue);

	}

	@Override
	public void displayText(String text) {
		displayModule = findDisplayModule();
		if (displayModule != null)
			displayModule.showText(text);
	}

	private DisplayModule findDisplayModule() {
		// Scans only while nothing is cached; once found, the cached module is returned without
		// looking at modules again.
		if (modules != null && displayModule == null) {
			for (Module m : modules) {
				if (m != null && m instanceof DisplayModule) {
					displayModule = (DisplayModule) m;

					break;
				}
			}
		}
		return displayModule;
	}

	private BillingModule findBillingModule() {
		if (billingModule == null)
			for (Module m : modules) {
				if (m != null && m instanceof BillingModule) {
					billingModule = (BillingModule) m;
					break;
				}
			}
		return billingModule;

	}

	/** Get activity handler. */
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean hasPurchases() {
		billingModule = findBillingModule();
		if (billingModule != null)
			return billingModule.hasPurchases();
		return false;
	}

	/**
	 * Instantiates each class with its no-argument constructor and calls init(this) at once, in
	 * array order. An exception stops the loop, leaving the remaining slots null, and is only
	 * printed.
	 */
	private void loadModules() {
		if (moduleClasses != null) {
			try {
				modules = new Module[moduleClasses.length];
				for (int i = 0; i < moduleClasses.length; i++) {
					Class cls = moduleClasses[i];
					if (cls != null) {
						modules[i] = (Module) cls.newInstance();
						modules[i].init(this);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Clearing the list makes later calls do nothing, so modules are not built twice.
			moduleClasses = null;
		}
	}

	@Override
	public void openUrl(String url) {
		// Drops the first 15 characters, the length of '[systemBrowser]', and hands the rest to
		// the base openUrl.
		if (url.contains("[systemBrowser]")) {
			super.openUrl(url.substring(15));
			return;
		}

		if (url.startsWith("[facebook]")) {
			String path = url.substring(10);
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("fb://page/" + path)));
			} catch (Exception e) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.facebook.com/" + path)));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			return;
		}

		// Only an exact, case-insensitive match opens the billing store; nothing happens without a
		// billing module.
		if (url.equalsIgnoreCase("[billingBrowser]")) {
			billingModule = findBillingModule();
			if (billingModule != null)
				billingModule.openStore();
			return;
		}

		try {
			// '[rate]' becomes the app's store page link before being sent to the platform as a
			// 'browser' command; the final url is also logged as an analytics event name.
			if (url.equalsIgnoreCase("[rate]"))
				url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
			Platform.getInstance().execute(this, "browser " + url);

			if (analytics != null)
				analytics.logEvent(url, Analytics.NO_PARAMS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A set listener replaces the base handling, but every module still receives the result.
		if (resultListener != null)
			resultListener.onActivityResult(requestCode, resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
		if (modules != null)
			for (Module m : modules) {
				if (m != null)
					m.onActivityResult(requestCode, resultCode, data);
			}
	}

	/**
	 * The empty body keeps the back key from running the activity's default action of finishing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are created even when plug-ins are off.
		preferences = createPreferences();

		if (pluginsEnabled)
			analytics = createAnalytics(this);

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// The first module that returns a dialog for the id wins; otherwise the base activity
		// builds it.
		if (modules != null)

			for (Module m : modules) {
				if (m != null) {
					Dialog d = m.onCreateDialog(id);
					if (d != null) {
						return d;
					}
				}
			}
		return super.onCreateDialog(id);
	}

	/**
	 * Called from onCreate, and only when pluginsEnabled is true.
	 */
	protected abstract Analytics createAnalytics(Entry entry);

	protected abstract Preferences createPreferences();

	@Override
	public void onDestroy() {
		// Each module is disposed and its slot cleared before the array is dropped, so the base
		// destroy runs with no modules left.
		if (modules != null) {
			for (int i = 0; i < modules.length; i++) {
				if (modules[i] != null) {
					modules[i].dispose();
					modules[i] = null;
				}
			}
			modules = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (analytics != null)
			analytics.onPause();
		for (Module m : modules)
			if (m != null)
				m.onPause();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		// Base preparation runs before every module gets to adjust the dialog.
		super.onPrepareDialog(id, dialog);
		if (modules != null)

			for (Module m : modules) {
				if (m != null) {
					m.onPrepareDialog(id, dialog);
				}
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (analytics != null)
			analytics.onResume();
		for (Module m : modules)
			if (m != null)
				m.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		for (Module m : modules)
			if (m != null)
				m.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		for (Module m : modules)
			if (m != null)
				m.onStop();
	}

	@Override
	public void setCurrentDisplay(View view) {
		// Order matters: modules must exist before the display module lookup, and they are started
		// only after the view hierarchy is in place.
		loadModules();
		displayModule = findDisplayModule();
		if (displayModule != null) {
			// With a display module, the game view goes into game_container and the module gets
			// the banner and overlay containers from the main layout.
			setContentView(R.layout.main);
			LinearLayout layout = (LinearLayout) findViewById(R.id.game_container);
			layout.addView(view);
			layout = (LinearLayout) findViewById(R.id.banner_container);
			displayModule.attachBanner(layout);
			ViewGroup group = (ViewGroup) findViewById(R.id.overlay_container);
			displayModule.attachOverlay(group);
		} else
			super.setCurrentDisplay(view);
		startModules();
		// Each module's onLoad is registered through the base class's load callbacks.
		addLoadCallback(new LoadCallback() {

			@Override
			public void load() {
				for (Module m : modules) {
					if (m != null) {
						m.onLoad();
					}
				}
			}
		});
	}

	@Override
	public final Object getRemoteValue(Object key, Object defValue) {
		// Remote values come from analytics; without it the default is returned.
		if (analytics != null)
			return analytics.getValue(key, defValue);
		return defValue;
	}

	/** Does nothing by default. */
	public void setMusicEnabled(boolean e) {

	}

	/**
	 * OK reports 0 and Cancel reports 1 to the listener; the dialog is not cancelable, so one of
	 * the two buttons closes it. Build failures are only printed.
	 */
	private void showDialog(final DialogRequest request) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(request.title);
			builder.setMessage(request.message);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok,

			new DialogInterface.OnClickListener() {
				/** dispose dialog */
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (request.listener != null)
						request.listener.onResult(0);
				}
			});
			builder.setNegativeButton(R.string.cancel,

			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (request.listener != null)
						request.listener.onResult(1);
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showQuitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_title));
		builder.setMessage(R.string.quit_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok,

		new DialogInterface.OnClickListener() {
			/** dispose dialog */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Calls the base quit directly; this class's quit would only post code 4 again and
				// reopen this dialog.
				Entry.super.quit();
			}
		});

		builder.show();
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	/**
	 * Base64-decodes the input, decrypts it with Cipher and the key from Key.get(), and builds a
	 * String with the platform default charset.
	 */
	public String decryptString(String encrypted) {
		byte[] data;
		data = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
		data = Cipher.decrypt(data, Key.get());
		return new String(data);
	}

	public void showRateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.dialog_title));
		dialog.setMessage(R.string.rate_message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok,

		new DialogInterface.OnClickListener() {
			/** dispose dialog */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Goes to the base rateApp, since this class's override would route back to the
				// default screen.
				Entry.super.rateApp();
			}
		});
		dialog.setNegativeButton(R.string.cancel,

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Target of handler code 0: a billing module takes over, otherwise the rate dialog appears.
	 */
	private void showDefaultScreen() {
		billingModule = findBillingModule();
		if (billingModule != null)
			billingModule.showDefaultScreen(this);
		else
			showRateDialog();
	}

	/**
	 * Starts modules in array order, skipping null slots.
	 */
	private void startModules() {
		for (Module m : modules) {
			if (m != null)
				m.start();
		}
	}

	/**
	 * When set, receives activity results in place of the base activity's handling.
	 */
	public static interface ActivityResultListener {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}

}
