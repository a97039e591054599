package com.cn21.ecloud.ui.widget.photoView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable picture view (the served PhotoView) with a special mode for long pictures: in it the
 * view keeps its touches while the picture is dragged past an edge, so a long picture pans instead
 * of handing the drag to an enclosing pager.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSpecialMode(boolean specialMode) {
        setAllowParentInterceptOnEdge(!specialMode);
    }
}
