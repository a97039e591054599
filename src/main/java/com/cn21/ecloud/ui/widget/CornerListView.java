/*
 * Chooses the pressed-row highlight shape on each touch-down, based on where the touched row sits
 * in the list. Rounded drawables are picked for the first, last or only row, and a plain one for
 * middle rows. The superclass interception result is returned unchanged, so the selector choice
 * never affects how the touch is dispatched.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.cn21.ecloud.R;

/**
 *         圆角ListView
 */
public class CornerListView extends ListView {
    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // pointToPosition gives INVALID_POSITION when the touch lands outside any row, for
                // example in empty space below the last item, and then the current selector is
                // left as it is.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position == INVALID_POSITION) {
                    break;
                }
                if ((position == 0)) {
                    // When header views are present, row 0 only changes the selector if it is also
                    // the last row; otherwise the previous selector stays.
                    if (getHeaderViewsCount() > 0) {
                        if (position == getAdapter().getCount() - 1) {
                            setSelector(R.drawable.corner_listview_end);
                        }
                    } else {
                        // For example, with a count of 1, row 0 is both first and last and gets
                        // the all-round shape; with a count of 5, it gets the first-row shape.
                        if (position == getAdapter().getCount() - 1) {
                            setSelector(R.drawable.corner_listview_allround);
                        } else {
                            setSelector(R.drawable.corner_listview_first);
                        }
                    }
                } else {
                    // With a count of 5, row 4 gets the end shape and rows 1 to 3 get the normal
                    // shape.
                    if (position == getAdapter().getCount() - 1) {
                        setSelector(R.drawable.corner_listview_end);
                    } else {
                        setSelector(R.drawable.corner_listview_normal);
                    }
                }
        }
        return result;
    }
}
