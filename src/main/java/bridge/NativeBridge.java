package bridge;

import android.app.Activity;

import callbacks.ResultCallback;

import com.client.qrcode.scan.ScanActivity;

/**
 * Links the launcher's QR requests to the scanner: once the camera is granted the scan screen is
 * opened, and its result goes to the callback the game gave.
 */
public class NativeBridge {
	/**
	 * The callback is handed to the scanner, which is what delivers the scan result.
	 */
	public static void notifyResult(Activity activity, ResultCallback callback) {
		ScanActivity.launchScanner(activity, callback);
	}

	/**
	 * Showing bytes as a QR code has no implementation in the tree: the request is reported as not
	 * handled, as the base activity does.
	 */
	public static boolean handleBytes(Activity activity, byte[] bytes) {
		// Always false, whatever the bytes, so the caller treats every request as not handled.
		return false;
	}
}
