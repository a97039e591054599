/*
 * Sends a group space's settings change in the background and reports failures on the main thread.
 * execute takes the group id and three Long settings. modifySettings calls updateGroupSpaceInfo
 * and records success or the caught exception in fields. onPostExecute reads those fields. A
 * server rejection with reason 64 gets a dialog closed by ConfirmDialogDismissListener; any other
 * failure shows a toast, and success shows nothing.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class ModifySpaceSettingTask extends BaseAsyncTask<Object, Integer, Boolean> {
    boolean succeeded = false;
    Exception exception = null;
    final GroupSettingFragment fragment;

    ModifySpaceSettingTask(GroupSettingFragment fragment, BaseActivity mContext) {
        super(mContext);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return modifySettings(params);
    }

    /**
     * Expects params as Long group id, then the join-verify, invite-status and timeline-on values
     * as Long; the group id is unboxed, so a null there throws before the try block.
     */
    protected Boolean modifySettings(Object... params) {
        long groupId = (Long) params[0];
        Long joinVerify = (Long) params[1];
        Long setInviteStatus = (Long) params[2];
        Long setTimelineOn = (Long) params[3];
        try {
            createPlatformService();
            // Only the group id and the three settings are passed; every other slot of
            // updateGroupSpaceInfo gets null.
            mPlatformService.updateGroupSpaceInfo(groupId, null, joinVerify, setInviteStatus, setTimelineOn, null, null, null);
            succeeded = true;
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }
        // True only when updateGroupSpaceInfo returned without throwing; otherwise false, with the
        // cause kept in exception.
        return succeeded;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        // No dialog or toast is shown once the activity is finishing, since the window is going
        // away.
        if(fragment.mContext.isFinishing()){
            return;
        }
        if(!result){
            // 64: 服务端返回的敏感词错误
            if(exception != null && exception instanceof ECloudResponseException && ((ECloudResponseException) exception).getReason() == 64){
                ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
                dialog.setIconResAndTitle(R.drawable.dialog_fail_icon,"亲，您输入的内容有敏感词啦，请更换一下再试吧",null);
                // The confirm button only dismisses the dialog; no retry is started.
                dialog.setConfirmButton(null, new ConfirmDialogDismissListener(this, dialog));
                dialog.show();
            }else{
                // Any failure that is not reason 64, including a missing exception, falls back to
                // this generic toast.
                CommonUtils.showToast(fragment.mContext, "修改群空间设置失败");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
