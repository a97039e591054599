/*
 * Creates a share link for one file in the background and copies it to the clipboard. onPreExecute
 * shows a cancellable spinner, createLink calls the platform service and keeps any exception, and
 * onLinkReady reports to the helper's callback on the main thread. A null link or an empty URL
 * counts as failure.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class CreateShareLinkTask extends BaseAsyncTask {
    final File targetFile;
    /**
     * Selects both the link type requested (2 when true, 3 otherwise) and whether the copied text
     * includes the access code.
     */
    final boolean plainLink;
    private Exception shareError;
    final ShareHelper controller;
    private LoadingDialog progressDialog = null;

    CreateShareLinkTask(ShareHelper controller, BaseActivity context, File targetFile, boolean plainLink) {
        super(context);
        this.controller = controller;
        this.targetFile = targetFile;
        this.plainLink = plainLink;
    }

    protected void onLinkReady(ShareLink share) {
        super.onPostExecute(share);
        // Once the activity is gone or finishing, no dialog, clipboard write or callback happens.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            if (progressDialog != null)
                progressDialog.dismiss();

            if (share == null || TextUtils.isEmpty(share.url)) {
                if (shareError != null && shareError instanceof ECloudResponseException) {
                    int reason = ((ECloudResponseException) shareError).getReason();
                    // Reason 57 shows a one-button warning that the share limit has been reached;
                    // onError still follows for this and every other failure.
                    if (reason == 57) {
                        ConfirmDialog confirm = new ConfirmDialog(controller.activity);
                        confirm.setIconResAndTitle(R.drawable.warning_diaolog_icon, "您的分享次数已达上限，请明天再来吧", null);
                        confirm.setConfirmButton(null, new ConfirmDismissListener(this, confirm));
                        confirm.show();
                    }
                }
                if (controller.callback != null)
                    controller.callback.onError(shareError);
            } else {
                if (controller.callback != null)
                    controller.callback.onFinished(false);

                // For example, url "u" with access code "1234" copies "u (访问码：1234)" when
                // plainLink is false, and just "u" when it is true.
                String link = plainLink ? share.url : share.url + " (访问码：" + share.accessCode + ")";
                ClipboardManager clipManager = (ClipboardManager) controller.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipManager.setText(link);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return createLink(args);
    }

    protected ShareLink createLink(Object... args) {
        ShareLink share = null;
        try {
            initDefaultPlatformService();
            share = mPlatformService.createShareLink(targetFile.id, Short.valueOf(plainLink ? (short) 2
                    : (short) 3));
        } catch (Exception e) {
            shareError = e;
            CommonUtils.logException(e);
        }

        return share;
    }

    @Override
    protected void onPostExecute(Object paramT) {
        onLinkReady((ShareLink) paramT);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(controller.activity);
        progressDialog.setMessage("文件分享中...");
        progressDialog.setOnCancelListener(new CreateShareLinkCancelListener(this));
        progressDialog.show();
    }
}
