package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens it on the preview surface, hands preview frames to the decoder and
 * gives the framing square (frameWidth x frameHeight on the screen, framingWidth x framingHeight of
 * the preview image) that the scan reads.
 */
public class Canvas2 {
	/**
	 * These stay 0 until assigned; the framing square is then empty, at the centre.
	 */
	public static int frameWidth;
	public static int frameHeight;
	public static int framingWidth;
	public static int framingHeight;

	private static Canvas2 instance;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point screen;
	private Point preview;

	private Canvas2(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			// Only the first call counts; the application context keeps no activity alive.
			instance = new Canvas2(context.getApplicationContext());
		}
	}

	public static Canvas2 getInstance() {
		// Null until init has run.
		return instance;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call while open keeps the current camera and sizes.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open gives null on a device with no back-facing camera.
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			Point size = new Point();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
			screen = size;
			Camera.Size previewSize = camera.getParameters().getPreviewSize();
			// Without a reported preview size, the screen size stands in for it.
			preview = previewSize == null ? size : new Point(previewSize.width, previewSize.height);
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/** Stops the preview and releases the camera, so the next openDriver opens it anew. */
	public void stopPreview() {
		if (camera != null) {
			if (previewing) {
				// Drops a pending one-shot frame request before the preview stops.
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to the handler as message what, with width and height as args. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// Without a running preview no frame is requested, so the decode loop stops here.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera cam) {
					// The callback is one-shot: each frame has to be asked for again. arg1 and
					// arg2 carry the preview width and height.
					handler.obtainMessage(what, preview.x, preview.y, data).sendToTarget();
				}
			});
		}
	}

	/** The framing square on the screen, centred. */
	public Rect getFramingRect() {
		if (screen == null) {
			return null;
		}
		// Example: screen 1080x1920 with a 600x600 frame gives left 240, top 660 and right 840,
		// bottom 1260.
		int left = (screen.x - frameWidth) / 2;
		int top = (screen.y - frameHeight) / 2;
		return new Rect(left, top, left + frameWidth, top + frameHeight);
	}

	/** The centred framing square of a preview frame, as the decoder's source. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Clamped so the crop never leaves the frame: a 1280x720 preview with an 800x800 square
		// gives w 800, h 720, left 240, top 0.
		int w = Math.min(framingWidth, width);
		int h = Math.min(framingHeight, height);
		// The final false keeps the image unmirrored.
		return new PlanarYUVLuminanceSource(data, width, height, (width - w) / 2, (height - h) / 2, w, h, false);
	}
}
