/*
 * When an ad is clicked, removes both the empty-state ad container and the list header ad from the
 * home fragment. adType and parentId are not used.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.api.AdBanner;

class HomeAdClosedListener implements AdBanner.AdClosedListener {

	final HomeCloudFileFragment homeFragment;
    HomeAdClosedListener(HomeCloudFileFragment fragment) {
    	this.homeFragment = fragment;
    }
    
	@Override
	public void onClickAd(int adType, String parentId) {
		homeFragment.adEmptyLayout.removeView(homeFragment.emptyAdView.getAdContainer());
		homeFragment.mHomeFileListView.removeHeaderView(homeFragment.topAdView.getAdContainer());
	}

}
