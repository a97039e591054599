/*
 * Moves the activity's shareFileId into the chosen group space in the background and reports the
 * outcome. onPreExecute shows a cancellable progress dialog, and doInBackground makes the service
 * call and keeps any exception. onPostExecute hides the dialog, tells the user how it went and
 * sets the activity result.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupShareTask extends BaseAsyncTask<Void, Void, Boolean> {

    final ShareFileWithGroupActivity activity;
    final GroupSpaceV2 groupSpace;
    private LoadingDialog progressDialog;
    /**
     * Written in doInBackground on failure and read in onPostExecute to build the error message.
     */
    private Exception exception;

    GroupShareTask(ShareFileWithGroupActivity shareFileWithGroupActivity, BaseActivity baseactivity, GroupSpaceV2 group) {
        super(baseactivity);
        activity = shareFileWithGroupActivity;
        groupSpace = group;
    }
    
    @Override
    protected Boolean doInBackground(Void... params)
    {
        Boolean shared;
        
        // Any exception, from prepareService or the transfer, becomes false instead of escaping
        // the task.
        try {
        	prepareService();
        	mPlatformService.transGroupSpaceFile(activity.shareFileId, -1L, groupSpace.groupSpaceId);
        	shared = true;
        } catch (Exception e) {
            shared = false;
            exception = e;
            CommonUtils.logException(e);
        }
        
        return shared;
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        // For a finishing activity nothing else runs: no message, no result and no dialog
        // dismissal.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent;
        if (success) {
            CommonUtils.showLoadingDialog(activity, "分享成功", 1);
            intent = new Intent();
            intent.putExtra("result", "1");
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // Both outcomes return RESULT_OK. The "result" extra carries the outcome, "1" for
            // success and "0" for failure.
            String errorMessage = activity.getErrorMessage(exception);

            // Errors that getErrorMessage cannot map get a feedback dialog; known ones show their
            // message as a toast.
            if (CommonUtils.isUnknownError(errorMessage)) { 
                CommonUtils.showFeedbackDialog(activity, "分享文件失败",
                        "服务器开小差了，分享文件失败");
            } else {
            	CommonUtils.showToast(activity, errorMessage);
            }
            intent = new Intent();
            intent.putExtra("result", "0");
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onPreExecute() {
        // Created once per task. Cancelling it cancels this task through GroupShareCancelListener.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage("正在处理...");
            progressDialog
                    .setOnCancelListener(new GroupShareCancelListener(this));
        }
        progressDialog.show();
    }
}
