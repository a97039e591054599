/*
 * Background task that deletes one member from the family on the server while a loading dialog is
 * shown, then updates the family info screen. On success it flags the member list as changed,
 * removes the row at the stored position, leaves edit mode once few rows remain, posts the new
 * member count on the event bus and refreshes the list. On failure it chooses an error message
 * from the recorded exception.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;

import org.simple.eventbus.EventBus;

class FamilyMemberDeleteTask extends BaseAsyncTask {
    final FamilyInfoActivity activity;

    Exception exception;

    LoadingDialog indicator;

    final int position;

    FamilyMemberDeleteTask(FamilyInfoActivity activity, BaseActivity baseActivity, int position) {
        super(baseActivity);
        this.activity = activity;
        this.position = position;
    }

    protected Boolean deleteMember(Long... params) {
        boolean success = false;
        try {
            initFamilyService();
            mFamilyService.deleteFamilyMember(activity.mFamilyId, params[0]);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return success;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return deleteMember((Long[]) objects);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        onPostExecute((Boolean) o);
    }

    protected void onPostExecute(Boolean success) {
        // If the activity is finishing, nothing is touched, including the loading dialog.
        if (!activity.isFinishing()) {
            if (indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }

            if (success) {
                // 刷新
                activity.memberListChanged = true;
                activity.memberList.memberList.remove(position);
                // Example: with 4 entries, removing one leaves 3, which is at or below the limit,
                // so edit mode is switched off.
                if (activity.memberList.memberList.size() <= 3 && activity.memberAdapter != null) {
                    activity.memberAdapter.editMode = false;
                }
                // Subtracting 2 leaves out the add and delete entries; for example, 5 entries post
                // 3 under the setJoinInVisibility tag.
                EventBus.getDefault().post(activity.memberList.memberList.size() - 2, "setJoinInVisibility");
                activity.notifyDataSetChanged();
            } else {
                // Network failures get a generic toast, other exceptions go to handleError, and a
                // false result with no exception shows a retry message.
                if (exception != null) {
                    if (NetworkUtils.isNetworkException(exception)) {
                        Toast.makeText(ApplicationEx.app, "网络开小差了", Toast.LENGTH_LONG).show();
                    } else {
                        activity.handleError(exception);
                    }
                } else {
                    Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
