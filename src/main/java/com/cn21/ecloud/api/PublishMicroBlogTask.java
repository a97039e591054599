/*
 * Publishes a file share with a message to the microblog platform named by ShareProcess.platform.
 * onPreExecute shows the owner's loading dialog, creating one if it is missing. doInBackground
 * makes the call and keeps any exception. onPostExecute dismisses the dialog and calls
 * ShareProcess.callback onError or onSuccess, while onCancelled calls onCancel. The dialog and
 * callback belong to the owner and are shared with ShareInfoTask.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class PublishMicroBlogTask extends BaseAsyncTask<Object, Void, Void> {
    final ShareProcess owner;
    private Exception exception;

    PublishMicroBlogTask(ShareProcess owner, BaseActivity context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        // The order of the two parameters must match ShareProcess.publishToMicroBlog, which passes
        // fileId first and then the message. A different order throws ClassCastException here,
        // outside the try.
        Long fileToShareId = (Long) params[0];
        String shareContent = (String) params[1];

        try {
            initDefaultPlatformService();
            mPlatformService.shareToMicroblog(fileToShareId, shareContent, owner.platform);
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // If the activity is gone, this returns before dismissing the dialog and without calling
        // any callback.
        if (this.owner.activity == null || this.owner.activity.isFinishing()) {
            return;
        }
        this.owner.progressDialog.dismiss();
        if (exception != null) {
            Logger2.d("PublishMicroBlogMessageProcess", exception.getMessage());
            if (owner.callback != null) {
                owner.callback.onError(this.exception);
            }
        } else {
            if (owner.callback != null) {
                owner.callback.onSuccess();
            }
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
        owner.progressDialog.setMessage("正在分享到微博...");
        owner.progressDialog.show();
    }
}
