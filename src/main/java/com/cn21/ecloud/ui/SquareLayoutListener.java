/*
 * One-shot layout listener that makes a view square by setting its height to its laid-out width,
 * then unregisters so it runs only once. The version check is needed because API levels below
 * JELLY_BEAN have only the older removal method name.
 */
package com.cn21.ecloud.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final AlbumGridAdapter adapter;

    final View view;

    SquareLayoutListener(AlbumGridAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        // A 537 px wide cell gets a 537 px height; setLayoutParams requests a new layout with it.
        vl.height = view.getWidth();
        view.setLayoutParams(vl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
