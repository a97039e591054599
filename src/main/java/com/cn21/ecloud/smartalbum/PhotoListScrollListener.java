package com.cn21.ecloud.smartalbum;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Holds back the thumbnail loads while the list flings, and lets them go on once it slows down.
 */
class PhotoListScrollListener implements AbsListView.OnScrollListener {
    final ConcreteTagPhotoListFragment fragment;

    PhotoListScrollListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            Glide.with(fragment).pauseRequests();
        } else {
            Glide.with(fragment).resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
