/*
 * Puts an ad banner at the top of the cloud file list. onCreateView inflates the banner, attaches
 * its listener and starts it before handing over to the superclass, so the header view already
 * exists when the inherited list is built. initHeaderView adds the banner to mFileListView, and
 * onDestroyView removes it. Receiving an ad shows the banner; clicking it opens the link according
 * to its type, removes the header and logs the click.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.utils.CommonUtils;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.AdView;

public class ChooseAdFragment extends CloudFileFragment {
	private AdView adView;
	private View headView;
	
	@Override
	protected void initHeaderView() {
		addAdHeader();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headView = inflater.inflate(R.layout.head_ad, null);
		adView = (AdView)headView.findViewById(R.id.main_content_adview);
		adView.setAdViewListener(new AdListener());
		// The banner's tag view is visible only while AppConfig.enableCache is true.
		adView.setTagViewVisible(AppConfig.enableCache);
        adView.start();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		removeAdHeader();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	protected void addAdHeader() {
		mFileListView.addHeaderView(headView);
	}
	
	protected void removeAdHeader() {
		mFileListView.removeHeaderView(headView);
	}
	
	private class AdListener extends AdViewListener {

		@Override
		public void onClickAd() {
			
		}

		@Override
		public void onClickAd(int linkType, String link) {
			CommonUtils.openByType(getActivity(), linkType, link);
			// The header is removed right after the link opens, so the banner does not come back
			// in this view after a click.
			removeAdHeader();
			CommonUtils.trackEvent("click_ad_banner", null);
            CommonUtils.recordUserAction("clickAdBanner", null);
		}

		@Override
		public void onCloseAd() {
			
		}

		@Override
		public void onDisplayAd() {
			
		}

		@Override
		public void onReceiveAd(String adData) {
			adView.show();
		}

		@Override
		public void onReceiveFailed(int error) {
			
		}
	}

}
