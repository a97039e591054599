/*
 * Loads group information off the main thread through the platform service and hands it to
 * GroupInfoFragment. A loading dialog is shown from onPreExecute until onPostExecute, and
 * cancelling it cancels the task through LoadCancelListener2. On failure the error is kept in
 * exception and null is returned; onPostExecute turns that into one of three toasts and finishes
 * the activity for a server response error.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

/**
 * GroupInfoLoadTask
 *
 * @desc 网盘获取群组信息
 */
class GroupInfoLoadTask2 extends BaseAsyncTask<Object, Object, GroupSpaceInfoV2> {

    final GroupInfoFragment fragment;

    private LoadingDialog progressDialog;
    /**
     * Written in doInBackground and read in onPostExecute; it matters only when the result is
     * null.
     */
    private Exception exception;

    GroupInfoLoadTask2(GroupInfoFragment groupInfoFragment, BaseActivity activity) {
        super(activity);
        this.fragment = groupInfoFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(fragment.mContext);
            progressDialog.setMessage("正在加载群信息...");
            progressDialog.setOnCancelListener(new LoadCancelListener2(this));
        }
        progressDialog.show();
    }

    @Override
    protected GroupSpaceInfoV2 doInBackground(Object... params) {
        // Arguments arrive in the order loadGroupInfo passes them: media type, group number, group
        // space id, root folder id.
        String mediaType = (String) params[0];
        String groupNumber = (String) params[1];
        Long groupSpaceId = (Long) params[2];
        Long rootFolderId = (Long) params[3];

        try {
            ensurePlatformService();
            return mPlatformService.getGroupSpaceInfo(mediaType,
                    groupNumber, groupSpaceId, rootFolderId);
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(GroupSpaceInfoV2 resp) {
        super.onPostExecute(resp);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Skips binding and toasts once the activity is finishing.
        if (!fragment.mContext.isFinishing()) {
            if (resp != null) {
                fragment.groupInfo = resp;
                fragment.bindGroupInfo();
            } else {
                // A network failure shows the network_exception text and leaves the screen open.
                if (NetworkUtils.isNetworkException(exception)) {
                    Toast.makeText(fragment.mContext, fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                } else if (exception != null && exception instanceof ECloudResponseException) {
                    String message = "网络错误，操作中断";

                    // Reason 44 replaces the generic text with 权限不足. In either case the activity
                    // is finished afterwards.
                    if (((ECloudResponseException) exception).getReason() == 44) {
                        message = "权限不足";
                    }
                    Toast.makeText(fragment.mContext, message, Toast.LENGTH_SHORT).show();
                    fragment.mContext.finish();
                } else {
                    // Any other failure, including a null result with no exception, shows the
                    // generic message and keeps the screen open.
                    Toast.makeText(fragment.mContext, "网络错误，操作中断", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

}
