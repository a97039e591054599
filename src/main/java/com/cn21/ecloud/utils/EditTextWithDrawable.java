/*
 * Text field that paints an optional hint icon at its left edge and shows a clear icon at its
 * right while it holds text. The two icons come from the view's styled attributes at index 0 and
 * 1. init widens the left padding to make room for the left icon, then hooks up focus and text
 * listeners that receive this view. onDraw paints the left icon as a bitmap on every frame, while
 * the clear icon is a compound drawable. Releasing a tap in the rightmost band of a focused field
 * empties it.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cn21.ecloud.AppStyleables;

/**
 * 编辑框中背景中带提示图标
 * 编辑中带（清除）按钮
 */
public class EditTextWithDrawable extends EditText {
    /**
     * Painted by onDraw and never set as a compound drawable.
     */
    private Drawable leftDrawable;
    /**
     * Null when the view is built with the one-argument constructor, which also turns off the
     * tap-to-clear check.
     */
    private Drawable clearDrawable;
    private Context mContext;
    /**
     * Gap in pixels between the left edge and the icon, taken from the left padding or 10dp.
     */
    private int iconPadding;

    public EditTextWithDrawable(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public EditTextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.SectorProgressViewStyleable.EditTextWithDrawable);
        leftDrawable = a.getDrawable(0);
        clearDrawable = a.getDrawable(1);
        this.mContext = context;
        init();
    }

    public EditTextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.SectorProgressViewStyleable.EditTextWithDrawable);
        leftDrawable = a.getDrawable(0);
        clearDrawable = a.getDrawable(1);
        this.mContext = context;
        init();
    }

    /**
     * 更新清除按钮的状态  当有内容时 显示清除按钮
     */
    final void updateClearDrawable(){
        // Setting all four compound drawables also clears the left slot, which leaves the hint
        // icon alone because onDraw paints it separately.
        if (length() < 1)
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null,clearDrawable, null);
    }

    /**
     * 图像转换成位图
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Needs a positive intrinsic size: drawables without one report -1, and
        // Bitmap.createBitmap rejects a width or height below 1.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable that is not fully opaque needs the alpha channel of ARGB_8888; opaque ones
        // fit in the smaller RGB_565.
        Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        // The padding set in layout serves as the two icon gaps before it is replaced below;
        // secondIconIndex holds the right padding.
        iconPadding = this.getPaddingLeft();
        int secondIconIndex = this.getPaddingRight();

        //没有内容的文本框 图标位于文本框的左侧 如果内容较多 图标在文本的开头(tag)的左侧
        if (iconPadding == 0) {
            iconPadding = CommonUtils.dip2px(this.getContext(), 10);
        }
        if (secondIconIndex == 0){
            secondIconIndex = CommonUtils.dip2px(mContext, 10);
        }

        if (leftDrawable != null) {
            // Example: an icon 48px wide with a 20px gap gives a left padding of 48 + 2*20 = 88,
            // so the icon sits 20px from the edge and the text starts 20px after it. Top and
            // bottom padding are forced to 0.
            setPadding(leftDrawable.getIntrinsicWidth() + iconPadding*2, 0, secondIconIndex, 0);
        } else {
            setPadding(iconPadding, 0, secondIconIndex, 0);
        }

        /**焦点变化监听器*/
        this.setOnFocusChangeListener(new DrawableFocusListener(this));

        /**内容变化监听器*/
        this.addTextChangedListener(new ClearTextWatcher(this));

        // 初始化 清除按钮
        updateClearDrawable();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        Rect rect = canvas.getClipBounds();
        if (leftDrawable != null) {
            // The bitmap is rebuilt on every draw. Adding getScrollX keeps the icon still while
            // the text scrolls, and the y value centres it in the clip bounds.
            Bitmap bitmap = drawableToBitmap(leftDrawable);
            //设置文本的提示图标显示的位置  以及距离屏幕图标的默认边距
            canvas.drawBitmap(bitmap, iconPadding+getScrollX(),rect.top+ (rect.height() - bitmap.getHeight()) / 2-3, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP && isFocused()){
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            //以文本框的右边距 CommonUtils.dip2px(mContext, 50)
            // 以左上和右下两点 组成的矩形 为区间
            Rect rect = new Rect(getWidth() - CommonUtils.dip2px(mContext, 50), 0, getWidth(), getHeight());
            // The hit band is the last 50dp of the width across the full height. For example, with
            // a width of 600px and 50dp equal to 100px, a release at x from 500 to 599 clears the
            // text.
            if (rect.contains(eventX, eventY)){
                this.setText("");
            }
        }
        // The event still reaches EditText afterwards, so cursor placement and focus handling work
        // as usual.
        return super.onTouchEvent(event);
    }
}
