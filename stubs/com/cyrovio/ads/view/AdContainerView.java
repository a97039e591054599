package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrovio.ads.manage.AdRequestManager;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Base of the ad views driven by an AdRequestManager: the ad space, the expected size, whether a
 * received ad shows at once, and the display view.
 */
public class AdContainerView extends RelativeLayout {
    protected String adSpaceId;
    protected String adCustomData;
    protected boolean autoShow;
    protected AdSize adSize;
    protected AdDisplayView adDisplayView;
    protected AdRequestManager adRequestManager;
    protected boolean closeable;
    protected boolean tagVisible;

    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setTagViewVisible(boolean visible) {
        this.tagVisible = visible;
    }

    protected void setContentVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Ends the loading state of a request; the stand-in shows no loading indicator. */
    protected void hideLoading() {
    }

    /** Requests the ad of the space; the result comes to the manager's listener. */
    public void start() {
        if (adRequestManager != null) {
            adRequestManager.setCustomData(adCustomData).requestAd();
        }
    }

    /** Shows the received ad; with none received there is nothing to show. */
    public void show() {
        if (adDisplayView != null && adDisplayView.getDrawable() != null) {
            setContentVisible(true);
        }
    }
}
