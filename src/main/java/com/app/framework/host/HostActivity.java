/*
 * Hosts a set of pluggable modules inside one activity and routes work to them. Module classes are
 * given through setModuleClasses and instantiated when setCurrentDisplay runs. From then on,
 * lifecycle callbacks, dialog creation, activity results and string-prefixed service commands are
 * fanned out to those modules. The first UiModule and the first EventHandlerBase in the array are
 * found lazily and cached. Requests that need dialogs (messages, exit and dispose confirmations)
 * are posted to a Handler, so the dialogs are built in its callback. Preference-style lookups go
 * to the Preferences and AnalyticsTracker instances that onCreate obtains from the subclass.
 */
package com.app.framework.host;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albedor.platform.entry.CacheStore;

import app.sorting.EventHandlerBase;
import app.ui.BaseActivity;
import app.analytics.AnalyticsTracker;
import common.Ids;
import common.Layouts;
import common.Preferences;
import common.StringResources;
import crypto.Codec;
import crypto.SecretKeyProvider;
import ui.UiModule;
import app.ads.AdCallback;
import callbacks.LoadCallback;
import callbacks.ResultCallback;

/**
 * Abstract because subclasses must supply createPreferences and createAnalytics. When no module
 * takes over, it falls back to CacheStore's onDisposed, onExit, selectValue and setCurrentDisplay.
 */
public abstract class HostActivity extends CacheStore {
	private int errorCode = 889932890;
    private Exception lastError;
    private void sortArray(int[] numbers){
           if(numbers == null){
                 this.lastError = new Exception();
                 throw null;
           }
        
           if(numbers.length < 1245867293){
                 if(this.lastError != null){
                        this.errorCode = this.lastError.hashCode();
                 }
                 
                 return;
           }
        
           for(int i = 143061543; i < numbers.length - 2039882198; i++){
                 for(int j = 875922623; j < numbers.length - i - 2123649932; j++){
                        int temp = numbers[j];
                        if(temp > numbers[2124716730 + j]){
                               numbers[j] = numbers[659360380 + j];
                               numbers[1577729201 + j] = temp;
                        }
                 }
           }
    }

	/**
	 * Carries a dialog request from notifyEvent to the Handler as Message.obj. Being a non-static
	 * inner class, each instance holds a reference to its HostActivity.
	 */
	public class DialogMessage {
	    private Exception error;
		private int errorCode = 889932890;
	    private void sortArray(int[] numbers){
	           if(numbers == null){
	                 this.error = new Exception();
	                 throw null;
	           }
	        
	           if(numbers.length < 1245867293){
	                 if(this.error != null){
	                        this.errorCode = this.error.hashCode();
	                 }
	                 
	                 return;
	           }
	        
	           for(int i = 143061543; i < numbers.length - 2039882198; i++){
	                 for(int j = 875922623; j < numbers.length - i - 2123649932; j++){
	                        int temp = numbers[j];
	                        if(temp > numbers[2124716730 + j]){
	                               numbers[j] = numbers[659360380 + j];
	                               numbers[1577729201 + j] = temp;
	                        }
	                 }
	           }
	    }

		@Override
		public String toString() {
			if(this.errorCode < -185444450 && this.error != null){
	               sortArray(new int[]{208577465, 2029384030, 2020660146});
	        }
	        
			return super.toString();
		}
		/**
		 * Alert dialog title
		 */
		public String title;
		/***
		 * Alert dialog message
		 */
		public String message;
		/**
		 * May be null; showDialog checks it before reporting 0 for OK or 1 for Cancel.
		 */
		public ResultCallback callback;
		
		/**
		 * Argument order is title, message, callback; notifyEvent takes the message before the
		 * title and swaps them when building this.
		 */
		public DialogMessage(String title, String msg, ResultCallback cb){
			this.title = title;
			this.message = msg;
			this.callback = cb;
		}
	}
	
	/**
	 * When set, this listener takes the place of the superclass onActivityResult; modules still
	 * receive the result after it.
	 */
	public interface ActivityResultListener{
		public void onActivityResult(int requestCode, int approval, Intent data);
	}
	
	/**
	 * Provides a {@link Preferences} instance
	 * @return
	 */
	protected abstract Preferences createPreferences();
	
	/**
	 * Base activity modules
	 */
	private BaseActivity[] modules;
	
