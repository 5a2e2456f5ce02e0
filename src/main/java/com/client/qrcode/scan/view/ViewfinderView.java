/*
 * Draws the scanner overlay: a mask around the framing rectangle from Canvas2, a white border on
 * that rectangle, and yellow dots for the result points queued since the last draw. Decoder code
 * adds points through the synchronized addPossibleResultPoint, which schedules a redraw, and
 * onDraw swaps the list out under the same lock, so each point is drawn once.
 */
package com.client.qrcode.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.Canvas2;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the screen is dimmed outside the framing square, which gets a
 * white border, and the possible result points the decoder reports show as yellow dots.
 */
public class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ResultPoint> points = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	public synchronized void addPossibleResultPoint(ResultPoint point) {
		points.add(point);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn while Canvas2 has no instance or no framing rectangle.
		Rect frame = Canvas2.getInstance() == null ? null : Canvas2.getInstance().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The four rectangles cover the screen outside the frame: full-width bands above and below
		// it, and side strips between frame.top and frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);

		List<ResultPoint> drawn;
		synchronized (this) {
			drawn = points;
			points = new ArrayList<ResultPoint>();
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		for (ResultPoint point : drawn) {
			// Point coordinates are offsets from the frame's top-left corner.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 4, paint);
		}
	}
}
