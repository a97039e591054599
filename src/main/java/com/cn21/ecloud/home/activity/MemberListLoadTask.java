/*
 * Loads the family's member list in the background, copies it into the settings screen's
 * familyMemberList and refreshes the displayed list. A loading dialog covers the request from
 * onPreExecute to onPostExecute. doInBackground and onPostExecute delegate to loadMembers and
 * onMembersLoaded with casts.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

class MemberListLoadTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final FamilySettingActivity activity;

    MemberListLoadTask(FamilySettingActivity familySettings, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = familySettings;
    }

    protected FamilyMemberList loadMembers(Void... paramVarArgs) {
        FamilyMemberList result = null;
        try {
            this.prepareFamilyService();
            result = mFamilyService.getFamilyMemberList(activity.mFamilyId);
        } catch (Exception e) {
            // A failure is logged only; the resulting null leaves the current list unchanged and
            // shows no message.
            CommonUtils.logException(e);
        }
        return result;
    }

    protected void onMembersLoaded(FamilyMemberList result) {
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing()))
                indicator.dismiss();

            if (result != null) {
                // The contents are replaced in place rather than swapping the object, so every
                // reference to familyMemberList sees the new members.
                activity.familyMemberList.memberList.clear();
                activity.familyMemberList.memberList.addAll(result.memberList);
                activity.refreshMemberList(activity.familyMemberList);
                activity.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] vargs) {
        return loadMembers((Void[]) vargs);
    }

    @Override
    protected void onPostExecute(Object result) {
        onMembersLoaded((FamilyMemberList) result);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }
}
