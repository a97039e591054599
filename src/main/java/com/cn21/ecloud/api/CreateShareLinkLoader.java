package com.cn21.ecloud.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.msclib.HelperWrap;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.yixin.sdk.api.YXAPIFactory;

/**
 * Gets the share link of a file, reusing one already on the file, and sends it as a web page to
 * WeChat (toWeixin) or to Yixin, to a chat or to the friends' circle (toMoments). The icon
 * resource, or the app icon when it is 0, is the thumbnail.
 */
class CreateShareLinkLoader extends BaseAsyncTask<Object, Void, ShareLink> {
    final ShareHelper controller;
    final File targetFile;
    final int iconResId;
    final boolean toMoments;
    final boolean toWeixin;
    private Exception shareError;
    private LoadingDialog progressDialog;

    CreateShareLinkLoader(ShareHelper controller, BaseActivity context, File targetFile, int iconResId,
            boolean toMoments, boolean toWeixin) {
        super(context);
        this.controller = controller;
        this.targetFile = targetFile;
        this.iconResId = iconResId;
        this.toMoments = toMoments;
        this.toWeixin = toWeixin;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(controller.activity);
        progressDialog.setMessage("文件分享中...");
        progressDialog.show();
    }

    @Override
    protected ShareLink doInBackground(Object... params) {
        ShareLink share = null;
        try {
            if (targetFile.shareLink != null) {
                share = targetFile.shareLink;
            } else {
                initDefaultPlatformService();
                // Link type 2 is a plain link, as for a copied link without access code.
                share = mPlatformService.createShareLink(targetFile.id, Short.valueOf((short) 2));
            }
        } catch (Exception e) {
            shareError = e;
            CommonUtils.logException(e);
        }
        return share;
    }

    @Override
    protected void onPostExecute(ShareLink share) {
        super.onPostExecute(share);
        if (controller.activity == null || controller.activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (share == null || TextUtils.isEmpty(share.url)) {
            Toast.makeText(controller.activity, ShareHelper.errorMessage(controller.activity, shareError),
                    Toast.LENGTH_SHORT).show();
            if (controller.callback != null) {
                controller.callback.onError(shareError);
            }
            return;
        }
        targetFile.shareLink = share;

        String title = controller.activity.getString(R.string.app_name);
        String description = TextUtils.isEmpty(targetFile.name) ? title : targetFile.name;
        Bitmap thumb = BitmapFactory.decodeResource(controller.activity.getResources(),
                iconResId != 0 ? iconResId : R.drawable.icon);
        if (toWeixin) {
            controller.shareToWeChat(WXAPIFactory.createWXAPI(controller.activity, new String(HelperWrap.sacdb3())),
                    title, description, share.url, thumb, toMoments, false, null);
        } else {
            controller.shareToYiXin(YXAPIFactory.createYXAPI(controller.activity, new String(HelperWrap.sa75b9())),
                    title, description, share.url, thumb, toMoments, false, null);
        }
        if (controller.callback != null) {
            controller.callback.onFinished(true);
        }
    }
}
