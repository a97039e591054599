/*
 * A RelativeLayout that paints a solid colour over its whole area with a transparent circle cut
 * out, then strokes a ring around it. onDraw builds an off-screen ARGB bitmap the size of the view
 * and fills it with the background colour. It clears the circle with a CLEAR-mode paint, copies
 * the bitmap onto the canvas, then draws the border. The circle's radius and centre come from
 * constructor arguments or XML attributes, and any left at 0 gets a default at draw time. Because
 * a ViewGroup draws its children after onDraw, child views appear above this overlay.
 */
package com.cn21.yj.cloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.cn21.yj.R;

public class RelativeLayoutWithHole extends RelativeLayout {

    private Context context;

    /**
     * Off-screen buffer created again on every onDraw at the current view size; the hole is
     * cleared in it before it is copied to the real canvas.
     */
    private Bitmap holeBitmap;

    // 挖孔画板
    private Canvas holeCanvas;
    // 挖孔画笔
    private Paint holePaint;

    // 挖孔边框画笔
    private Paint borderPaint;

    //其他属性
    private float density;

    /**
     * 背景色
     */
    private int backgroundColor;

    /**
     * 半径
     */
    private float holeRadius;

    /**
     * 距屏幕上端
     */
    private float marginY;

    /**
     * 圆心坐标x
     */
    private float holeCenterX;

    /**
     * 圆心坐标y
     */
    private float holeCenterY;

    public RelativeLayoutWithHole(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Radius and centre are in pixels, and 0 for any of them leaves the default chosen in onDraw;
     * marginY stays 0 here.
     */
    public RelativeLayoutWithHole(Context context, int backgroundColor, int holeRadius, int mCX, int mCY) {
        this(context);
        this.backgroundColor = backgroundColor;
        this.holeRadius = holeRadius;
        this.holeCenterX = mCX;
        this.holeCenterY = mCY;
        init(null, 0);
    }

    public RelativeLayoutWithHole(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads colour, radius and top margin from XML, but not the centre, so onDraw picks it;
        // the 126 and 76 fallbacks are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelativeLayoutWithHole);
        backgroundColor = a.getColor(R.styleable.RelativeLayoutWithHole_background_color, Color.WHITE);
        holeRadius = a.getDimensionPixelOffset(R.styleable.RelativeLayoutWithHole_hole_radius, 126);
        marginY = a.getDimensionPixelOffset(R.styleable.RelativeLayoutWithHole_margin_y, 76);
        Log.i(">>>>>", "2mRx: " + holeCenterX);
        Log.i(">>>>>", "2mRadius: " + holeRadius);
        init(null, 0);
        a.recycle();
    }

    public RelativeLayoutWithHole(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public RelativeLayoutWithHole(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // A ViewGroup skips onDraw by default, and clearing this flag is what lets the overlay and
        // hole be painted at all.
        setWillNotDraw(false);

        //若背景色没设置
        backgroundColor = backgroundColor == Color.WHITE ? Color.parseColor("#ffffff") : backgroundColor;

        //孔
        holePaint = new Paint();//画笔
        holePaint.setColor(Color.WHITE);//画笔的颜色
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//给画笔设置一个PorterDuffXfermode，这样才能出现透明区域
        holePaint.setFlags(Paint.ANTI_ALIAS_FLAG);//设置画笔为抗锯齿

        //边框
        borderPaint = new Paint();//画笔
        borderPaint.setColor(Color.parseColor("#3B8FE5"));//画笔的颜色
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);//设置画笔为抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels; the stroke is centred on the circle's path, so half of it falls
        // inside the stroked radius.
        borderPaint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取宽高，派生出中心点坐标
        density = context.getResources().getDisplayMetrics().density;
        Point screenSize = new Point();
        screenSize.x = getWidth();
        screenSize.y = getHeight();
        // Defaults resolve in order and are written back to the fields: radius 126, then centre Y
        // one radius below the top margin, then centre X at half the width; XML fallbacks give Y =
        // 126 + 76 = 202, so the second Y check only acts if radius plus margin is 0.
        holeRadius = holeRadius == 0 ? 126f : holeRadius;
        holeCenterY = holeCenterY == 0 ? holeRadius + marginY : holeCenterY;
        holeCenterX = holeCenterX == 0 ? screenSize.x / 2 : holeCenterX;
        holeCenterY = holeCenterY == 0 ? screenSize.y / 2 : holeCenterY;
        // createBitmap rejects a zero width or height, so the view must have a non-empty size when
        // it is drawn.
        holeBitmap = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);//创建一个绘图缓存区
        holeCanvas = new Canvas(holeBitmap);//创建Canvas

        holeBitmap.eraseColor(Color.TRANSPARENT);//Bitmap的所有像素设置为透明
        holeCanvas.drawColor(backgroundColor);//背景色


        // With CLEAR mode this circle sets its pixels to transparent instead of adding colour,
        // which is what opens the hole.
        holeCanvas.drawCircle(holeCenterX, holeCenterY, holeRadius, holePaint);//在Canvas上画一个圆

        //将HoleBitmap绘制
        canvas.drawBitmap(holeBitmap, 0, 0, null);
        //边框绘制，稍微大一点放间隙的缝子
        canvas.drawCircle(holeCenterX, holeCenterY, holeRadius + 2f, borderPaint);

    }
}
