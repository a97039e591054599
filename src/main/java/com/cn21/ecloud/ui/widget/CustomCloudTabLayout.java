/*
 * Extends the flyco CommonTabLayout so that switching tabs animates the title text sizes and
 * slides a drawable marker under the titles. The library's own indicator is made transparent in
 * init. setCurrentTab drives each switch: it records where the old tab's title sat, lets the
 * superclass switch, and starts a 300 ms text-size animation over all titles. When the index
 * really changed, it also starts a 300 ms slide of the marker rectangle that onDraw paints.
 * setTabData must run first so tabCount is non-zero, and a TabAniListener hears when each text
 * animation starts and ends.
 */
package com.cn21.ecloud.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;

public class CustomCloudTabLayout extends CommonTabLayout {
    private float indicatorWidth;
    private float indicatorHeight;


    private float unselectedTextSize;
    private float selectedTextSize;

    /**
     * Index selected before the current one, -1 until the first selection; a start point is
     * measured from it only when it lies inside 0..tabCount-1.
     */
    private int lastTab;
    /**
     * Set from the list given to setTabData; until then no titles are measured, animated or
     * resized.
     */
    private int tabCount = 0;

    /**
     * Own copy of the selection, separate from the superclass's getCurrentTab; it starts at -1 so
     * the first setCurrentTab(0) is never treated as a repeat.
     */
    private int currentTab;

    private PointF indicatorCenter = new PointF();
    private PointF lastTabCenter;  // center of the previously selected tab, start point of the indicator animation

    /**
     * Bounds for pickerIcon, rewritten on each slide frame; it stays all zero until the first
     * slide runs, so the icon is drawn with empty bounds before that.
     */
    private Rect indicatorRect = new Rect();

    private Drawable pickerIcon; // drawn in the indicator rect

    private boolean animating = false; // whether the tab text size animation is running

    private TabAniListener tabAniListener;

    public CustomCloudTabLayout(Context context) {
        super(context);
        lastTab = -1;
        currentTab = -1;
        init();
    }

