/*
 * Builds an interstitial ad: the constructor stores the size, and setupAdView creates an
 * AdRequestManager and an AdLayoutView, copying the size into both when it is non-null. Request
 * results arrive at AdInterspaceInnerListener, which hides loading, switches tag visibility and
 * forwards each event to the optional AdViewListener. destroy clears that listener, so later
 * events are only logged.
 */
package com.cyrovio.ads.view;

import android.content.Context;

import com.cyrovio.ads.listener.AdStatusListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.log.LogUtil;
import com.cyrovio.ads.manage.AdRequestManager;

/**
 * 插屏广告视图
 *
 */
public class YidaAdInterspaceView extends AdInterspaceBaseView {
    /**
     * May be null when passed to the three-argument constructor, in which case no size is set on
     * the request manager or the layout.
     */
    private AdSize adSize;
    
    private AdViewListener adListener = null;
    
    /**
     * 构造方法
     * @param context
     * @param adSpaceId
     */
    public YidaAdInterspaceView(Context context, String adSpaceId) {
        this(context, adSpaceId, AdSize.SIZE_DIALOG_PORTRAIT);
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base class releases its resources, so any callback arriving later only
        // logs.
        this.adListener = null;
    }
    
	/**
	 * 设置广告状态监听器
	 * @param listener
	 * @return 广告视图
	 */
    public YidaAdInterspaceView setAdInterspaceListener(AdViewListener listener) {
    	this.adListener = listener;
    	// Returns this so the setter can be chained after construction.
    	return this;
    }
    
    /**
     * 构造方法
     * @param context
     * @param adSpaceId
     * @param adSize
     */
    public YidaAdInterspaceView(Context context, String adSpaceId, AdSize adSize) {
        super(adSpaceId);
        this.adSize = adSize;
        setupAdView(context);
    }
    
    private void setupAdView(Context context) {
        adRequestManager = new AdRequestManager(context, adSpaceId, 7);
        adRequestManager.setStatusListener(new AdInterspaceInnerListener());
        adLayout = new AdLayoutView(context);
        // Auto-hide is turned off before any request result can arrive.
        adLayout.setAutoHide(false);
        
        if (adSize != null) {
            adRequestManager.setAdSize(adSize.getAdWidth(), adSize.getAdHeight());
            adLayout.setLayoutSize(adSize.getAdLayoutWidth(context), adSize.getAdLayoutHeight(context));
        }
    }

    /**
     * 插屏广告状态内部监听器
     */
    class AdInterspaceInnerListener implements AdStatusListener {

		@Override
		public void onAdReceive(int status, String info) {
			// Loading is hidden even when no listener is set. Status 1 is the only success value,
			// and the success callback receives the fixed text "self" rather than info, while
			// failures pass the status code.
			hideLoading();
				if (adListener != null)
				{
					if (status == 1)  {
						LogUtil.log("YidaAdInterspaceView onAdReceive success");
						adListener.onReceiveAd("self");
					} else {
						LogUtil.log("YidaAdInterspaceView onAdReceive fail:" + info);
						adListener.onReceiveFailed(status);
					}
				}
				else
				{
					LogUtil.log("YidaAdInterspaceView no listener or listener recycle");
				}
		}

		@Override
		public void onAdDisplay() {
			LogUtil.log("YidaAdInterspaceView onAdDisplay");
			if(adListener!=null)
			{
				adListener.onDisplayAd();
			}
			else
			{
				LogUtil.log("YidaAdInterspaceView no listener or listener recycle");
			}

		}

		@Override
		public void onAdClose() {
			LogUtil.log("YidaAdInterspaceView onAdClose");
			if(adListener!=null)
			{
				adListener.onCloseAd();
			}
			else
			{
				LogUtil.log("YidaAdInterspaceView no listener or listener recycle");
			}
		}

		@Override
		public void onAdClick() {
			LogUtil.log("YidaAdInterspaceView onAdClick");
			if(adListener!=null)
			{
				adListener.onClickAd();
			}
			else
			{
				LogUtil.log("YidaAdInterspaceView no listener or listener recycle");
			}
		}

		@Override
		public void onAdClickInfo(int arg0, String arg1) {
			LogUtil.log("YidaAdInterspaceView onAdClick:" + arg0);
			if(adListener!=null)
			{
				adListener.onClickAd(arg0, arg1);
			}
			else
			{
				LogUtil.log("YidaAdInterspaceView no listener or listener recycle");
			}
			
		}
		
		@Override
		public void onLogoVisibilityChanged(int logoEnable) {
			LogUtil.log("YidaAdInterspaceView setAdLogoVisibility:"+ logoEnable);
			// Only 0 hides the tag; any other value shows it.
			if(logoEnable == 0)
			{
				setTagViewVisible(false);
			}
			else
			{
				setTagViewVisible(true);
			}
			
		}

		@Override
		public void onCloseLogoVisibility(int closeEnable) {
			// The close-button value is only logged; no visibility changes here.
			LogUtil.log("YidaAdInterspaceView setCloseLogoVisibility:" + closeEnable);
			
		}
    }
}
