/*
 * Variant of the dot row that stretches the current page's dot to itemWidth (15dp by default) and
 * sets every other dot back to the square indicatorSize. It keeps the parent's drawables and only
 * adds a width change to the two background hooks.
 */
package com.cn21.ecloud.ui.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.util.ScreenUtils;
import com.cn21.ecloud.R;

public class AutoPagerIndicator5 extends AutoPagerIndicator {

    protected int itemWidth;

    public AutoPagerIndicator5(Context context) {
        super(context);
        itemWidth = ScreenUtils.dp2px(context, 15);
    }

    public AutoPagerIndicator5(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoPagerIndicator5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * This method is private, like the parent's, so both run: the super constructor reads the
     * parent's attributes, and this one then reads itemWidth.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoPagerIndicator5);
        itemWidth = a.getDimensionPixelSize(0, ScreenUtils.dp2px(getContext(), 15));
        a.recycle();
    }

    /**
     * 设置选中的背景
     */
    @Override
    protected void setSelectedBackground(View v) {
        super.setSelectedBackground(v);
        setViewWidth(v,indicatorSize);
    }

    /**
     * 设置未选中的背景
     */
    @Override
    protected void setUnselectedBackground(View v) {
        super.setUnselectedBackground(v);
        setViewWidth(v,itemWidth);
    }

    /**
     * SET VIEW WIDTH
     */
    private void setViewWidth(View v,int width){
        // The dots come from createDot with LinearLayout params. Setting the params again makes
        // the row lay out with the new width.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = width;
        v.setLayoutParams(layoutParams);
    }
}
