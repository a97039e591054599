package com.cyrovio.ads.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * The view an AdBaseView shows its ad image in.
 */
public class AdContentView extends ImageView {
    final AdBaseView owner;
    final AdSize adSize;
    final int adType;

    public AdContentView(Context context, AdBaseView owner, AdSize adSize, int adType) {
        super(context);
        this.owner = owner;
        this.adSize = adSize;
        this.adType = adType;
    }
}
