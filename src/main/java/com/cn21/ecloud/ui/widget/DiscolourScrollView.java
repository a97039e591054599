/*
 * A NestedScrollView that reports every scroll position change to one optional listener, passing
 * itself along with the new and old offsets.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class DiscolourScrollView extends NestedScrollView {

    private ScrollViewListener scrollListener;

    public DiscolourScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int left, int top, int oldleft, int oldtop) {
        // The superclass handles the change first; without a listener nothing else happens.
        super.onScrollChanged(left, top, oldleft, oldtop);
        if(scrollListener!=null){
            scrollListener.onScrolled(this,left,top,oldleft,oldtop);
        }
    }

    public DiscolourScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscolourScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops reporting.
     */
    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }



    public static abstract interface ScrollViewListener{
        void onScrolled(DiscolourScrollView scrollView, int left, int top, int oldleft, int oldtop);
    }
}
