/*
 * Tracks screen and unlock broadcasts for the game renderer. On user-present, and only while the
 * renderer reports it is running, it runs UnlockHandler.onUserPresent on a new thread while
 * holding the shared lock.
 */
package com.game.engine.android;

import runtime.UnlockHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import render.GameRenderer;

public class ScreenReceiver extends BroadcastReceiver {
    private GameRenderer callback;
    private boolean screenOn = true;
    /**
     * Static, so every receiver instance shares it; getLock lets other classes in this package
     * serialize with the unlock work.
     */
    private static Object lock = new Object();
    
    public ScreenReceiver(GameRenderer r) {
    	callback = r;
    }

    static Object getLock() {
    	return lock;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			if (callback.isRunning()) {
				// Runs off the receiver's thread so onReceive returns quickly; any failure is only
				// printed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized(getLock()) {
								UnlockHandler.onUserPresent();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}).start();
			}
			// screenOn is true at first and after an unlock; screen-off and screen-on both set it
			// false.
			screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = false;
		}
	}
	
	public boolean isScreenOn() {
		return screenOn;
	}
}
