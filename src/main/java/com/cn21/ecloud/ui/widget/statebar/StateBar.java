/*
 * Draws one status pill with an icon, text and close button, and animates it open and shut by
 * changing the inner container's width and alpha together. applyState copies a BarState's
 * background, icon, text, colour and close-button visibility onto the views; a null state hides
 * the bar instead. show cancels any pending hide, makes the bar visible and grows it from zero to
 * its measured width. hide shrinks it back and sets it GONE, but only if no later show or hide has
 * replaced that animation. Taps go to a ClickCallback along with the current state, and visibility
 * changes go to a VisibleCallback.
 */
package com.cn21.ecloud.ui.widget.statebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.util.ScreenUtils;
import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;

public class StateBar extends FrameLayout {

    private TextView text;

    private ImageView icon;

    private ImageView closeButton;

    private ClickCallback clickCallback;

    private SetWidthLinearLayout container;

    private BarState currentState;

    private VisibleCallback visibleCallback;

    private boolean closeButtonDisabled = false;

    /**
     * Upper limit on the container width. The default leaves any measured width unchanged.
     */
    private int maxWidth = Integer.MAX_VALUE;

    /**
     * The hide animation currently in effect, or null. End listeners compare against it to learn
     * whether their hide is still current.
     */
    private AnimatorSet hideAnimation;

    /**
     * Measures the container with both MeasureSpecs 0 (unspecified), then caps the result at
     * maxWidth; a zero measurement falls back to 150 dp. Example: measured 600 px with maxWidth
     * 400 gives 400.
     */
    private int getBarWidth() {
        container.measure(0, 0);
        int width = container.getMeasuredWidth();
        if (0 == width) {
            width = ScreenUtils.dp2px(getContext(), 150);
        }
        return width > maxWidth ? maxWidth : width;
    }

    public StateBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Once set, applyState hides the close button for every state. Nothing in this class clears
     * the flag.
     */
    public void disableCloseButton() {
        closeButtonDisabled = true;
    }

    public BarState getCurrentState() {
        return currentState;
    }

    public void setMaxWidth(int width) {
        this.maxWidth = width;
        // The width is measured again and applied inside a posted runnable, so it runs after the
        // current UI work.
        post(() -> container.setWidth(getBarWidth()));
    }

    public void setOnClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOnVisibleCallback(VisibleCallback visibleCallback) {
        this.visibleCallback = visibleCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (null != visibleCallback) {
            visibleCallback.onVisibilityChanged(this, visibility);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_state_bar, this);
        container = (SetWidthLinearLayout) findViewById(R.id.ll_container);
        icon = (ImageView) findViewById(R.id.iv_icon);
        text = (TextView) findViewById(R.id.tv_text);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Both listeners read currentState at tap time, so after clearState the callback receives
        // null.
        container.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (null != clickCallback) {
                    clickCallback.onClick(StateBar.this, currentState);
                }
            }
        });
        closeButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (null != clickCallback) {
                    clickCallback.onClose(StateBar.this, currentState);
                }
            }
        });
        // The bar starts hidden; show makes it visible.
        setVisibility(GONE);
    }

    public void show() {
        // The field is nulled before cancel. The hide's end listener, which also fires on cancel,
        // then finds a different hideAnimation and skips setting GONE.
        if (null != hideAnimation) {
            AnimatorSet pending = hideAnimation;
            hideAnimation = null;
            pending.cancel();
        }
        setVisibility(VISIBLE);
        final int totalWidth = getBarWidth();
        // Drives SetWidthLinearLayout.setWidth through the "width" property, from 0 up to the
        // capped width.
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(container, "width", 0, totalWidth);
        container.setPivotX(0);
        heightAnimation.setDuration(400);

        // Alpha finishes at 150 ms while the width keeps growing until 400 ms, so the bar is
        // opaque well before it reaches full width.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
        alphaAnimation.setDuration(150);

        AnimatorSet total = new AnimatorSet();
        total.playTogether(heightAnimation, alphaAnimation);

        total.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // totalWidth was already capped when the show began, so this holds only if
                // maxWidth was lowered during the animation. In that case the new cap is applied.
                if (totalWidth > maxWidth) {
                    setMaxWidth(maxWidth);
                }
            }
        });

        total.start();
    }

    public void clearState() {
        this.currentState = null;
    }

    public StateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Applies the state without resizing. applyState with true also snaps the container to its
     * newly measured width.
     */
    public synchronized void setState(BarState newState) {
        applyState(newState, false);
    }

    public synchronized void applyState(BarState newState, boolean withAnimation) {
        this.currentState = newState;
        // The null is stored as well, so getCurrentState returns null while the bar animates out.
        if (null == newState) {
            hide();
            return;
        }
        container.setBackgroundResource(newState.getBackgroundRes());
        Drawable currentDrawable = icon.getDrawable();
        // The outgoing icon's frame animation is stopped before it is replaced, and an animated
        // incoming icon is started, so only the shown icon runs.
        if (currentDrawable instanceof AnimationDrawable) {
            AnimationDrawable currentAnimationDrawable = (AnimationDrawable) currentDrawable;
            currentAnimationDrawable.stop();
        }
        icon.setImageResource(newState.getIconRes());
        Drawable targetDrawable = icon.getDrawable();
        if (targetDrawable instanceof AnimationDrawable) {
            AnimationDrawable targetAnimationDrawable = (AnimationDrawable) targetDrawable;
            targetAnimationDrawable.start();
        }
        text.setText(newState.getText());
        text.setTextColor(newState.getTextColor());
        // The disable flag overrides the state's own close-button setting.
        if (closeButtonDisabled) {
            closeButton.setVisibility(GONE);
        } else {
            closeButton.setVisibility(newState.isCloseButtonVisible() ? VISIBLE : GONE);
        }
        // Resizes at once, without animating, to fit the new content, capped by maxWidth.
        if (withAnimation) {
            container.setWidth(getBarWidth());
        }
    }

    public void hide() {
        hide(null);
    }

    public void hide(AnimatorListenerAdapter listenerAdapter) {
        // Starts from the capped measured width, not from the container's present animated width.
        int initWidth = getBarWidth();
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(container, "width", initWidth, 0);
        container.setPivotX(0);
        heightAnimation.setDuration(400);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);
        alphaAnimation.setDuration(400);

        AnimatorSet total = new AnimatorSet();
        total.playTogether(heightAnimation, alphaAnimation);

        total.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the most recent hide may set GONE. A hide replaced by a later hide, or
                // cancelled by show, finds hideAnimation pointing elsewhere or null.
                if (animation != hideAnimation) {
                    return;
                }
                hideAnimation = null;
                setVisibility(GONE);
            }
        });

        // The caller's listener is added after the internal one. It also runs when this hide is
        // cancelled or replaced.
        if (null != listenerAdapter) {
            total.addListener(listenerAdapter);
        }

        hideAnimation = total;
        total.start();
    }

    public interface ClickCallback {
        void onClick(StateBar bar, BarState state);

        void onClose(StateBar bar, BarState state);
    }

    public interface VisibleCallback {

        void onVisibilityChanged(StateBar bar, int visibility);
    }
}
