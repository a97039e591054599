/*
 * Draws one small dot per page in a horizontal row and marks the dot of the current page.
 * setIndicator grows or shrinks the row to a page count and resets the mark to the first dot.
 * setSelectedPosition swaps drawables between the previous dot and the new one, and selectedIndex
 * tracks which dot is current. bindViewPager keeps the row in step with a pager, and for a
 * LoopViewPager it maps the padded pager positions back to dot indices. Subclasses change the look
 * by overriding the two background hooks.
 */
package com.cn21.ecloud.ui.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.hubert.guide.util.ScreenUtils;
import com.cn21.ecloud.R;
import com.cn21.base.util.common.Logger2;

public class AutoPagerIndicator extends LinearLayout {

    /**
     * Both are in pixels. The one-argument constructor sets them to 5dp, and the attribute
     * constructors read them from XML with the same 5dp default.
     */
    protected int indicatorSize;//点的大小
    protected int indicatorMargin;//点的间距


    /**
     * Number of dot children. setIndicator keeps it equal to the number of dots it has added.
     */
    protected int count = 0;
    protected int selectedIndex = 0;

    private int enabledResId = R.drawable.page_indicator_shape_enable;
    private int disabledResId = R.drawable.page_indicator_shape_disable;

    public AutoPagerIndicator(Context context) {
        super(context);
        indicatorSize = ScreenUtils.dp2px(context, 5);
        indicatorMargin = ScreenUtils.dp2px(context, 5);
    }

    public AutoPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The numeric indices pick entries of R.styleable.AutoPagerIndicator. When a value is
        // absent, the drawable defaults above and 5dp are kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoPagerIndicator);
        enabledResId = a.getResourceId(3, enabledResId);
        disabledResId = a.getResourceId(2, disabledResId);
        indicatorSize = a.getDimensionPixelSize(1, ScreenUtils.dp2px(getContext(), 5));
        indicatorMargin = a.getDimensionPixelSize(0, ScreenUtils.dp2px(getContext(), 5));
        a.recycle();
    }

    /**
     * create  indicator bg
     */
    private ImageView createDot() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                indicatorSize, indicatorSize);
        // Only the left and top margins are set, so each dot is spaced by indicatorMargin on its
        // left and nothing follows the last one.
        params.setMargins(indicatorMargin, indicatorMargin, 0, 0);
        ImageView mCursorImg = new ImageView(getContext());
        mCursorImg.setLayoutParams(params);
        mCursorImg.setFocusableInTouchMode(false);
        // Every new dot starts with enabledResId, the same drawable that setSelectedBackground
        // applies.
        mCursorImg.setBackgroundResource(enabledResId);
        return mCursorImg;
    }

    /**
     * 设置选中的背景
     */
    protected void setSelectedBackground(View v) {
        v.setBackgroundResource(enabledResId);
    }

    /**
     * 设置未选中的背景
     */
    protected void setUnselectedBackground(View v) {
        v.setBackgroundResource(disabledResId);
    }

    public void setIndicator(int count) {
        // Dots are added or removed only at the end. For example, going from 3 to 5 appends two
        // dots, and going back to 2 removes the last three.
        while (this.count < count) {
            ImageView mCursorImg = createDot();
            addView(mCursorImg);
            this.count++;
        }

        while (this.count > count) {
            removeViewAt(getChildCount() - 1);
            this.count--;
        }
        // Resets the mark to dot 0. A selectedIndex left pointing past the removed dots is
        // tolerated because getChildAt then returns null.
        setSelectedPosition(0);

        // Hidden for zero or one page, shown again when count later grows.
        if (count <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 选择当前几个 position 0 1 2
     */
    public void setSelectedPosition(int position) {
        Logger2.log("AutoPagerIndicator", " position :1111 " + position);

        // position == count also passes this check, but getChildAt returns null for it and the
        // method returns below, so only positions 0 to count-1 change anything.
        if (position > count) {
            return;
        }

        View comingToView = getChildAt(position);
        if (comingToView == null) {
            return;
        } else {
            // The new dot gets disabledResId through setUnselectedBackground, while the previous
            // dot gets enabledResId back. As a result, the current page is the one drawn with the
            // disabled drawable.
            View outToView = getChildAt(selectedIndex);
            if (outToView != null) {
                setSelectedBackground(outToView);
            }
            setUnselectedBackground(comingToView);

            selectedIndex = position;
        }
    }

    public void bindViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger2.log("onPageSelected", " position : " + position);

                // This mapping treats the adapter as count+2 pages with one padding page at each
                // end. For count 3, page 0 shows dot 2, page 4 shows dot 0 and page 2 shows dot 1.
                if (viewPager instanceof LoopViewPager) {
                    if (position == 0) {
                        setSelectedPosition(count - 1);
                    } else if (position == count + 1) {
                        setSelectedPosition(0);
                    } else {
                        setSelectedPosition(position - 1);
                    }
                } else {
                    setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
