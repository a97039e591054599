package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdEventListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.manage.AdController;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Banner ad view (ad type 6), placed in layouts with the attributes adSpaceId, adCustomData and
 * autoShow.
 */
public class AdView extends AdBaseView {
    private AdViewListener listener;

    public AdView(Context context, String spaceId) {
        super(context);
        this.spaceId = spaceId;
        this.autoShow = true;
        init(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init(context);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        init(context);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            spaceId = attrs.getAttributeValue(null, "adSpaceId");
            customData = attrs.getAttributeValue(null, "adCustomData");
            autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);
        }
    }

    private void init(Context context) {
        contentView = new AdContentView(context, this, AdSize.FIT_SCREEN, 6);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, params);
        controller = new AdController(context, spaceId, 6);
        controller.setAdListener(new Events());
        setAdVisible(false);
    }

    public AdView setAdViewListener(AdViewListener listener) {
        this.listener = listener;
        return this;
    }

    private class Events implements AdEventListener {
        @Override
        public void onAdReceive(int status, String msg) {
            finishRequesting();
            if (status == 1) {
                if (listener != null) {
                    listener.onReceiveAd(msg);
                }
                if (autoShow) {
                    show();
                }
            } else {
                setAdVisible(false);
                if (listener != null) {
                    listener.onReceiveFailed(status);
                }
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onClickAd();
            }
        }

        @Override
        public void onAdDisplay() {
            if (listener != null) {
                listener.onDisplayAd();
            }
        }

        @Override
        public void onAdClose() {
            setAdVisible(false);
            if (listener != null) {
                listener.onCloseAd();
            }
        }

        @Override
        public void onAdClickDetail(int type, String url) {
            if (listener != null) {
                listener.onClickAd(type, url);
            }
        }
    }
}
