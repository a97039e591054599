/*
 * Click handler on the share pager that opens the owning activity's QR code share and then records
 * a share_to_qrcode tracking event with no extra attributes.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareQrCodeClickListener extends DebouncedClickListener {
    final ShareWindowActivity.SharePagerAdapter shareHolder;

    ShareQrCodeClickListener(ShareWindowActivity.SharePagerAdapter holder) {
        this.shareHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        shareHolder.activity.openShareQrcode();
        CommonUtils.trackEvent("share_to_qrcode", null);
    }
}
