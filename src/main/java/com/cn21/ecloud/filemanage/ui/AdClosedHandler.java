/*
 * When the ad reports through onClickAd, this detaches both ad containers from the fragment: the
 * top ad from the file list header and the empty-state ad from its layout.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.api.AdBanner;

class AdClosedHandler implements AdBanner.AdClosedListener {
    final HomeCloudFileFragment fragment;

    AdClosedHandler(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickAd(int err, String errDesc) {
        fragment.mHomeFileListView.removeHeaderView(fragment.topAdView.getAdContainer());
        fragment.adEmptyLayout.removeView(fragment.emptyAdView.getAdContainer());
    }
}
