/*
 * Loads one page of user messages of a given type for MsgCenterShowActivity. An optional progress
 * dialog, shown before the load, can cancel the task. doInBackground unpacks the request arguments
 * and queries the platform service. onPostExecute closes the dialog and passes the type, the
 * result and any caught exception to the activity's onLoadResult.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class MsgLoadTask extends BaseAsyncTask {
    final MsgCenterShowActivity activity;
    private LoadingDialog progressDialog = null;
    private Exception exception = null;
    private int pageIndex;
    private int pageSize;
    private boolean showProgress;
    private int msgType;

    MsgLoadTask(MsgCenterShowActivity msgCenterShowActivity, BaseActivity activity, boolean showProgress) {
        super(activity);
        this.activity = msgCenterShowActivity;
        this.showProgress = showProgress;
    }

    protected void onMsgLoaded(UserMessage userMessage) {
        // Nothing reaches the activity once it is finishing.
        if (!this.activity.isFinishing()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The message and the exception are forwarded together. On failure the message is null
            // and the exception is set, and the activity decides how to report it.
            this.activity.onLoadResult(this.msgType, userMessage, this.exception);
        }
    }

    @Override
    protected void onPreExecute() {
        // showProgress comes with the task, so the dialog shows before the load starts.
        if (this.showProgress) {
            this.progressDialog = new LoadingDialog(this.activity);
            this.progressDialog.setMessage("正在加载...");
            this.progressDialog.setOnCancelListener(new MsgLoadCancelListener(this));
            this.progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMessage(params);
    }

    protected UserMessage loadMessage(Object... args) {
        // Expects four arguments: Integer page index, Integer page size, Integer msgType and
        // Boolean showProgress, for example (1, 20, 2, true). A wrong type throws here, outside
        // the try.
        this.pageIndex = ((Integer) args[0]).intValue();
        this.pageSize = ((Integer) args[1]).intValue();
        this.msgType = ((Integer) args[2]).intValue();
        this.showProgress = ((Boolean) args[3]).booleanValue();
        UserMessage msg = null;
        try {
            ensurePlatformService();
            msg = this.mPlatformService.queryUserMessages(this.msgType, -1L, this.pageIndex, this.pageSize);
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Object result) {
        onMsgLoaded((UserMessage) result);
    }
}