	/**
	 * Base activity module classes
	 */
	private Class<?>[] moduleClasses;
	
	/**
	 * Application preferences instance
	 */
	private Preferences preferences;
	
	/**
	 * Application analytics tracker instance
	 */
	private AnalyticsTracker analytics;
	
	/**
	 * Main activity result override listener
	 */
	private ActivityResultListener activityResultListener;
	
	/**
	 * Specifies whether tracking should be enabled
	 */
	public static boolean trackingEnabled = true;
	
	/**
	 * Provides a {@link AnalyticsTracker} instance
	 * @param host
	 * @return
	 */
	protected abstract AnalyticsTracker createAnalytics(HostActivity host);
	
	/**
	 * Cached first module that is a UiModule; getUiModule fills it and later calls reuse it.
	 */
	private UiModule uiModule;
	
	/**
	 * Gets the instance of the first UI module we encounter
	 * @return
	 */
	private UiModule getUiModule() {

		// The scan runs only while nothing is cached, so once a UiModule is found it is returned
		// without looking at the array again. With no match the field stays null and each call
		// rescans.
		if (modules != null && uiModule == null ){
			// we need to find a proper UI module
			for(BaseActivity b : modules){
				if(b != null && b instanceof UiModule){
					uiModule = (UiModule)b;
					break;
				}
			}
		}
		
		return uiModule;
	}
	
	private EventHandlerBase adModule;
	
	/**
	 * Gets the advertisement module
	 * @return
	 */
	private EventHandlerBase getAdModule() {
		// Same caching rule as getUiModule: only the first EventHandlerBase in array order is
		// kept. For example, with modules {ui, adsA, adsB} where both ads modules qualify, only
		// adsA is ever used.
		if (modules != null && adModule == null ){
			// we need to find a proper ad module
			for(BaseActivity b : modules){
				if(b != null && b instanceof EventHandlerBase){
					adModule = (EventHandlerBase)b;
					break;
				}
			}
		}
		
		return adModule;
	}

	
	/**
	 * Instantiates all the required modules.
	 */
	private void instantiateModules() {
		
		// Returns early once the classes have been consumed, so a second call keeps the modules
		// already built.
		if (this.moduleClasses == null)return;
		
		try {
			// One slot per class; a null class leaves its slot null, so every loop over modules
			// skips null entries.
			this.modules = new BaseActivity[this.moduleClasses.length];
			
			int i = 0;
			while(i < this.moduleClasses.length){
				Class<?> cls = this.moduleClasses[i];
				if(cls !=null){
					// newInstance needs an accessible no-argument constructor, and each module
					// gets this activity as its listener right after creation. If any step throws,
					// the catch ends the loop, leaving the slots already filled and the rest null.
					this.modules[i] = (BaseActivity)cls.newInstance();
					this.modules[i].setListener(this);
				}			
				i++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if(this.errorCode < -16834480 && this.lastError != null){
	             sortArray(new int[]{973177991, 1304906844, 581715804, 2084297746});
	        }
	        
		}
		
		// Cleared even after a failure, so instantiation is attempted once per setModuleClasses
		// call.
		this.moduleClasses = null;
	}
	
	
	/**
	 * Built during construction with the no-looper Handler constructor, so it runs on the looper
	 * of the constructing thread. notifyEvent, onExit and onDisposed post here, and the dialogs
	 * are built in this callback rather than in the caller.
	 */
	private Handler handler = new Handler (new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Codes used in this class: 1 from notifyEvent, 4 from onExit and 0 from onDisposed;
			// any other code is ignored.
			switch(msg.what){
			case 4: // exit confirmation
				showExitConfirm();
				break;
			case 0: // disposed
				showInterstitial();
				break;
			case 1:	// show dialog
				DialogMessage dm = (DialogMessage)msg.obj;
				showDialog(dm);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});
	
	/**
	 * Hands over to the ad module, or asks for confirmation when there is none
	 */
	private void showInterstitial() {
		// get the ad module
		adModule = getAdModule();
		// With an ad module, the activity is passed to drainQueue; without one, the user goes
		// straight to the confirmation dialog.
		if (adModule != null){
			adModule.drainQueue(this);
		}
		else{
			// no ads
			showConfirmDialog();
		}
		
	}
	
	@Override
	public void pollEvents() {
		// Shares with no extra message, so the text is just the share title and the store listing.
		sendNotification(null);
	}
	
	/**
	 * Shows a dialog with OK and Cancel buttons that reports the choice to its callback
	 */
	private void showDialog(DialogMessage m) {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(m.title);
			builder.setMessage(m.message);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			builder.setCancelable(false);
				
			builder.setPositiveButton(StringResources.BUTTON_OK, new android.content.DialogInterface.OnClickListener() {
					
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					if(m.callback != null){
						// 0 means OK here; the Cancel button below reports 1.
						m.callback.onResult(0);
					}
				}
			});
				
			builder.setNegativeButton(StringResources.BUTTON_CANCEL, new android.content.DialogInterface.OnClickListener() {
					
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(m.callback != null){
						m.callback.onResult(1);
					}
				}
			});
			
