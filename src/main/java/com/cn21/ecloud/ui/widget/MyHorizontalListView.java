package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A row of items that scrolls sideways. Inside a ScrollableViewPager that allows it, sideways
 * drags on it scroll the row instead of turning the page.
 */
public class MyHorizontalListView extends HorizontalScrollView {
    public MyHorizontalListView(Context context) {
        super(context);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
