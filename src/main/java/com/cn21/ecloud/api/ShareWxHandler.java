package com.cn21.ecloud.api;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BitmapUtils;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * Shares the ad of the ad dialog to the WeChat friends' circle, like YixinShareClickListener does
 * for Yixin.
 */
final class ShareWxHandler implements View.OnClickListener {
    final AdHelper.AdInfo shareData;
    final BaseActivity activity;

    ShareWxHandler(AdHelper.AdInfo shareData, BaseActivity activity) {
        this.shareData = shareData;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WeixinShareHelper helper = new WeixinShareHelper();

        if (helper.isWXAppInstalled()) {
            Bitmap bmp = BitmapUtils.fitBitmap(shareData.shareIcon, 50, 50, false);
            helper.share(activity, shareData.shareUrl, Util.bmpToByteArray(bmp, true), shareData.title, shareData.content, true);
        } else {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
