/*
 * Builds a side-menu overlay: a full-screen FrameLayout holding a black touch-catching mask and a
 * right-aligned content view, added on demand to a host decor view. setContentView must run before
 * show, because show and dismiss work on the content view's layout params and animations. show
 * attaches the container once, sizes the content to the share of screen width set by widthRatio,
 * and starts the in animations. dismiss starts the out animations and leaves hiding the container
 * to DismissAnimationListener. The showing flag turns repeated show or dismiss calls into no-ops,
 * and MaskTouchListener calls dismiss when the mask is released.
 */
package com.cn21.ecloud.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.cn21.ecloud.R;

public class RightMenuLayout {
    private Context mContext;

    /**
     * Share of screen width left uncovered on the left; the content width is screenWidth * (1 -
     * widthRatio), so 1080 px at 0.3 gives 756 px.
     */
    private float widthRatio = 0.3f;
    private View mContentView;
    /**
     * Flipped at the very start of show and dismiss, before any animation ends, so it holds the
     * requested state rather than what is currently drawn.
     */
    private boolean showing;

    private final String TAG = "RightMenuLayout";

    /** 主要目的是处理遮罩层和主内容区域的拦截事件 */
    final FrameLayout container;
    private final View mask;
    private ViewGroup decorView;

    public RightMenuLayout(Context context, ViewGroup decorView) {
        mContext = context;
        this.decorView = decorView;

        container = new FrameLayout(mContext);
        mask = new View(mContext);

        init();
    }

    /**
     * Compares only the direct children of decorView by identity, so show adds the container at
     * most once across repeated show and dismiss cycles; a null decorView counts as zero children.
     */
    private boolean hasContainerAttached() {
        boolean containerAttached = false;
        int count = decorView == null ? 0 : decorView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (decorView.getChildAt(index) == container) {
                containerAttached = true;
                break;
            }
        }
        return containerAttached;
    }

    private void checkDecorView() {
        if (decorView == null) {
            throw new IllegalStateException("decorView must not null, when constructed");
        }
    }

    /**
     * The mask is added first, so any content view added later is drawn above it.
     */
    private void init() {
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mask.setBackgroundColor(Color.BLACK);
        mask.setOnTouchListener(new MaskTouchListener(this));
        container.addView(mask, maskParams);
    }

    public void dismiss() {
        if (!showing)
            return;
        showing = false;
        // Clearing running animations first lets dismiss interrupt a show that is still animating.
        mContentView.clearAnimation();
        mask.clearAnimation();
        // ------------set animation ----------------
        Animation contentViewOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.right_menu_out);
        contentViewOutAnim.setFillAfter(true);
        // The container is hidden only from this listener, after the content's exit animation
        // ends, while the mask's fade has no listener of its own.
        contentViewOutAnim.setAnimationListener(new DismissAnimationListener(this));
        mContentView.setAnimation(contentViewOutAnim);

        // ------------set alpha animation---------------

        Animation blankOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
        blankOutAnim.setFillAfter(true);
        mask.setAnimation(blankOutAnim);

        // Invalidating makes the container redraw so the newly set animations start on the next
        // frame.
        container.invalidate();
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        return showing;
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    /**
     * 设置显示内容
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // Any previous content is removed first, so the container holds the mask plus a single
        // content view.
        if (mContentView != null) {
            container.removeView(mContentView);
        }
        mContentView = view;

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The width is fixed here from the current ratio, and show recomputes it, so a later
        // setWidthRatio still takes effect on the next show.
        FrameLayout.LayoutParams middleLp = new FrameLayout.LayoutParams((int) (screenWidth * (1.f - widthRatio)),
                FrameLayout.LayoutParams.MATCH_PARENT);
        // RIGHT gravity anchors the content to the right edge, leaving the mask visible in the
        // strip on the left.
        middleLp.gravity = Gravity.RIGHT;
        container.addView(mContentView, middleLp);

        // 兼容4.0以下
        if (Build.VERSION.SDK_INT < 14 && params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            container.setPadding(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin);
            margin.leftMargin = 0;
            margin.topMargin = 0;
            margin.rightMargin = 0;
            margin.bottomMargin = 0;

        }
        // params size the container inside decorView, not the content view, which keeps the
        // FrameLayout params set above.
        container.setLayoutParams(params);

    }

    public void show() {
        if (showing)
            return;
        showing = true;

        checkDecorView();
        if (!hasContainerAttached()) {
            decorView.addView(container);
        }

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The cast relies on the FrameLayout params installed by setContentView, so show needs a
        // content view set first.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        p.width = (int) (screenWidth * (1.f - widthRatio));

        // Clearing earlier animations lets show restart cleanly if a dismiss is still running.
        mask.clearAnimation();
        mContentView.clearAnimation();
        // ------------set animation----------------
        Animation contentViewInAnim = AnimationUtils.loadAnimation(mContext, R.anim.right_menu_in);
        contentViewInAnim.setFillAfter(true);
        mContentView.setAnimation(contentViewInAnim);

        // ------------set alpha animation---------------

        Animation blankInAnim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_in);
        blankInAnim.setFillAfter(true);
        mask.setAnimation(blankInAnim);

        // The container is made visible here because DismissAnimationListener sets it GONE at the
        // end of every dismiss.
        container.setVisibility(View.VISIBLE);
    }

}
