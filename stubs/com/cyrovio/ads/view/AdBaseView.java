package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrovio.ads.manage.AdController;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Base of the ad views driven by an AdController: the ad space, whether a received ad shows at
 * once, the content view, and the requesting state.
 */
public class AdBaseView extends RelativeLayout {
    protected String spaceId;
    protected String customData;
    protected boolean autoShow;
    protected AdContentView contentView;
    protected AdController controller;
    protected AdController latestController;
    protected boolean closeable;
    protected boolean tagVisible;
    private boolean requesting;

    public AdBaseView(Context context) {
        super(context);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setTagViewVisible(boolean visible) {
        this.tagVisible = visible;
    }

    void setAdVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (contentView != null) {
            contentView.setScaleType(scaleType);
        }
    }

    synchronized boolean isRequesting() {
        return requesting;
    }

    synchronized void startRequesting() {
        requesting = true;
    }

    synchronized void finishRequesting() {
        requesting = false;
    }

    /** Requests the ad of the space; the result comes to the controller's listener. */
    public void start() {
        if (controller == null || isRequesting()) {
            return;
        }
        startRequesting();
        controller.setCustomData(customData).request();
    }

    /** Shows the received ad; with none received there is nothing to show. */
    public void show() {
        if (contentView != null && contentView.getDrawable() != null) {
            setAdVisible(true);
        }
    }

    public void destroy() {
        finishRequesting();
        setAdVisible(false);
    }
}
