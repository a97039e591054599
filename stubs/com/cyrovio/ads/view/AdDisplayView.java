package com.cyrovio.ads.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * The view an AdContainerView shows its ad image in, at the expected size.
 */
public class AdDisplayView extends ImageView {
    final AdContainerView owner;
    final int adType;
    private AdSize adSize;

    public AdDisplayView(Context context, AdContainerView owner, AdSize adSize, int adType) {
        super(context);
        this.owner = owner;
        this.adSize = adSize;
        this.adType = adType;
    }

    public void setAdContentSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }
}
