/*
 * Requests a share link in the background and shows it on the share-link screen. The id comes from
 * the constructor. onPreExecute shows a loading dialog, getShareLinkInBackground stores any
 * exception, and onShareLinkResult fills in the URL and access-code views or reports the error.
 * Both outcomes set RESULT_OK, so the caller reads the "result" extra: "1" for success and "0" for
 * failure.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ShareLinkTask2 extends BaseAsyncTask {
    final CreateShareLinkAcitivity activity;
    Exception exception;
    LoadingDialog indicator;
    final long shareId;

    ShareLinkTask2(CreateShareLinkAcitivity activity, BaseActivity context, long shareId) {
        super(context);
        this.indicator = null;
        this.exception = null;
        this.activity = activity;
        this.shareId = shareId;
    }

    /**
     * 后台线程，获取分享链接
     */
    protected ShareLink getShareLinkInBackground(Long... params) {
        // The link is requested for the shareId field; the params array is not read.
        ShareLink shareLink = null;
        try {
            initDefaultPlatformService();

            shareLink = this.mPlatformService.createShareLink(this.shareId, Short.valueOf((short) 3));
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.exception = e;
        }
        return shareLink;
    }

    /**
     * 获取分享链接结果
     */
    protected void onShareLinkResult(ShareLink shareLink) {
        this.indicator.dismiss();

        // A link missing its URL or access code counts as a failure even when no exception was
        // stored, in which case getErrorMessage receives null.
        if (shareLink == null || shareLink.url == null || shareLink.accessCode == null) {
            String message = this.activity.getErrorMessage(this.exception);
            if (CommonUtils.isUnknownError(message)) {
                CommonUtils.showFeedbackDialog(activity, "分享文件失败", "服务器开小差了，分享文件失败");
            } else {
                CommonUtils.showToast(activity, message);
            }
            Intent intent = new Intent();
            intent.putExtra("result", "0");
            this.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.mShareUrlLlyt.setVisibility(View.VISIBLE);
            activity.mShareUrlTv.setText(shareLink.url);
            // The access code is shown wrapped in a label, and CopyShareLinkClickListener copies
            // that label text along with the URL.
            activity.mAccessCodeTv.setText("(访问码：" + shareLink.accessCode + ")");

            // The screen switches to COPY_SHARE_LINK mode only on success.
            activity.setActionMode(CreateShareLinkAcitivity.ShareMode.COPY_SHARE_LINK);
            Intent intent = new Intent();
            intent.putExtra("result", "1");
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    /* 非Javadoc
     * @see com.cn21.ecloud.utils.BaseAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return getShareLinkInBackground((Long[]) params);
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        onShareLinkResult((ShareLink) result);
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        this.indicator = new LoadingDialog(this.activity);
        indicator.show();
    }
}
