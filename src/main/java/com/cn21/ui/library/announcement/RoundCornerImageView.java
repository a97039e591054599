/*
 * ImageView that clips its content to a rounded rectangle, rebuilding the clip path from the
 * current width and height just before each draw.
 */
package com.cn21.ui.library.announcement;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView{
	/**
	 * Allocated lazily on the first draw and reused; reset clears it every time.
	 */
	private Path clipPath;
	
	
	public RoundCornerImageView(Context context) {
		super(context);
	}
	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	
	/**
	 * The path is rebuilt from the current size at every draw, so size changes are followed.
	 */
	private void updateClipPath() {
        if (null == clipPath) {
            clipPath = new Path();
        }
        clipPath.reset();
        int width = getWidth();
        int height = getHeight();
        // Radii are raw pixels, not scaled by density; on a 100 by 60 view the path spans 0,0 to
        // 100,60 with corners of radius 10.
        clipPath.addRoundRect(new RectF(0, 0, width, height), 10, 10, Path.Direction.CW);
    }
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		updateClipPath();
        // Clipping before super.onDraw makes the image drawing respect the rounded shape.
        canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
	
}
