/*
 * Background task that saves a member's remark name for GroupSpaceEditCommentActivity.
 * onPreExecute shows a loading dialog whose cancel stops this task. doInBackground reads the group
 * space id, account and name from its arguments and calls updateMemberInfo. onPostExecute closes
 * the dialog, then either shows a network-error toast or hands the name back through
 * setEditedResult and finishes the activity.
 */
package com.cn21.ecloud.activity.groupmember;

import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;

class UpdateNickNameTask extends BaseAsyncTask<Object, Void, Void> {

    final GroupSpaceEditCommentActivity editActivity;

    private long groupSpaceId;
    private String userAccount;
    private String nickName;

    /**
     * Holds the response or I/O exception from the background step; null means the update went
     * through.
     */
    private Exception error;
    private LoadingDialog progressDialog;

    UpdateNickNameTask(GroupSpaceEditCommentActivity editActivity, BaseActivity activity) {
        super(activity);
        this.editActivity = editActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(editActivity);
        progressDialog.setMessage("正在修改...");
        progressDialog.setOnCancelListener(new TaskCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Object... params) {

        // Arguments must be a Long, a String and a String in this order, as updateNickName passes
        // them.
        groupSpaceId = (Long) params[0];
        userAccount = (String) params[1];
        nickName = (String) params[2];

        // Only ECloudResponseException and IOException are caught and recorded; any other
        // exception is not handled here.
        try {
            createPlatformService();
            mPlatformService.updateMemberInfo(groupSpaceId, userAccount, null, nickName);
        } catch (ECloudResponseException e) {
            error = e;
            CommonUtils.logException(e);
        } catch (IOException e) {
            error = e;
            CommonUtils.logException(e);
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger2.d("GroupApplyMsgItemListWorker", "onCancelled()");
    }

    @Override
    protected void onPostExecute(Void result) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        if (error != null) {
            Toast.makeText(editActivity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(editActivity, "修改成功", Toast.LENGTH_SHORT).show();

            // nickName was stored by doInBackground, so the name returned to the caller is the one
            // sent to the server.
            editActivity.setEditedResult(nickName);
            editActivity.finish();
        }
    }
}
