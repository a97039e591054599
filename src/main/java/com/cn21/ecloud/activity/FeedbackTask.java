/*
 * Sends the feedback form in the background behind a cancellable loading dialog. onPreExecute
 * shows the dialog, and doInBackground passes the string parameters to the platform service.
 * onPostExecute dismisses the dialog and then either closes the screen with a success toast or
 * asks the user to retry. Cancelling the dialog cancels the task, and the cancel path dismisses
 * the dialog too.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FeedbackTask extends BaseAsyncTask {

    final FeedBackActivity activity;
    private LoadingDialog progressDialog = null;

    FeedbackTask(FeedBackActivity activity, BaseActivity activity2){
        super(activity2);
        this.activity = activity;
    }

    /**
     * Reached through onCancelled(Object), the cancel-time counterpart of onPostExecute's
     * dismissal.
     */
    protected void dismissProgress(Boolean result) {
        super.onCancelled(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * The Object overloads cast to Boolean and forward to the typed versions.
     */
    protected void onCancelled(Object result) {
        dismissProgress((Boolean) result);
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Unboxing is safe here because sendFeedback always returns a non-null Boolean.
        if (result) {
            CommonUtils.showToast(activity, "反馈发送成功！");
            activity.finish();
        } else {
            CommonUtils.showToast(activity, "反馈发送失败，请重试！");
        }
    }

    protected void onPostExecute(Object result) {
        onPostExecute((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new LoadingDialog(activity);
        progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
        progressDialog.setMessage("正在发送，请稍后...");
        progressDialog.show();
    }

    /*--------------异步---------------*/

    @Override
    protected Object doInBackground(Object... params) {
        // The varargs array must really be a String[]; the cast is outside sendFeedback's try, so
        // a wrong type throws instead of yielding false.
        return sendFeedback((String[]) params);
    }

    /**
     * 网络操作
     */
    protected Boolean sendFeedback(String... params) {
        // Starts true and becomes false only if initPlatformService or submitFeedback throws.
        boolean result = true;

        try {
            initPlatformService();

            // "TELEANDROID" is a fixed first argument, followed by params[0] to params[6] in
            // order; with fewer than seven params, the index error is caught and the result is
            // false.
            mPlatformService.submitFeedback("TELEANDROID", params[0],
                    params[1], params[2], params[3], params[4], params[5],
                    params[6]);
        } catch (Exception e) {
            CommonUtils.logException(e);
            result = false;
        }

        return result;
    }
}
