/*
 * Receives the outcome of the GroupSpaceLoader that dispatchAction starts for code 4. A loaded
 * group space is put into a Bundle under group_info and opened in GroupSpaceApplyProcessActivity;
 * a failure becomes a toast.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.groupmember.GroupSpaceApplyProcessActivity;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

final class GroupApplyCallback implements GroupSpaceLoader.GroupSpaceListener {
    final BaseActivity activity;

    GroupApplyCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupSpaceLoaded(GroupSpaceV2 groupSpace) {
        Intent intent = new Intent(activity, GroupSpaceApplyProcessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group_info", groupSpace);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onGroupSpaceError(Exception e) {
        String error = "网络错误，操作中断";
        // The checks run in order, so a network exception overrides both the generic message and
        // the reason 44 message. Reason 44 only applies when the error is an
        // ECloudResponseException.
        if (e instanceof ECloudResponseException && ((ECloudResponseException) e).getReason() == 44) {
            error = "权限不足";
        }
        if (NetworkUtils.isNetworkException(e)) {
            error = activity.getResources().getString(R.string.network_exception);
        }
        CommonUtils.showToast(activity, error);
    }
}
