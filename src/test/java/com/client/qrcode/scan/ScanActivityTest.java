/*
 * Opens the scanner the way the game does: with camera permission granted,
 * LaunchActivity.applyListener records a start intent for ScanActivity, the scanner is created
 * from that intent, and results collects whatever the game's callback receives. Some tests call
 * handleDecode directly with a built Result; others take the camera path, where showTheCamera
 * raises the preview surface, renders a QR code into an NV21 frame and feeds it to the camera's
 * preview callback. waitFor then polls, idling the main looper, until the decode thread's answer
 * has been handled. Each test ends with pause.
 */
package com.client.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.app.LaunchActivity;
import com.app.R;
import com.client.qrcode.scan.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import camera.Canvas2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import scanprefix.ResultPrefixes;

/**
 * The game's QR request (LaunchActivity.applyListener: camera permission, then the scanner) and
 * what the scanner does with a decoded code: the game's own payload goes to the game's callback as
 * a data stream and the scanner closes; any other text is shown; an empty text is a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * Each object the game's callback receives; a game payload arrives as a DataInputStream.
     */
    private final List<Object> results = new ArrayList<>();
    private ActivityController<ScanActivity> controller;
    private ScanActivity scanner;

    @Before
    public void openScannerFromTheGame() {
        // Granted before the game asks, so applyListener goes straight to starting the scanner.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        host.applyListener(results::add);
        // Robolectric only records the started intent and launches nothing, so the scanner is
        // built by hand from that same intent; it is only created, and its preview surface comes
        // up later in showTheCamera.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(ScanActivity.class, started).create();
        scanner = controller.get();
    }

    /** Leaving the screen stops the decode thread and releases the camera. */
    @After
    public void leaveScanner() {
        controller.pause();
    }

    /**
     * A QR result with no raw bytes and no result points; handleDecode's second argument is null
     * throughout these tests.
     */
    private static Result qr(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void theGamesOwnCodeReachesTheCallbackAsAStream() throws Exception {
        // writeInt(42) gives the bytes 00 00 00 2A and writeUTF("gift") a two-byte length 00 04
        // then four bytes; after the prefix and Base64, the callback's stream must read them back
        // in that order.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(42);
        out.writeUTF("gift");
        String payload = ResultPrefixes.prefix + Base64.getEncoder().encodeToString(bytes.toByteArray());

        scanner.handleDecode(qr(payload), null);

        assertEquals(1, results.size());
        DataInputStream in = (DataInputStream) results.get(0);
        assertEquals(42, in.readInt());
        assertEquals("gift", in.readUTF());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theGamesPrefixBeforeTextThatIsNotBase64IsDropped() {
        // A single character is never a whole Base64 unit, so nothing decodes and the callback
        // gets nothing.
        scanner.handleDecode(qr(ResultPrefixes.prefix + "A"), null);

        assertTrue(results.isEmpty());
    }

    @Test
    public void aCodeBeforeTheCameraIsScannedIntoTheCallback() throws Exception {
        // The bytes 0, 0, 0, 7 read back through readInt as 7.
        showTheCamera(ResultPrefixes.prefix + Base64.getEncoder().encodeToString(new byte[]{0, 0, 0, 7}));
        waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals(7, ((DataInputStream) results.get(0)).readInt());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void afterAForeignCodeTheOpenScannerReadsTheGamesCode() throws Exception {
        // The toast shows the foreign code was handled; the second frame must then still be
        // decoded by the same open scanner.
        showTheCamera("https://example.com/");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        showTheCamera(ResultPrefixes.prefix + Base64.getEncoder().encodeToString(new byte[]{0, 0, 0, 9}));
        waitFor(() -> !results.isEmpty());

        assertEquals(9, ((DataInputStream) results.get(0)).readInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewfinderMarksThePointsTheDecoderFound() throws Exception {
        showTheCamera("https://example.com/");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        Point screen = new Point();
        scanner.getWindowManager().getDefaultDisplay().getSize(screen);
        ViewfinderView viewfinder = scanner.getViewfinder();
        // The scanner was only created, so no layout pass has run; the viewfinder is given the
        // display's size by hand before drawing.
        viewfinder.layout(0, 0, screen.x, screen.y);
        Bitmap drawn = Bitmap.createBitmap(screen.x, screen.y, Bitmap.Config.ARGB_8888);
        viewfinder.draw(new Canvas(drawn));
        int yellow = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) == Color.YELLOW) {
                    yellow++;
                }
            }
        }
        assertTrue(yellow > 0);
    }

    /**
     * The preview surface comes up, so the scanner opens the camera, which then shows the code in
     * one frame to the one-shot callback and forgets the callback (ShadowCamera would keep it).
     */
    private void showTheCamera(String text) throws Exception {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Calls the surface callback directly, as a surface appearing would; the camera it opens
        // is then read from Canvas2's private camera field.
        scanner.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(Canvas2.getInstance(), "camera");
        // The frame is built at the camera's preview size, the dimensions the decoder reads the
        // buffer with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frameShowing(text, size.width, size.height));
        camera.setOneShotPreviewCallback(null);
    }

    /** The decode thread's answer reaches the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s without failing, leaving the test's own assertions to report it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Each idle delivers whatever the decode thread has posted to the main looper since.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A preview frame (NV21: luminance plane, then chroma) with the QR code in its middle. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        // NV21 holds width*height luminance bytes, then half as many chroma bytes: for 640x480,
        // 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, giving a grey image; the loop then overwrites only the first
        // width*height luminance bytes.
        Arrays.fill(frame, (byte) 128);
        // Centres the 120x120 code: for a width of 640, left = (640 - 120) / 2 = 260.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Dark modules become luminance 0 and all else 255, a black code on white.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void anyOtherQrTextIsShownAndTheScannerStaysOpen() {
        scanner.handleDecode(qr("https://example.com/"), null);
        // Idling lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://example.com/", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void anEmptyCodeIsAFailedScan() {
        // An empty text brings the scan-failed toast, gives the callback nothing and leaves the
        // scanner open.
        scanner.handleDecode(qr(""), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(scanner.getString(R.string.msg_scan_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void anotherBarcodeFormatIsIgnored() {
        // An EAN-13 result carrying the game's prefix still gets no toast, no callback and no
        // finish, so the format is judged before the text.
        scanner.handleDecode(new Result(ResultPrefixes.prefix + "AAAA", null, null, BarcodeFormat.EAN_13), null);

        assertNull(ShadowToast.getLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(scanner.isFinishing());
    }
}
