/*
 * Hosts a banner ad whose space id, auto-show flag and size come either from constructor arguments
 * or from XML attributes, after which applyAttributes builds a centred AdDisplayView and an
 * AdRequestManager that share that size. The request manager reports back through
 * AdViewInnerListener, which hides loading, toggles content, close button and tag visibility, and
 * forwards each event to the optional AdViewListener. When autoShow is set, a successful receive
 * calls show() directly; otherwise the caller shows the ad after onReceiveAd.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdStatusListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.log.LogUtil;
import com.cyrovio.ads.manage.AdRequestManager;

/**
 * 广告视图
 *
 */
public class YidaAdView extends AdContainerView {
	/**
	 * Optional caller callback; every inner-listener method checks it for null and only logs when
	 * it is absent, so events arriving before setAdViewListener are dropped.
	 */
	private AdViewListener adListener = null;

    /**
     * 构造方法
     * @param context
     * @param adSpaceId
     */
    public YidaAdView(Context context, String adSpaceId) {
        this(context, adSpaceId, true, AdSize.FIT_SCREEN);
    }
    
    /**
     * 设置广告内容的期望尺寸
     *
     * @param targetWidth 宽度期望：数值、match_parent(-1)、wrap_content(-2)，格式错误时为-1
     * @param targetHeight 高度期望：数值、match_parent(-1)、wrap_content(-2)，格式错误时为-1
     */
	public void setAdTargetSize(String targetWidth, String targetHeight) {
		// Both sides start at -1 so that match_parent, null and unparsable text all end as -1:
		// null fails both equals checks, Integer.parseInt(null) throws NumberFormatException, the
		// catch only logs, and w stays -1; "200" gives 200 and "wrap_content" gives -2.
		int w = -1;
		int h = -1;
		if (!"match_parent".equals(targetWidth)) {
			if ("wrap_content".equals(targetWidth)) {
				w = -2;
			} else {
				try {
					w = Integer.parseInt(targetWidth);
				} catch (NumberFormatException e) {
					LogUtil.log("横幅xml资源期望宽度格式错误：" + e.getMessage());
				}
			}
		}

		if (!"match_parent".equals(targetHeight)) {
			if ("wrap_content".equals(targetHeight)) {
				h = -2;
			} else {
				try {
					h = Integer.parseInt(targetHeight);
				} catch (NumberFormatException e) {
					LogUtil.log("横幅xml资源期望高度格式错误：" + e.getMessage());
				}
			}
		}
		// Only the display view receives the new size; the request manager keeps the width and
		// height it was given in applyAttributes. adDisplayView is non-null here because every
		// constructor calls applyAttributes.
		adSize = new AdSize(w, h);
		adDisplayView.setAdContentSize(adSize);
	}

	/**
	 * 设置广告状态监听器
	 * @param listener
	 * @return 广告视图
	 */
    public YidaAdView setAdViewListener(AdViewListener listener){
    	// Returns this so the call can be chained after the constructor.
    	adListener = listener;
    	return this;
    }

    /**
     * 构造方法
     * @param context
     * @param adSpaceId
     * @param autoShow
     * @param adSize
     */
    public YidaAdView(Context context, String adSpaceId, boolean autoShow, AdSize adSize) {
        super(context);
        this.adSpaceId = adSpaceId;
        this.autoShow = autoShow;
        // A null size falls back to FIT_SCREEN so applyAttributes can call adSize.getAdWidth()
        // without a null check.
        this.adSize = adSize == null ? AdSize.FIT_SCREEN : adSize;
        applyAttributes(context, null);
    }

