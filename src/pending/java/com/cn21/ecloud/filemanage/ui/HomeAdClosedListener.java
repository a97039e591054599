package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.api.AdManager;

/**
 * On an ad click, removes both the empty-state ad and the list header ad.
 */
class HomeAdClosedListener implements AdManager.AdClosedListener {

	final HomeCloudFileFragment homeFragment;
    HomeAdClosedListener(HomeCloudFileFragment fragment) {
    	this.homeFragment = fragment;
    }
    
	@Override
	public void onClickAd(int adType, String parentId) {
		homeFragment.adEmptyLayout.removeView(homeFragment.emptyAdView.getView());
		homeFragment.mHomeFileListView.removeHeaderView(homeFragment.topAdView.getView());
	}

}
