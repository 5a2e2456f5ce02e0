/*
 * Scans barcodes through a shared Canvas2 camera driver and a CaptureHandler, passing QR codes
 * that carry a known prefix to a static callback as a stream of Base64-decoded bytes.
 * launchScanner stores the callback and starts the activity; onCreate sizes a square framing area
 * and initializes Canvas2. onResume opens the camera at once if the preview surface exists, or
 * waits for surfaceCreated. handleDecode beeps and vibrates, then hands prefixed QR text to the
 * callback and finishes, or toasts other QR text. onPause quits the handler and stops preview so
 * the next onResume rebuilds both.
 */
package com.client.qrcode.scan;

import capture.Metrics;
import capture.CaptureHandler;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.app.R;
import com.client.qrcode.scan.view.ViewfinderView;

import camera.Canvas2;

import scanprefix.ResultPrefixes;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import com.google.zxing.Result;

import com.google.zxing.BarcodeFormat;

import callbacks.ResultCallback;

public class ScanActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    private Button backButton;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private ViewfinderView viewfinder;
	/**
	 * Passed to CaptureHandler along with characterSet; both are reset to null on every resume.
	 */
	private Vector<BarcodeFormat> lastResults;
	private String characterSet;
	private Metrics inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set false in onResume when the ringer is not in normal mode, which also stops the beep
	 * player from being created.
	 */
	private boolean playBeep;
	private CaptureHandler captureHandler;
	private boolean vibrate;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_capture);
		
		hasSurface = false;
		// Framing sizes are written into Canvas2 before Canvas2.init runs.
		setFramingSize();
		Canvas2.init(ScanActivity.this);
		inactivityTimer = new Metrics(this);
		
		viewfinder = (ViewfinderView)findViewById(R.id.viewfinder_view);
		
        backButton = (Button)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        backButton.setOnTouchListener(this);
	}
	
	private void setFramingSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int smallerDimension = screenWidth < screenHeight ? screenWidth : screenHeight;
		if(smallerDimension <= 0) {
			smallerDimension = 320;
		}

		// Multiplication happens before division, so a 1080x1920 screen gives 1080*3/5 = 648 and
		// the 320 fallback gives 192.
		smallerDimension = smallerDimension * 3/5;
		Canvas2.frameWidth = smallerDimension;
		Canvas2.frameHeight = smallerDimension;
		Canvas2.framingWidth = smallerDimension;
		Canvas2.framingHeight = smallerDimension;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		}
		else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		// Null formats and character set are handed to the CaptureHandler created later in
		// initCamera.
		lastResults = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		// Vibration is re-enabled on every resume regardless of ringer mode.
		vibrate = true;
	}

	protected void onPause() {
		super.onPause();
		
		if (captureHandler != null) {
			captureHandler.quit();
			// Clearing the handler lets initCamera build a fresh one on the next resume.
			captureHandler = null;
		}
		Canvas2.getInstance().stopPreview();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		captureHandler = null;
		viewfinder = null;
		backButton = null;
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer = null;
		}
		if(null != lastResults) {
			lastResults.clear();
			lastResults = null;
		}
		characterSet = null;
		// The callback is static, so clearing it means a later scan needs a new launchScanner call
		// to deliver anything.
		resultCallback = null;
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		
		String resultText = rawResult.getText();
		// This holds the barcode format name, not a URL; only QR_CODE results are acted on, and
		// other formats are ignored after the beep.
		String resultUrl = rawResult.getBarcodeFormat().name();

		if (null == resultText || resultText.isEmpty()) {
			Toast.makeText(this, R.string.msg_scan_failed, Toast.LENGTH_SHORT).show();
        }
		else {
			if(resultUrl.equals("QR_CODE")) {
				if(resultText.startsWith(ResultPrefixes.prefix)) {
					decodeResult(resultText);
					// The activity finishes for any prefixed QR code, even when there is no
					// callback or the Base64 is malformed and nothing is delivered.
					finish();
				} else {
					Toast.makeText(this, resultText, Toast.LENGTH_SHORT).show();
				}
			}
        }
    }
	
	// The text after the prefix is Base64 data handed to the callback as a stream
	private void decodeResult(String result) {
		if(null != resultCallback) {
			// Only the text after the prefix is decoded, so a result equal to the prefix decodes
			// to an empty stream.
			int startIndex = ResultPrefixes.prefix.length();
			result = result.substring(startIndex);
			// Base64.decode throws IllegalArgumentException on malformed input; such a result is
			// discarded.
			byte buffer[];
			try {
				buffer = Base64.decode(result, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				return;
			}
			DataInputStream reader = new DataInputStream(new ByteArrayInputStream(buffer));
			// The callback receives the bytes as a DataInputStream and reads them in whatever
			// layout it expects.
			resultCallback.onResult(reader);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_button) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.back_button) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setButtonBackground(backButton, R.drawable.btn_back_red);
				break;
			case MotionEvent.ACTION_UP:
				setButtonBackground(backButton, R.drawable.btn_back_black);
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the click still reaches onClick after
		// the background swap.
		return false;
	}

	public void surfaceCreated(SurfaceHolder holder) {
   		// The guard keeps a repeated surfaceCreated from opening the driver twice while the
   		// surface is alive.
   		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		hasSurface = false;
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			Canvas2.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// When the driver fails to open no handler is created, so the screen shows no decoding
			// until a later resume succeeds.
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept; only onPause clears it.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, lastResults, characterSet);
		}
	}

    private void initBeepSound() {
        // The player is built once and reused across resumes while the field is set.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so playBeepAndVibrate skips the sound.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each play lets the next start() replay the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds on each decode.
            vibrator.vibrate(200L);
        }
    }

    private void setButtonBackground(View view, int drawableID) {
    	int paddingLeft = view.getPaddingLeft();
    	int paddingTop = view.getPaddingTop();
    	int paddingRight = view.getPaddingRight();
    	int paddingBottom = view.getPaddingBottom();
    	// setBackgroundResource can replace padding with the drawable's own padding, so the four
    	// values are saved first and restored after.
    	view.setBackgroundResource(drawableID);
    	view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

    public ViewfinderView getViewfinder() {
        return viewfinder;
    }

    public void redrawViewfinder() {
        viewfinder.drawViewfinder();
    }

    public Handler getHandler() {
        // Null while paused or when opening the camera failed.
        return captureHandler;
    }

    private static ResultCallback resultCallback;
	public static void launchScanner(Activity activity, ResultCallback callback) {
		// Each launch overwrites the stored callback, so only the most recent caller receives
		// results.
		resultCallback = callback;
		Intent intent = new Intent();
		intent.setClass(activity, ScanActivity.class);
		activity.startActivity(intent);
	}
	

}