    public CustomCloudTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastTab = -1;
        currentTab = -1;
        init();
    }

    public CustomCloudTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastTab = -1;
        currentTab = -1;
        init();
    }

    /**
     * Paints the marker on top of the superclass drawing, using the rectangle the slide animation
     * last computed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pickerIcon.setBounds(indicatorRect);
        pickerIcon.draw(canvas);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        Logger2.log("CustomCloudTabLayout", "setCurrentTab tab: " + currentTab);

        // Reselecting the same index does nothing, so no animation restarts and the listener is
        // not called.
        if (this.currentTab == currentTab) {
            Logger2.log("CustomCloudTabLayout", "setCurrentTab tab is The same.");
            return;
        }

        // The previous title's position is read before the superclass switches tabs; on the first
        // selection lastTab is still -1, so this stays null and the slide starts from tab 0.
        if (lastTab >= 0 && lastTab < tabCount) {
            lastTabCenter = getTabCenter(getTitleView(lastTab));
        }

        super.setCurrentTab(currentTab);

        // Runs before this.currentTab is updated, but handleAnimEnd reads the field only when the
        // animation ends, by which time it holds the new index.
        animateTabs(tabCount, currentTab);

        this.currentTab = currentTab;

        if (this.lastTab != this.currentTab) {
            startIndicatorAnimation();
        }

        this.lastTab = currentTab;
    }

    public void setOnTabAniListener(TabAniListener l) {
        this.tabAniListener = l;
    }

    /**
     * Stores the new selected size in pixels and, when no text animation is running, applies it at
     * once to the selected title if it differs by more than 2 px; during an animation,
     * handleAnimEnd applies it instead. Example: 19 dp at density 3 gives 57 px.
     */
    public void setSelectTextSizeDp(float textSizeDp) {
        this.selectedTextSize = dpToPx(getContext(), textSizeDp);
        if (this.animating) {
            return;
        }
        if (tabCount > 0 && getCurrentTab() < tabCount) {
            TextView textView = getTitleView(getCurrentTab());
            if (Math.abs(textView.getTextSize() - selectedTextSize) > 2) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            }
        }
    }

    /**
     * Besides building the tabs, this centers each title inside its tab and makes the tab
     * container fill the height, then selects tab 0, which starts the first animations; an empty
     * list leaves no selection.
     */
    @Override
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        super.setTabData(tabEntitys);
        this.tabCount = tabEntitys.size();
        for (int i = 0; i < tabCount; ++i) {
            TextView textView = getTitleView(i);
            textView.setGravity(Gravity.CENTER);
            LinearLayout linearLayout = ((LinearLayout) textView.getParent());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.setGravity(Gravity.CENTER);
        }
        if (tabCount > 0) {
            setCurrentTab(0);
        }
    }
    
    /**
     * Multiplies by the display density; at density 2.0, 19 dp becomes 38 px.
     */
    public static float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Called when the selected title's grow animation ends. Final sizes are snapped onto every
     * title only if no other tab was chosen meanwhile; otherwise the newer animation's end handler
     * does it. The flag is cleared and the listener told either way.
     */
    private void handleAnimEnd(int selectedTab) {
        if (selectedTab == this.currentTab) {
            for (int i = 0; i < tabCount; ++i) {
                TextView textView = super.getTitleView(i);
                if (i == selectedTab) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                }
                else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                }
            }
        }

        this.animating = false;
        if (this.tabAniListener != null) {
            this.tabAniListener.onTabAnimEnd(selectedTab);
        }
    }

    /**
     * Reads indicator size and normal text size from the superclass configuration, so it must run
     * after the super constructor; the selected size defaults to 19 dp.
     */
    void init() {
        this.indicatorHeight = getIndicatorHeight();
        this.indicatorWidth = getIndicatorWidth();
        this.unselectedTextSize = getTextsize();
        this.selectedTextSize = dpToPx(getContext(), 19);

        setIndicatorColor(Color.TRANSPARENT); // remove indicator

        this.pickerIcon = getResources().getDrawable(R.drawable.tab_layout_icon_pickers);
    }

    /**
     * Moves the marker from the previous title's bottom center to the current one. The current
     * title is measured again on every frame, so its growing text is followed. Example: start x
     * 100, end x 300, fraction 0.5 and width 40 give center 200, left 180, right 220.
     */
    void startIndicatorAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator val) {
                float fraction = (float)val.getAnimatedValue();
                TextView tv = getTitleView(currentTab);
                PointF curCenter = getTabCenter(tv);
                PointF lastTabCenter = CustomCloudTabLayout.this.lastTabCenter;
                if (lastTabCenter == null) {
                    lastTabCenter = getTabCenter(getTitleView(0));
                }
                indicatorCenter.x = lastTabCenter.x + (curCenter.x - lastTabCenter.x) * fraction;
                indicatorCenter.y = curCenter.y;

                double xd = CustomCloudTabLayout.this.indicatorWidth / 2.0d;
                indicatorRect.left = (int) (indicatorCenter.x - xd);
                indicatorRect.right = (int) (indicatorCenter.x + xd);

                // The rectangle's bottom edge sits on the title's bottom edge and it extends
                // upward by indicatorHeight.
                indicatorRect.bottom = (int) indicatorCenter.y;
                indicatorRect.top = (int) (indicatorCenter.y - indicatorHeight);

                invalidate();
            }
        });
        anim.start();
    }

    /**
     * Returns the view's horizontal center and bottom edge in this layout's coordinates by
     * subtracting the two screen positions. Example: view at screen x 300, layout at x 100, width
     * 81 gives 200 + 40 = 240, since the halving is integer division.
     */
    private PointF getTabCenter(View v) {
        int[] viewScreenLoc = new int[2];
        int[] myScreenLoc = new int[2];

        v.getLocationOnScreen(viewScreenLoc);
        this.getLocationOnScreen(myScreenLoc);
        float centerX = viewScreenLoc[0] - myScreenLoc[0] + v.getWidth() / 2;

        float y = viewScreenLoc[1] - myScreenLoc[1] + v.getHeight();

        return new PointF(centerX, y);
    }

    class TextViewPxWrap {
        TextView textView;
        @Keep
        public void setTextSize(float sizepx) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizepx);
        }

        TextViewPxWrap(TextView v, boolean isSelected){
            textView = v;
        }
    }

    /**
     * The selected title grows from unselectedTextSize to selectedTextSize, while every other
     * title shrinks from its current size, so a half-grown title shrinks smoothly. Only the grow
     * animation has an end listener, and that listener drives handleAnimEnd.
     */
    private void animateTabs(int tabCount, final int selectedTab) {

        this.animating = true;

        if (this.tabAniListener != null) {
            this.tabAniListener.onTabAnimStart(selectedTab);
        }

        for (int i = 0; i < tabCount; ++i) {
            TextView textView = super.getTitleView(i);
            // Each title fills its tab's height while its text size changes.
            textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            TextViewPxWrap tvwrap = new TextViewPxWrap(textView, (i == selectedTab));
            if (i == selectedTab) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(tvwrap,
                        "textSize", unselectedTextSize, selectedTextSize)
                        .setDuration(300);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handleAnimEnd(selectedTab);
                    }
                });
                anim.start();
            }
            else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(tvwrap, "textSize",  textView.getTextSize(), unselectedTextSize).setDuration(300);
                anim.start();
            }
        }
    }

    /**
     * Callbacks around the text-size animation: start fires inside setCurrentTab and end fires
     * from handleAnimEnd after 300 ms, both with the new index.
     */
    public interface TabAniListener {
        void onTabAnimStart(int newtabIdx);
        void onTabAnimEnd(int newtabIdx);
    }
}
