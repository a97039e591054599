/*
 * Prepares a file share by mail. In the background it reuses the file's cached share link or
 * creates one. On the main thread it stores the link on the file and opens a mail composer through
 * ShareHelper.sendByMail. Failures are turned into text by ShareHelper.errorMessage and shown as a
 * toast, or as a feedback dialog for unknown errors when no callback is set.
 */
package com.cn21.ecloud.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ShareFileTask extends BaseAsyncTask {
    final File targetFile;
    private Exception shareError = null;
    private LoadingDialog progressDialog = null;
    final ShareHelper controller;

    ShareFileTask(ShareHelper controller, BaseActivity context, File targetFile) {
        super(context);
        this.controller = controller;
        this.targetFile = targetFile;
    }

    protected void onShareLinkReady(ShareLink share) {
        super.onPostExecute(share);
        // When the activity is gone or finishing, neither the mail composer nor the callback runs.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            if (progressDialog != null)
                progressDialog.dismiss();

            if (share == null || TextUtils.isEmpty(share.url)) {
                String error = ShareHelper.errorMessage(controller.activity, shareError);
                if (CommonUtils.isUnknownError(error)) {
                    if (controller.callback == null) {
                        CommonUtils.showFeedbackDialog(controller.activity, "分享文件失败", "服务器开小差了，分享文件失败");
                    }
                } else {
                    Toast.makeText(controller.activity, error, Toast.LENGTH_SHORT).show();
                }
                if (controller.callback != null)
                    controller.callback.onError(shareError);
            } else {
                // Caching the link on this File object lets a later share of the same object skip
                // the network call in loadShareLink.
                targetFile.shareLink = share;

                String subject = "示例网盘分享文件：" + targetFile.name;
                // The body puts the sender name, file name and URL on separate lines; the access
                // code is not included.
                String body = "Hi，您的好友" + CommonUtils.getUserDisplayName() + "用示例网盘分享了1个文件："
                        + "\n" + targetFile.name + "\n" + share.url + "\n";

                controller.sendByMail(subject, body);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadShareLink(args);
    }

    protected ShareLink loadShareLink(Object... args) {
        ShareLink share = null;
        try {
            // A cached link is returned even if its url is empty, and onShareLinkReady then treats
            // that as a failure.
            if (targetFile.shareLink != null) {
                share = targetFile.shareLink;
            } else {
                initDefaultPlatformService();
                // Link type 4 is requested here, unlike the 2 or 3 used by the clipboard task.
                share = mPlatformService.createShareLink(targetFile.id,
                        Short.valueOf((short) 4));
            }
        } catch (Exception e) {
            shareError = e;
            CommonUtils.logException(e);
        }

        return share;
    }

    @Override
    public void onCancelled() {
        // Cancelling only closes the spinner; no callback is reported.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object paramT) {
        onShareLinkReady((ShareLink) paramT);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new LoadingDialog(controller.activity);
        progressDialog.setMessage("读取文件中...");
        progressDialog.setOnCancelListener(new ShareFileCancelListener(this));
        progressDialog.show();
    }
}
