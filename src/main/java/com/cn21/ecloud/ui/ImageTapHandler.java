/*
 * Handles a tap on a page's photo by retrying the load of the page last made primary, which acts
 * only after a failure, then tells the optional listener.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapHandler implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPagerAdapter adapter;

    ImageTapHandler(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        this.adapter.retryLoad(this.adapter.currentView, this.adapter.currentPosition, this.adapter.currentFile);
        if (this.adapter.pageListener != null) {
            this.adapter.pageListener.onTap();
        }

    }
}
