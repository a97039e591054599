/*
 * Wraps an AdView banner: loadAd inflates the head_ad layout, wires the listener and starts
 * loading, and the view is shown once an ad is received. A click opens the target through
 * CommonUtils.openByType and is then passed to the listener given at construction; the lifecycle
 * methods do nothing.
 */
package com.cn21.ecloud.api;

import android.app.Activity;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.utils.CommonUtils;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.AdView;

public class AdBanner {

    public interface AdClosedListener {
        public void onClickAd(int type, String url);
    }

    private View adContainer;
    private Activity mActivity;
    private AdView adView;
    private AdClosedListener listener;

    public AdBanner(Activity activity, AdClosedListener listener) {
        mActivity = activity;
        this.listener = listener;
    }

    public void onCreate() {

    }

    public void onDestroy() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void loadAd() {
        // Inflated without a parent, so the caller must add getAdContainer() to its layout; that
        // getter returns null until loadAd has run.
        adContainer = View.inflate(mActivity, R.layout.head_ad, null);
        adView = (AdView) adContainer.findViewById(R.id.main_content_adview);
        adView.setTagViewVisible(AppConfig.enableCache);
        adView.setAdViewListener(new AdEventListener());
        adView.start();
    }

    public View getAdContainer() {
        return adContainer;
    }

    private class AdEventListener extends AdViewListener {

        @Override
        public void onClickAd(int type, String url) {
            CommonUtils.openByType(mActivity, type, url);
            if (listener != null) {
                listener.onClickAd(type, url);
            }
        }

        @Override
        public void onClickAd() {

        }

        @Override
        public void onCloseAd() {

        }

        @Override
        public void onDisplayAd() {

        }

        @Override
        public void onReceiveAd(String info) {
            // show() is called only here, after ad data has arrived.
            adView.show();
        }

        @Override
        public void onReceiveFailed(int errorcode) {

        }
    }

}
