/*
 * Paints the scanner overlay on top of the camera preview, using the framing rectangle from
 * CameraManager on every draw. Each onDraw darkens everything outside the rectangle. It then
 * either shows a result bitmap inside the rectangle, or draws the border, four corner icons, a
 * moving scan line, a hint text and the candidate points. The scanning branch keeps itself
 * animated by scheduling another partial redraw 10 ms later, while the result branch schedules
 * nothing. scanLineY and the two point sets carry state from one frame to the next.
 */
package com.cn21.ecloud.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {
	private static float density;

	private Paint paint;
	/**
	 * Top y of the scan line in canvas pixels; it persists across frames so the line keeps moving
	 * instead of restarting.
	 */
	private int scanLineY;
	private int frameBottom;
	private int cornerWidth;
	private int cornerHeight;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int pointColor;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;
	/**
	 * Set on the first draw that has a framing rect, so scanLineY is seeded from frame.top only
	 * once.
	 */
	boolean initialized;


	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().density;

		// Initialize these once rather than in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		pointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}


	/**
	 * Centres the hint horizontally as (width - textWidth) / 2, for example (1080 - 400) / 2 =
	 * 340, with its baseline paddingTop below the frame's bottom edge; it leaves the shared paint
	 * white with the hint's text size.
	 */
	private void drawScanText(Canvas canvas, Rect frame, int width){
		String scanText = getResources().getString(R.string.scan_text);
		float textSize = getResources().getDimension(R.dimen.scan_text_size);
		float paddingTop = getResources().getDimension(R.dimen.scan_txt_padding_top);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		int textWidth = (int) paint.measureText(scanText);
		canvas.drawText(scanText, (width - textWidth)/2, paddingTop + frame.bottom, paint);
	}

	/**
	 * The invalidate is needed because the result branch of onDraw posts no further redraw, so
	 * without it the view would stay on the old frame.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		// With no framing rect nothing is drawn and no redraw is scheduled, so the animation only
		// runs once the camera supplies a rect.
		if (frame == null)
			return;

		if (!initialized) {
			initialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(maskColor);
		// The four mask bands are top, left, right and bottom; the right and bottom ones start one
		// pixel past frame.right and frame.bottom so the mask leaves those edge pixels uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			// Only the paint's alpha affects drawBitmap here, so the mask colour left in the paint
			// does not tint the result.
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// 边框
			paint.setColor(Color.WHITE);
			// Stroke is used only for the border and reset to fill right after, because the mask
			// rectangles and point circles drawn later rely on fill.
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(frame, paint);
			paint.setStyle(Paint.Style.FILL);

			// All four corners are offset by the left-top icon's size, so the other three icons
			// are placed as if they had the same dimensions.
			cornerWidth = ((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_left_top_icon)).getBitmap().getWidth();
			cornerHeight = ((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_left_top_icon)).getBitmap().getHeight();

			// 四个角
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_left_top_icon)).getBitmap(), frame.left, frame.top, paint);
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_left_bottom_icon)).getBitmap(), frame.left, frame.bottom - cornerHeight, paint);
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_right_top_icon)).getBitmap(), frame.right - cornerWidth, frame.top, paint);
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_right_bottom_icon)).getBitmap(), frame.right - cornerWidth, frame.bottom - cornerHeight, paint);

			// 中间线
			scanLineY += 8;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			
			Rect destRect = new Rect();
			destRect.left = frame.left;
			destRect.right = frame.right;
			destRect.top = scanLineY;
			destRect.bottom = destRect.top + 6;
			// A null source rect scales the whole line bitmap into a band 6 px tall spanning the
			// frame's full width.
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qcode_scan_middle_line)).getBitmap(), null, destRect, paint);


			drawScanText(canvas, frame, width);

			// Points from this frame are drawn large at full alpha, then replaced by a fresh set
			// and kept as last; the previous frame's points are drawn small at half alpha. An
			// empty current set clears last, so faded points vanish one frame later. Coordinates
			// are offset by frame.left/top, so points are taken as relative to the framing rect.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top+ point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}

			// Request another update, repainting only the framing rect.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

}
