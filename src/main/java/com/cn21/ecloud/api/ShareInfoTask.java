/*
 * Loads the microblog share text for ShareProcess.fileId and then continues the share flow.
 * onPreExecute shows the owner's loading dialog, creating it if it is missing. loadShareInfo
 * fetches the text, turning null into an empty string, and keeps any exception. handleShareInfo
 * dismisses the dialog and either reports the exception to ShareProcess.callback or calls
 * showShareDialog with the window callback. Cancellation is reported through
 * ShareProcess.callback.onCancel.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ShareInfoTask extends BaseAsyncTask {
    final ShareProcess owner;
    final boolean modifyShareInfo;
    final boolean needMProBlog;
    final ShareWindowActivity.ShareCallback callback;
    private Exception exception;

    ShareInfoTask(ShareProcess owner, BaseActivity context, boolean modifyShareInfo, boolean needMProBlog,
                  ShareWindowActivity.ShareCallback callback) {
        super(context);
        this.owner = owner;
        this.modifyShareInfo = modifyShareInfo;
        this.needMProBlog = needMProBlog;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only when executeOn receives a Void[], as fetchShareInfo provides.
        return loadShareInfo((Void[]) params);
    }

    protected String loadShareInfo(Void... params) {
        String shareInfo = null;
        try {
            initDefaultPlatformService();
            shareInfo = mPlatformService.getMicroblogShareMessage(owner.fileId);
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        // Returns an empty string instead of null, so the String cast and setText later never get
        // null. On failure this empty text is ignored because the exception is checked first.
        return shareInfo == null ? "" : shareInfo;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleShareInfo((String) result);
    }

    protected void handleShareInfo(String shareInfo) {
        // If the activity is gone, this returns without dismissing the dialog or calling any
        // callback.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        owner.progressDialog.dismiss();
        // An exception takes precedence, and the dialog is not shown even though a text value
        // exists.
        if (exception != null) {
            if (owner.callback != null) {
                owner.callback.onError(this.exception);
            }
        } else {
            owner.showShareDialog(shareInfo, modifyShareInfo, needMProBlog, callback);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }

    @Override
    protected void onPreExecute() {
        if (owner.progressDialog == null) {
            owner.progressDialog = new LoadingDialog(owner.activity);
        }
        owner.progressDialog.setMessage("正在获取分享信息...");
        owner.progressDialog.show();
    }
}
