/*
 * Drives a barcode scan loop between the main thread and a decode thread. The constructor starts
 * the camera preview and asks Canvas2 for one frame, which goes to decodeHandler on the decode
 * thread. decode posts success or failure back to this handler on the main looper, and
 * handleMessage then asks for the next one-shot frame. quit ends the loop.
 */
package capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.scan.ViewfinderCallback;
import camera.Canvas2;
import com.client.qrcode.scan.ScanActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: preview frames are decoded on a thread of their own; a found code goes to the
 * activity's handleDecode on the main thread, and while the activity stays open, as after a frame
 * without a code, the next frame is asked for.
 */
public class CaptureHandler extends Handler {
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;

	private final ScanActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	/** Null formats or charset put no restriction on the scan. */
	public CaptureHandler(ScanActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
		// Bound to the main looper, so handleMessage, and with it activity.handleDecode, runs on
		// the UI thread whichever thread posts the message.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// An empty format list is treated like null and leaves the reader's default formats.
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Lets the reader pass candidate points it finds while decoding on to the viewfinder.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(activity.getViewfinder()));
		reader.setHints(hints);
		decodeThread.start();
		// Created after decodeThread.start(), because getLooper needs a started thread.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		// requestPreviewFrame does nothing unless the preview is running, so this call must come
		// before the first frame request.
		Canvas2.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	private void decode(byte[] data, int width, int height) {
		// Crops the centred framing square: framing 400x400 on a 640x480 frame gives a source at
		// offset (120, 40).
		PlanarYUVLuminanceSource source = Canvas2.getInstance().buildLuminanceSource(data, width, height);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs even when decoding throws, so reader state kept by decodeWithState does not
			// carry over to the next frame.
			reader.reset();
		}
		if (result == null) {
			obtainMessage(DECODE_FAILED).sendToTarget();
			return;
		}
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
			// handleDecode may finish the activity, and then no further frame is requested and the
			// loop stops.
			if (!activity.isFinishing()) {
				Canvas2.getInstance().requestPreviewFrame(decodeHandler, DECODE);
			}
		} else if (message.what == DECODE_FAILED) {
			Canvas2.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	private void restartPreviewAndDecode() {
		Canvas2.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		activity.redrawViewfinder();
	}

	/** Stops decoding; messages still queued are dropped. */
	public void quit() {
		// Queued results are removed, so handleDecode is not called and no new frame is requested
		// after quitting.
		decodeThread.quit();
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
