package com.cn21.ecloud.smartalbum;

/**
 * Runs once the list has laid out its rows: the date positions along the list are measured
 * anew for the date scroller.
 */
class PhotoListPostTask implements Runnable {
    final ConcreteTagPhotoListFragment fragment;

    PhotoListPostTask(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.photoListWorker != null && fragment.mListView != null && fragment.mListView.getCount() > 0) {
            fragment.photoListWorker.setViewHeight(fragment.mListView.getHeight());
            fragment.photoListWorker.refreshPositions();
        }
    }
}
