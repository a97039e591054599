/*
 * Adds a pull-to-refresh header above the XML children and a footer below them, and moves both by
 * changing the header's top margin. init, run from the constructors, adds the header first with a
 * margin of minus its height, so it starts hidden above the top edge. onFinishInflate then appends
 * the footer and finds the AdapterView or ScrollView child. onInterceptTouchEvent takes over a
 * drag once shouldIntercept sees that content at its top or bottom and records pullDirection.
 * onTouchEvent then shifts the margin and, on release, either starts a refresh and calls a
 * listener or snaps the margin back to minus headerHeight.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;

public class PullToRefreshView extends LinearLayout {

    /**
     * Measured header height; the header's resting top margin is its negative, and it is half of
     * the footer's release threshold.
     */
    private int headerHeight;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerText;
    private TextView lastUpdatedText;

    /**
     * Raw screen Y of the previous event; deltas are taken from it, and a positive delta means the
     * finger moved down.
     */
    private int mLastMotionY;
    /**
     * Set only by shouldIntercept, then read by moveHeader and onTouchEvent; it holds its last
     * value between gestures.
     */
    private int pullDirection;
    /**
     * When true, onTouchEvent consumes every event and does nothing with it.
     */
    private boolean touchLocked;

    /**
     * Starts at 0, which matches none of the state constants. It then moves between PULL_TO_INIT
     * and RELEASE_TO_REFRESH while dragging and becomes IN_REFRESHING on a successful release.
     */
    public int footerState;
    private int footerHeight;
    private View footerView;
    private ImageView footerArrow;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Assigned only in startHeaderRefresh; while it or footerState is IN_REFRESHING,
     * shouldIntercept refuses every drag.
     */
    private int headerState;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int PULL_TO_INIT = 2;
    private static final int IN_REFRESHING = 4;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseAnimation;
    /**
     * Filled by findScrollableChild; one or both may be set, and shouldIntercept checks them in
     * that order.
     */
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private LayoutInflater mInflater;
    private OnFooterRefreshListener footerListener;
    private OnHeaderRefreshListener headerListener;

    /**
     * pullDirection takes these values.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    private View mHeaderView;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Measures a view before it is laid out so its height can size the header or footer. A fixed
     * positive height is measured exactly; any other height is left unspecified, so the view takes
     * its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams params;
        int widthSpec;
        int childHeight;

        params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        childHeight = params.height;

        int heightSpec;
        if (childHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Runs from the constructor, before the inflater adds the XML children, so the header becomes
     * child 0. With a measured height of 60, its margin of -60 places it just above the layout's
     * top edge.
     */
    private void initHeaderView() {
        this.mHeaderView = this.mInflater.inflate(R.layout.refresh_header, this, false);
        this.headerArrow = ((ImageView) this.mHeaderView.findViewById(R.id.pull_to_refresh_image));
        this.headerText = ((TextView) this.mHeaderView.findViewById(R.id.pull_to_refresh_text));
        this.lastUpdatedText = ((TextView) this.mHeaderView.findViewById(R.id.pull_to_refresh_updated_at));
        this.headerProgress = ((ProgressBar) this.mHeaderView.findViewById(R.id.pull_to_refresh_progress));
        measureView(mHeaderView);
        this.headerHeight = mHeaderView.getMeasuredHeight();
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.headerHeight);
        headerParams.topMargin = (-this.headerHeight);
        addView(this.mHeaderView, headerParams);
    }

    /**
     * Called from onFinishInflate, so the footer is appended after the XML children and is always
     * the last child; it has no margin of its own.
     */
    private void initFooterView() {
        this.footerView = this.mInflater.inflate(R.layout.refresh_footer, this, false);
        this.footerArrow = ((ImageView) this.footerView.findViewById(R.id.pull_to_load_image));
        this.footerText = ((TextView) this.footerView.findViewById(R.id.pull_to_load_text));
        this.footerProgress = ((ProgressBar) this.footerView.findViewById(R.id.pull_to_load_progress));
        measureView(this.footerView);
        this.footerHeight = this.footerView.getMeasuredHeight();
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.footerHeight);
        addView(this.footerView, footerParams);
    }

    /**
     * Expects header, content and footer, so fewer than three children throws. The scan skips only
     * the last child, the footer; if several children match one type, the later one wins.
     */
    private void findScrollableChild() {
        int i = getChildCount();
        if (i < 3)
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        for (i = 0; i < -1 + getChildCount(); ++i) {
            View child = getChildAt(i);
            if ((child instanceof AdapterView))
                this.adapterView = ((AdapterView) child);
            if ((child instanceof ScrollView))
                this.scrollView = ((ScrollView) child);
        }
        if ((this.adapterView == null) && (this.scrollView == null))
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        return;
    }

    /**
     * A margin of 0 shows the whole header. The arrow is hidden and the spinner shown before the
     * listener is called, so the listener sees the refreshing state.
     */
    private void startHeaderRefresh() {
        headerState = IN_REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        if (headerListener != null)
            headerListener.onHeaderRefresh(this);
    }

    private void startFooterRefresh() {
        footerState = IN_REFRESHING;
        // Shifts every child up by header plus footer height, which shows the whole footer; with
        // 60 and 50 the margin becomes -110.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(View.GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerListener != null)
            footerListener.onFooterRefresh(this);
    }

    /**
     * Decides whether a drag belongs to this layout, and sets pullDirection as a side effect when
     * it does.
     */
    private boolean shouldIntercept(int deltaY) {
        boolean intercept = false;
        if (this.headerState == IN_REFRESHING || this.footerState == IN_REFRESHING)
            return false;
        if (adapterView != null) {
            if (deltaY > 0) {
                View firstChild = this.adapterView.getChildAt(0);
                if (firstChild == null)
                    return false;
                // The list counts as at its top when position 0 is first visible and its first
                // child sits at 0 or within 8 px of the top padding.
                if (this.adapterView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
                    pullDirection = PULL_DOWN_STATE;
                    intercept = true;
                    return intercept;
                }

                int top = firstChild.getTop();
                int padding = this.adapterView.getPaddingTop();
                if ((Math.abs(top - padding) <= 8) && (this.adapterView.getFirstVisiblePosition() == 0)) {
                    pullDirection = PULL_DOWN_STATE;
                    intercept = true;
                    return intercept;
                }
            } else if (deltaY < 0) {
                View lastChild = this.adapterView.getChildAt(-1 + this.adapterView.getChildCount());
                if (lastChild == null)
                    return false;
                // Pulling up is taken only when the last adapter item is visible and its bottom
                // does not extend past this layout's height.
                if (lastChild.getBottom() <= getHeight() && this.adapterView.getLastVisiblePosition() == (-1 + this.adapterView.getCount())) {
                    pullDirection = PULL_UP_STATE;
                    intercept = true;
                    return intercept;
                }
            }
        }
        // Reached when no adapter branch returned true. The bottom test compares the content
        // height with this layout's height plus the scroll offset: content 1000, height 600 and
        // scrollY 400 give 1000 <= 1000, so the drag is taken.
        if (this.scrollView != null) {
            View child = this.scrollView.getChildAt(0);
            if (deltaY > 0 && this.scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN_STATE;
                intercept = true;
            } else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight() + this.scrollView.getScrollY()) {
                pullDirection = PULL_UP_STATE;
                intercept = true;
            }
        }
        return intercept;
    }

    /**
     * The threshold is header plus footer height, the same as the release test in onTouchEvent.
     * The flip plays only once per crossing, because the guard skips it while the state is already
     * RELEASE_TO_REFRESH; the reverse animation restarts on every move below the threshold.
     */
    private void updateFooterState(int deltaY) {
        int moveY = moveHeader(deltaY);
        if ((Math.abs(moveY) >= headerHeight + footerHeight) && (footerState != RELEASE_TO_REFRESH)) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipAnimation);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(moveY) < headerHeight + footerHeight) {
            footerArrow.clearAnimation();
            footerArrow.startAnimation(reverseAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = PULL_TO_INIT;
        }
    }

    /**
     * Applies 30% of the finger movement to the margin and returns the resulting margin. A margin
     * of -60 and a delta of -100 give -90.
     */
    private int moveHeader(int deltaY) {
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        float newMargin = headerParams.topMargin + 0.3F * deltaY;

        // While pulling up, a downward move is ignored once the margin is back within headerHeight
        // of zero. While pulling down, an upward move is ignored once the margin is at least
        // headerHeight below zero.
        if (deltaY > 0 && pullDirection == PULL_UP_STATE && Math.abs(headerParams.topMargin) <= headerHeight)
            return headerParams.topMargin;
        if (deltaY < 0 && pullDirection == PULL_DOWN_STATE && Math.abs(headerParams.topMargin) >= headerHeight)
            return headerParams.topMargin;

        // The cast truncates toward zero, so a delta of -3 turns -60.9 back into -60; moves of
        // under 4 px between events leave the margin unchanged.
        headerParams.topMargin = (int) newMargin;
        mHeaderView.setLayoutParams(headerParams);
        invalidate();
        return headerParams.topMargin;
    }

    private int getHeaderTopMargin() {
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        return headerParams.topMargin;
    }

    /**
     * Shared by both constructors. It builds the arrow animations, both kept at their end angle by
     * setFillAfter, and must create the inflater before initHeaderView uses it.
     */
    private void init() {
        flipAnimation = new RotateAnimation(0, -179, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(900);
        reverseAnimation.setFillAfter(true);
        this.mInflater = LayoutInflater.from(getContext());
        initHeaderView();
    }

    private void setHeaderTopMargin(int margin) {
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) this.mHeaderView.getLayoutParams();
        headerParams.topMargin = margin;
        this.mHeaderView.setLayoutParams(headerParams);
        invalidate();
    }

    /**
     * The footer must be added before findScrollableChild runs, because that method counts it
     * among the three children and skips it as the last one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initFooterView();
        findScrollableChild();
    }

    /**
     * mLastMotionY is not updated on moves here, so each delta is measured from the ACTION_DOWN
     * position. Returning true sends the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mLastMotionY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = rawY - mLastMotionY;
                if (shouldIntercept(delta)) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!this.touchLocked) {
            int rawY = (int) event.getRawY();
            int top = -1;
            int deltaY = -1;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The pull-down move branch below never changes the margin, so top >= 0
                    // depends on the margin having reached 0 some other way; any shorter pull
                    // snaps back to the hidden position.
                    top = getHeaderTopMargin();
                    if (pullDirection == PULL_DOWN_STATE) {
                        if (top >= 0) {
                            startHeaderRefresh();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    } else if (pullDirection == PULL_UP_STATE) {
                        // The footer refreshes only when the margin has moved at least header plus
                        // footer height upward, for example to -110 or beyond with 60 and 50.
                        if (Math.abs(top) >= headerHeight + footerHeight) {
                            startFooterRefresh();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta covers only the last step, because mLastMotionY is updated after
                    // every move.
                    deltaY = rawY - mLastMotionY;
                    if (pullDirection == PULL_DOWN_STATE) {
                        Logger2.i("PullToRefreshView", " pull down!parent view move!");
                    } else if (pullDirection == PULL_UP_STATE) {
                        Logger2.i("PullToRefreshView", "pull up!parent view move!");
                        updateFooterState(deltaY);
                    }
                    mLastMotionY = rawY;
                    break;
            }
            // After its own handling, the method returns what LinearLayout's onTouchEvent reports.
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * A null value hides the last-updated line; any other value shows it with that text.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            this.lastUpdatedText.setVisibility(View.VISIBLE);
            this.lastUpdatedText.setText(lastUpdated);
        } else {
            this.lastUpdatedText.setVisibility(View.GONE);
        }
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    /**
     * Called once, from startFooterRefresh, during the touch release that crosses the footer
     * threshold.
     */
    public static abstract interface OnFooterRefreshListener {
        public abstract void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Called once, from startHeaderRefresh, after the header has switched to its refreshing look.
     */
    public static abstract interface OnHeaderRefreshListener {
        public abstract void onHeaderRefresh(PullToRefreshView view);
    }
}
