/*
 * Shares a file with contacts in the background and reports the outcome through the helper's
 * ShareCallback. A cancellable loading dialog is shown first, then the platform service is called
 * with the file id and two strings. The untyped BaseAsyncTask hooks only cast and forward to the
 * typed methods. Any exception is stored so the main-thread callbacks can pass it on.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ContactShareTask extends BaseAsyncTask {
    private LoadingDialog progressDialog = null;
    final ShareHelper controller;
    /**
     * Passed unchanged to the callback's onFinished as its flag.
     */
    final boolean closeOnDone;
    private Exception exception;

    ContactShareTask(ShareHelper controller, BaseActivity context, boolean isBtnAction) {
        super(context);
        this.controller = controller;
        this.closeOnDone = isBtnAction;
    }

    protected void onCancelledResult(Boolean paramBoolean) {
        super.onCancelled(paramBoolean);

        if (progressDialog != null)
            progressDialog.dismiss();
        // On cancel, onError receives whatever exception was stored, which is null if the request
        // had not failed.
        if (controller.callback != null)
            controller.callback.onError(exception);
    }

    protected Boolean sendInBackground(Object... args) {
        try {
            initDefaultPlatformService();
            // args must be (Long, shareId, account) in the order sendToUser supplies them. A wrong
            // type or a null argument throws here, is caught and is reported as a failure.
            mPlatformService.shareFile((Long) (args[0]), args[1].toString(), args[2].toString());

            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
            return false;
        }
    }

    @Override
    protected void onCancelled(Object paramBoolean) {
        onCancelledResult((Boolean) paramBoolean);
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The dialog is left alone once the activity is finishing. The callback below runs either
        // way.
        if (progressDialog != null && progressDialog.isShowing()
                && controller.activity != null && !controller.activity.isFinishing())
            progressDialog.dismiss();

        if (result) {
            if (controller.callback != null)
                controller.callback.onFinished(closeOnDone);
        } else {
            if (controller.callback != null)
                controller.callback.onError(exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return sendInBackground(args);
    }

    @Override
    protected void onPostExecute(Object paramT) {
        onPostExecute((Boolean) paramT);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new LoadingDialog(controller.activity);
        progressDialog.setOnCancelListener(new ContactShareCancelListener(this));
        progressDialog.setMessage("正在分享...");
        progressDialog.show();
    }
}
