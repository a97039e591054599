/*
 * Fetches the current user's member record for the settings screen's family in the background and
 * applies it on the UI thread. The role and user id are copied to the activity, and the role sets
 * the label and visibility of the exit button. doInBackground and onPostExecute only delegate to
 * loadMemberInfo and onMemberInfoLoaded, casting the raw Object types of the untyped
 * BaseAsyncTask.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

class MemberInfoLoadTask extends BaseAsyncTask {
    /**
     * Holds the failure from loadMemberInfo; in that case the result is null and only the error
     * toast is shown.
     */
    Exception exception;
    LoadingDialog indicator;
    final FamilySettingActivity activity;

    MemberInfoLoadTask(FamilySettingActivity familySettings, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = familySettings;
    }

    protected FamilyMember loadMemberInfo(Void... paramVarArgs) {
        FamilyMember result = null;
        try {
            this.prepareFamilyService();
            result = this.mFamilyService.getFamilyMemberInfo(this.activity.mFamilyId);
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return result;
    }

    protected void onMemberInfoLoaded(FamilyMember result) {
        if (!this.activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            if (result != null) {
                activity.userRole = result.userRole;
                activity.currentUserId = result.userId;
                // Role 1 gets the cancel-sharing label with the button hidden; every other role
                // gets the exit-sharing label with the button visible.
                if (activity.userRole == 1L) {
                    activity.mLogoutBtn.setText("注销家庭共享");
                    activity.mLogoutBtn.setVisibility(View.GONE);
                } else {
                    activity.mLogoutBtn.setText("退出家庭共享");
                    activity.mLogoutBtn.setVisibility(View.VISIBLE);
                }
            }

            // This is checked separately from the result, so a failure still dismisses the dialog
            // before the toast appears.
            if (exception != null) {
                activity.showErrorToast(exception);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] vargs) {
        return loadMemberInfo((Void[]) vargs);
    }

    @Override
    protected void onPostExecute(Object result) {
        onMemberInfoLoaded((FamilyMember) result);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }
}
