/*
 * Replacement for PhotoView (com.github.chrisbanes.photoview.PhotoView), which no registry the
 * project reaches serves: the picture view the app shows a message picture in. The app calls only
 * what ImageView has (picture, click listener); the picture is shown whole (fit centre).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
