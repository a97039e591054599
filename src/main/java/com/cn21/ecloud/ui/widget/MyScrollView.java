package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, shortly after a touch ends, whether it rests at the top, at
 * the bottom or in between.
 */
public class MyScrollView extends ScrollView {
    /** Where the scroll view came to rest. */
    public interface OnScrollListener {
        void onReachBottom();

        void onReachTop();

        void onScrolling();
    }

    /** The scrolled content: the scroll view's only child. */
    View view;
    OnScrollListener onScrollListener;
    final ScrollViewHandler handler = new ScrollViewHandler(this);

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new ScrollViewTouchListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        view = getChildAt(0);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        view = child;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }
}
