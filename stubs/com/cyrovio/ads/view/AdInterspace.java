package com.cyrovio.ads.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdEventListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.manage.AdController;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Interstitial ad (ad type 7) shown over a screen at the given size.
 */
public class AdInterspace extends AdBaseView {
    private AdViewListener listener;

    public AdInterspace(Context context, String spaceId, AdSize adSize) {
        super(context);
        this.spaceId = spaceId;
        this.autoShow = true;
        contentView = new AdContentView(context, this, adSize, 7);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, params);
        controller = new AdController(context, spaceId, 7);
        controller.setAdListener(new Events());
        setAdVisible(false);
    }

    public AdInterspace setAdInterspaceListener(AdViewListener listener) {
        this.listener = listener;
        return this;
    }

    private class Events implements AdEventListener {
        @Override
        public void onAdReceive(int status, String msg) {
            finishRequesting();
            if (status == 1) {
                if (listener != null) {
                    listener.onReceiveAd("self");
                }
                if (autoShow) {
                    show();
                }
            } else if (listener != null) {
                listener.onReceiveFailed(status);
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
