/*
 * Stretches the list's height to cover all of its rows, for example when it is placed inside
 * another scrolling container.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class RecentContactListView extends ListView {
    public RecentContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST bound makes the list measure the summed height of its rows instead
        // of the parent's limit.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