    /**
     * Shared tail of all constructors, with attrs null for the programmatic one. With attrs, XML
     * values replace space id, custom data, auto-show (default false) and size, parsed as in
     * setAdTargetSize; the close button then defaults to shown and the tag to hidden, while
     * without attrs the close button is hidden and the tag shown.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        boolean cStatus = false;
        boolean tStatus = true;
        if (attrs != null) {
            adSpaceId = attrs.getAttributeValue(null, "adSpaceId");
            adCustomData = attrs.getAttributeValue(null, "adCustomData");
            autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);
            
            // 处理广告尺寸
            String targetWidth = attrs.getAttributeValue(null, "adTargetWidth");
            String targetHeight = attrs.getAttributeValue(null, "adTargetHeight");
            int w = -1;
            int h = -1;
            if (!"match_parent".equals(targetWidth)) {
                if ("wrap_content".equals(targetWidth)) { w = -2;} else {
                    try {
                        w = Integer.parseInt(targetWidth);
                    } catch (NumberFormatException e) {
                        LogUtil.log("横幅xml资源期望宽度格式错误：" + e.getMessage());
                    }
                }
            }

            if (!"match_parent".equals(targetHeight)) {
                if ("wrap_content".equals(targetHeight)) { h = -2;} else {
                    try {
                        h = Integer.parseInt(targetHeight);
                    } catch (NumberFormatException e) {
                        LogUtil.log("横幅xml资源期望高度格式错误：" + e.getMessage());
                    }
                }
            }
            adSize = new AdSize(w, h);
            cStatus = attrs.getAttributeBooleanValue(null, "adCloseable", true);
            tStatus = attrs.getAttributeBooleanValue(null, "adTagVisible", false);
        }
        
        // The display view must exist before setCloseable and setTagViewVisible run, and the
        // request manager is created only once adSize is final because it copies its width and
        // height.
        adDisplayView = new AdDisplayView(context, this, adSize, 6);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(adDisplayView, contentParams);
        
        setCloseable(cStatus);
    	setTagViewVisible(tStatus);
        
        adRequestManager = new AdRequestManager(context, adSpaceId, 6);
        adRequestManager.setAdSize(adSize.getAdWidth(), adSize.getAdHeight());
        adRequestManager.setStatusListener(new AdViewInnerListener());
        setContentVisible(false);
    }
    

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public YidaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }
    
    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public YidaAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

	/**
	 * 广告状态监听器
	 */
    class AdViewInnerListener implements AdStatusListener {
		@Override
		public void onAdReceive(int status, String info) {
			hideLoading();
			// Status 1 is the only success value; any other status hides the content and is passed
			// to onReceiveFailed unchanged.
			if(status == 1)
			{
				LogUtil.log("YidaAdView onAdReceive success");
				if(adListener!=null)
				{
					adListener.onReceiveAd(info);
				}
				else
				{
					LogUtil.log("YidaAdView no listener or listener recycle");
				}
				// With autoShow false the ad is received but not shown here.
				if (autoShow)
				{
					show();
				}
			}
			else
			{
				LogUtil.log("YidaAdView onAdReceive fail:" + info);
				setContentVisible(false);
				if(adListener!=null)
				{
					adListener.onReceiveFailed(status);
				}
				else
				{
					LogUtil.log("YidaAdView no listener or listener recycle");
				}
			}
		}

		@Override
		public void onAdDisplay() {
			LogUtil.log("YidaAdView onAdDisplay");
			if(adListener!=null)
			{
				adListener.onDisplayAd();
			}
			else
			{
				LogUtil.log("YidaAdView no listener or listener recycle");
			}
			
		}

		@Override
		public void onAdClose() {
			LogUtil.log("YidaAdView onAdClose");
			setContentVisible(false);
			if(adListener!=null)
			{
				adListener.onCloseAd();
			}
			else
			{
				LogUtil.log("YidaAdView no listener or listener recycle");
			}
		}

		@Override
		public void onAdClick() {
			LogUtil.log("AdView onAdClick");
			if(adListener!=null)
			{
				adListener.onClickAd();
			}
			else
			{
				LogUtil.log("YidaAdView no listener or listener recycle");
			}
			
		}
		
		@Override
		public void onAdClickInfo(int type, String info) {
			LogUtil.log("YidaAdView onAdClick:" + type);
			if(adListener!=null)
			{
				adListener.onClickAd(type, info);
			}
			else
			{
				LogUtil.log("YidaAdView no listener or listener recycle");
			}
			
		}
		
		@Override
		public void onLogoVisibilityChanged(int logoEnable) {
			LogUtil.log("YidaAdView setAdLogoVisibility:" + logoEnable);
			// Only 0 hides the tag; any other value, negatives included, shows it.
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
			LogUtil.log("YidaAdView setCloseLogoVisibility:" + closeEnable);
			// Only 0 hides the close button; any other value shows it.
			if(closeEnable == 0)
			{
				setCloseable(false);
			}
			else
			{
				setCloseable(true);
			}
			
		}
    	
    }
}
