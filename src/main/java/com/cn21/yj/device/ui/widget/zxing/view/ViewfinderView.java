/*
 * Draws the QR-scanning overlay: a translucent mask around the camera framing rectangle, a white
 * border with four corner bitmaps, a scan-line bitmap sliding down the frame, and a centered
 * caption beneath it. The constructor loads colors, bitmaps, text and sizes once. onDraw reads the
 * framing rectangle from CameraManager on every pass and, while no result bitmap is set, asks for
 * another redraw of that rectangle 20 ms later, which drives the scan-line animation. When
 * resultBitmap is non-null, onDraw paints it over the frame instead and schedules nothing more.
 */
package com.cn21.yj.device.ui.widget.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 功能:  二维码扫描取景框
 */
public final class ViewfinderView extends View {

    /** 扫描框中的中间线的当前位置 */
    private int scanLineY;

    /**
     * Reused on every frame as the destination for the scan-line bitmap, so onDraw allocates no
     * Rect per pass.
     */
    private Rect middleLineRect = new Rect();

    /** 手机的屏幕密度 */
    private static float density;

    /** 字体大小 */
    private int captionTextSize;
    /** 字体距离扫描框下面的距离 */
    private int captionPaddingTop;

    /** 画笔对象的引用 */
    private Paint paint;

    /** 中间滑动线的最低端位置 */
    private int frameBottom;

    /** 答案 */
    private Bitmap resultBitmap;
    /** 四个边角对应的宽度 */
    private int cornerWidth;
    /** 四个边角对应的高度 */
    private int cornerHeight;
    /** leftTop */
    private Bitmap leftTopIcon;
    /** left_Bottom */
    private Bitmap leftBottomIcon;
    /** rightTop */
    private Bitmap rightTopIcon;
    /** rightBottom */
    private Bitmap rightBottomIcon;
    /** 扫描线 */
    private Bitmap middleLineIcon;

    /** 阴影部分 */
    private final int maskColor;

    /** 答案的颜色 */
    private final int resultColor;

    /** 特征点颜色 */
    private final int resultPointColor;

    /** 特征点集合 */
    private Collection<ResultPoint> possibleResultPoints;

    /** 初始加载时需要刷新完全 */
    boolean initialized;

    /** 提示文字内容 */
    private String captionText;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取屏幕的密度
        density = context.getResources().getDisplayMetrics().density;
        // One anti-aliased Paint is shared by onDraw and drawCaption; each drawing step sets the
        // color, style or text size it needs, because earlier steps leave theirs on the paint.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 初始化相关的尺寸和颜色
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.yj_capture_viewfinder_mask);
        this.resultColor = resources.getColor(R.color.yj_capture_result_view);

        this.resultPointColor = resources.getColor(R.color.yj_capture_possible_result_points);
        this.possibleResultPoints = new HashSet<ResultPoint>(5);

        // These casts expect each drawable resource to be a bitmap image; any other drawable type
        // throws ClassCastException here.
        leftTopIcon = ((BitmapDrawable) resources.getDrawable(R.drawable.yj_scan_left_top_icon)).getBitmap();
        leftBottomIcon = ((BitmapDrawable) resources.getDrawable(R.drawable.yj_scan_left_bottom_icon)).getBitmap();
        rightTopIcon = ((BitmapDrawable) resources.getDrawable(R.drawable.yj_scan_right_top_icon)).getBitmap();
        rightBottomIcon = ((BitmapDrawable) resources.getDrawable(R.drawable.yj_scan_right_bottom_icon)).getBitmap();
        middleLineIcon = ((BitmapDrawable) resources.getDrawable(R.drawable.yj_scan_middle_line)).getBitmap();
        // Only the left-top icon's size is read, and onDraw offsets the right and bottom icons by
        // it, so all four corner bitmaps must share that size to sit flush with the frame edges.
        cornerWidth = leftTopIcon.getWidth();
        cornerHeight = leftTopIcon.getHeight();

        captionText = resources.getString(R.string.yj_capture_text);
        captionTextSize = getResources().getDimensionPixelSize(R.dimen.yj_capture_text_size);
        captionPaddingTop = getResources().getDimensionPixelSize(R.dimen.yj_capture_text_padding_top);
    }

    /**
     * 提示文字
     *
     * @param canvas
     * @param rect
     */
    private void drawCaption(Canvas canvas, Rect rect, int width) {

        String text = captionText;
        float textSize = captionTextSize;
        float paddingTop = captionPaddingTop;
        Paint paint = this.paint;
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // Centers the text horizontally on the view: width 1080 and text width 400 give left =
        // 340, and the baseline sits captionPaddingTop below the frame's bottom.
        int texRight = (int) paint.measureText(text);
        int left = (width - texRight) / 2;
        canvas.drawText(text, left, rect.bottom + paddingTop, paint);
    }

    /**
     * Forgets any result picture and requests a full redraw, which brings back the animated
     * viewfinder in onDraw.
     */
    public void clearResultBitmap() {
        this.resultBitmap = null;
        invalidate();
    }

    /** Drops the result picture and redraws the plain viewfinder. */
    public void drawViewfinder() {
        clearResultBitmap();
    }

    /**
     * 特征点add
     *
     * @param point
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // The set was created with an initial capacity of 5 and grows as needed.
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle yet, nothing is drawn and no redraw is scheduled, so the
        // overlay stays blank until another invalidate arrives.
        if (frame == null) {
            return;
        }
        // On the first pass with a valid frame, the scan line starts at the frame top; later
        // changes to the frame do not reset it.
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint paint = this.paint;
        // 画出边框之外的阴影部分
        paint.setColor(maskColor);
        // Four mask rectangles cover the areas above, left of, right of and below the frame; the
        // +1 offsets leave the frame's right and bottom edge pixels unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        // The result bitmap replaces everything inside the frame. Alpha is forced back to opaque
        // because setColor(maskColor) left the mask's alpha on the paint, and returning here ends
        // the 20 ms redraw loop.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            return;
        } else {
            // 画边框四个角
            paint.setColor(Color.WHITE);
            // The border is drawn as a stroke, then fill is restored for the bitmaps and for the
            // mask on the next pass.
            paint.setStyle(Style.STROKE);
            canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);

            paint.setStyle(Style.FILL);
            canvas.drawBitmap(leftTopIcon, frame.left, frame.top, paint);
            canvas.drawBitmap(leftBottomIcon, frame.left, frame.bottom - cornerHeight, paint);
            canvas.drawBitmap(rightTopIcon, frame.right - cornerWidth, frame.top, paint);
            canvas.drawBitmap(rightBottomIcon, frame.right - cornerWidth, frame.bottom - cornerHeight, paint);

            //v修改绘制中间滑动线的坐标
            scanLineY += 5;
            // The line moves 5 px per frame and wraps at the bottom: with top 100 and bottom 400,
            // the first frame draws at 105, and after 395 comes 400, which resets to 100.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // drawBitmap with a null source rect stretches the whole line bitmap into this
            // frame-wide strip, 6 px tall.
            middleLineRect.left = frame.left;
            middleLineRect.right = frame.right;
            middleLineRect.top = scanLineY;
            middleLineRect.bottom = scanLineY + 6;
            canvas.drawBitmap(middleLineIcon, null, middleLineRect, paint);

            drawCaption(canvas, frame, width);

            //v只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

}