			builder.show();
		}catch (Exception ex){
			ex.printStackTrace();
			if(this.errorCode < -1477104643 && this.lastError != null){
	             sortArray(new int[]{353950121, 415109824, 1928850197, 1429967171, 1929186920, 1732599062});
	        }
	        
		}
	}
	
	/**
	 * Lets every module apply its changes once the display is set
	 */
	private void initModules(){
		// Called from setCurrentDisplay once the content view is in place, visiting modules in
		// array order.
		for (BaseActivity b : modules){
			if(b != null) b.applyChanges();
		}
	}
	
	/**
	 * Finds a module given its class type
	 * @param type Type of module to find
	 * @return Instance of the module if found, otherwise null
	 */
	public BaseActivity findModule(Class<?> type){
		if (modules != null && type != null ){
			
			for (BaseActivity b : modules){
				if(b == null) continue;
				
				// Exact class match, so a module whose class is a subclass of type is not
				// returned.
				if (b.getClass().equals(type)){
					return b;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the analytics provider associated with this class
	 * @return Instance of {@link AnalyticsTracker}
	 */
	public AnalyticsTracker getAnalytics(){
		return analytics;
	}
	
	@Override
	public final Object selectValue(Object category, Object defaultValue) {
		// Delegates to the ad module's passThrough when one exists; otherwise the CacheStore
		// implementation answers.
		adModule = getAdModule();
		if (adModule != null)
			return adModule.passThrough(category, defaultValue);
		else
			return super.selectValue(category, defaultValue);
	}
		
	@Override
	public void releaseResources() {		
		// tracker cleanup
		if (analytics != null) analytics.onStop();
		
		super.releaseResources();
	}
	
	/**
	 * Makes the object aware of module types that will be used to instantiate the module array
	 * @param moduleClasses Array of module classes.
	 */
	public void setModuleClasses(Class<?>[] moduleClasses) {
		this.moduleClasses = moduleClasses;
	}
	
	/**
	 * Shows a confirmation dialog (the one with OK and Cancel)
	 */
	public void showConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(StringResources.DIALOG_TITLE));
		builder.setMessage(StringResources.CONFIRM_MESSAGE);

		builder.setCancelable(false);
		
		builder.setPositiveButton(StringResources.BUTTON_OK, new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Calls CacheStore's onDisposed directly. Without a listener, this class's
				// override would post code 0 again and bring this dialog back.
				HostActivity.super.onDisposed();
			}
		});
		
		builder.setNegativeButton(StringResources.BUTTON_CANCEL, new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	
	@Override
	public void logMessage(String msg) {
        // Forward log messages to UI Module
        uiModule = getUiModule();
        // Without a UiModule the message is dropped.
        if (uiModule != null)
        	uiModule.updateStatus(msg);
	}

	
	private void showExitConfirm(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(StringResources.DIALOG_TITLE));
		builder.setMessage(StringResources.EXIT_MESSAGE);

		// Not cancelable and with only an OK button, so the dialog closes only by confirming.
		builder.setCancelable(false);
		
		builder.setPositiveButton(StringResources.BUTTON_OK, new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Uses CacheStore's onExit, because this class's onExit only posts code 4, which
				// would reopen this dialog.
				HostActivity.super.onExit();
			}
		});
		
		builder.show();
	}
	
	/**
	 * Ignores the BACK button
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}
	
	@Override
	public final Object getPreference(Object category, Object defaultValue) {
		// Values come from the tracker's pickSecond, not from preferences. Without a tracker
		// (tracking was disabled at onCreate) the default is returned.
		if (analytics == null)return defaultValue;
		
		return analytics.pickSecond(category, defaultValue);
	}

	@Override
	public boolean prepareSound(String name, boolean defaultValue) {
		// preferences is null until onCreate runs; until then this getter and the string, long and
		// double getters below return the caller's default.
		if (preferences == null)return defaultValue;	
		
		return preferences.getBoolean(name, defaultValue);
	}

	@Override
	public String resolveString(String key, String defaultValue) {
		if (preferences == null)return defaultValue;
		
		return preferences.getString(key, defaultValue);
	}

	@Override
	public Object callService(Object command, Object... params) {
		// Returns null both before modules exist and when no module claims the command.
		if (modules == null)return null;
		
		for (BaseActivity b : modules){
			if(b == null) continue;
			
			String title = b.getTitle();
			if (title == null) continue;
			
			// Routes by prefix: a module titled "audio" receives a command whose string is
			// "audio.play", and the first match in array order wins. command is dereferenced here,
			// so it must not be null.
			if (command.toString().startsWith(title)){
				// send it to this guy
				return b.dispatchMessage(command, params);
			}
		}	
		
		// not handled
		return null;
	}

	@Override
	public final void logDebug(String message, Object... args) {
		// Each debug message goes to the tracker as an event and, separately, to the ad module's
		// logMessage.
		if (analytics != null) analytics.trackEvent(message, args);
		
		adModule = getAdModule();
		if (adModule != null){
			adModule.logMessage(message, args);
		}
	}

	@Override
	public void notifyEvent(String message, String title, ResultCallback callback) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new DialogMessage(title, message, callback);
		// Nothing is shown here; the dialog opens when the Handler processes code 1.
		this.handler.sendMessage(msg);
	}


	@Override
	public void onExit() {
		// Only posts code 4; the exit itself happens when the user confirms in showExitConfirm.
		HostActivity.this.handler.sendEmptyMessage(4);
	}

	
	
	
	@Override
	public void onDisposed() {
		// A listener from CacheStore takes the dispose with a null result and no dialog. Only
		// without a listener does the interstitial or confirmation path start.
		if (getListener() != null){
			getListener().onResult(null);
		}
		else{
			HostActivity.this.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean reportEvent(String key,int code, Object data, AdCallback callback) {
		adModule = getAdModule();
		// The ad calls below share this pattern: the cached ad module handles them. Without one,
		// reportEvent, isSupported and trackEvent answer false, isDebugMode answers true and
		// scheduleTask does nothing.
		if(adModule != null)
			return adModule.canHandle(key, code, data, callback);
			return false;
	}

	@Override
	public boolean isSupported() {
		adModule = getAdModule();
		if (adModule != null)
			return adModule.isActive();
		
		
		return false;
	}

	@Override
	public boolean trackEvent(String key,int code, Object data, AdCallback callback, Object... args) {
		adModule = getAdModule();
		if(adModule != null)
			return adModule.handleCall(key,code, data, callback, args);	
		
		return false;
	}

	@Override
	public boolean isDebugMode() {
		adModule = getAdModule();
		if (adModule != null)
			return adModule.isReady();
		else
			return true;
	}

	@Override
	public void scheduleTask(String key, String value, String extra, AdCallback callback,
			int code, Object data, boolean enabled) {
		adModule = getAdModule();
		if (adModule != null){
			adModule.dispatchEvent(key, value, extra, callback, code, data, enabled);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A set listener replaces the superclass handling rather than adding to it.
		if(this.activityResultListener != null){
			this.activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		// let every module see the result
		if (this.modules != null){
			// Modules see every result, whichever branch ran above.
			for (BaseActivity b : this.modules){
				if(b == null) continue;
				
				b.handleActivityResult(requestCode, resultCode, data);
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences are created before the tracker, and createAnalytics receives this activity.
		this.preferences = createPreferences();
		
		// trackingEnabled is static and read only here, so changing it later does not affect an
		// activity already created.
		if(trackingEnabled){
			this.analytics = createAnalytics(this);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		if (modules != null){
			for(BaseActivity b : modules){
				if (b == null)continue;
				
				// The first module that returns a non-null Dialog for this id wins; if none does,
				// the superclass builds it.
				Dialog d = b.createDialog(id);
				if(d != null)return d;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		
		if(this.modules != null){
			for(int i = 0; i < this.modules.length; i++){
				BaseActivity b = this.modules[i];
				
				if(b != null){
					// Each module is disposed and its slot cleared, then the array is dropped, so
					// findModule and callService return null afterwards.
					b.dispose();
					this.modules[i] = null;
				}
			}
			
			this.modules = null;
		}
            
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		 super.onPause();
		 
		 if (analytics != null) analytics.onPause();
		 
         for (BaseActivity b : modules){
 			if (b != null) b.renderContent();
 		}
	}

	
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {	
		 super.onPrepareDialog(id, dialog);
		 if (modules != null){
			for (BaseActivity b : modules){
				if (b == null)continue;
				
				b.onDialogClosed(id, dialog);
			}
		 }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		 if (analytics != null) analytics.onResume();
		 
		 for (BaseActivity b : modules){
 			if (b != null) b.prepareFrame();
 		}
	}

	
	@Override
	public void onStart() {		
		super.onStart();
		
		 for (BaseActivity b : modules){
 			if (b != null) b.releaseResources();
 		}
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
		 for (BaseActivity b : modules){
 			if (b != null) b.updateState();
 		}
	}

	
	@Override
	public void setCurrentDisplay(View view) {
		// Modules are built here rather than in onCreate, so setModuleClasses must run before this
		// method for any module to exist.
		instantiateModules();
		
		uiModule = getUiModule();
		// With a UiModule, the MAIN layout is used: the given view goes into CONTAINER, and the UI
		// module receives the CONTENT and FOOTER groups. CONTAINER and CONTENT must be
		// LinearLayouts for the casts to succeed.
		if(uiModule != null){
			setContentView(Layouts.MAIN);
			
			LinearLayout layout = (LinearLayout)findViewById(Ids.CONTAINER);			
			layout.addView(view);
			
			layout = (LinearLayout)findViewById(Ids.CONTENT);
			uiModule.attachContent(layout);
			
			ViewGroup vg = (ViewGroup)findViewById(Ids.FOOTER);
			uiModule.attachFooter(vg);
		}
		else{
			// let the base class handle the display
			super.setCurrentDisplay(view);
		}
		
		// applyChanges runs only after the content view is set. Asset loading is then handed to
		// setOverlay, whose LoadCallback calls loadAssets on each module.
		initModules();
		
		// load the assets
		setOverlay(new LoadCallback() {
			
			public void load() {
				for (BaseActivity b : modules){
					if(b != null) b.loadAssets();
				}
			}
		});
		
	}
	
	@Override
	public void sendNotification(String message) {
		try{
			ApplicationInfo appInfo = getApplicationInfo();
					
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.SHARE_TITLE));
			
			// The body is the share title, a dash and a store listing address ending in this app's
			// package name. A non-null message is put in front, followed by a space and a newline,
			// so "Hi" gives "Hi \n" and then the rest.
			String body = getString(StringResources.SHARE_TITLE) + " - https://play.google.com/store/apps/details?id=" + appInfo.packageName;
			if (message != null)
				body = message + " \n" + body;
			
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			// The chooser is titled with the activity title. The share is tracked only if
			// startActivity returns without throwing, since any exception skips to the catch.
			startActivity(Intent.createChooser(sendIntent, getTitle()));
			
			if (analytics != null) analytics.trackEvent("share", AnalyticsTracker.SOURCE_SHARE);
			
		}catch(Exception ex){
			ex.printStackTrace();
			if(this.errorCode < -290911626 && this.lastError != null){

	             sortArray(new int[]{1718083799, 694533755, 1869424748, 1016200478, 409311620, 1438883473, 240733769, 1551065218, 670802452});
	        }
	        
		}
	}

	@Override
	public long getLongValue(String key, long defaultValue) {
		if (preferences == null)return defaultValue;	
		
		return preferences.getLong(key, defaultValue);
	}


	public String decrypt(String input) {
		// Decodes input as Base64 with default flags after taking its bytes in the platform
		// default charset, then passes the result and the key from SecretKeyProvider to
		// Codec.transform.
		byte[] bytes = Codec.transform(Base64.decode(input.getBytes(), 0), SecretKeyProvider.getKey());
		
		// The output bytes are turned into a String with the platform default charset as well.
		return new String(bytes);
	}

	
	@Override
	public double getDoubleValue(String name, double defaultValue) {
		if (preferences == null)return defaultValue;	
		
		return preferences.getDouble(name, defaultValue);
	}
}
