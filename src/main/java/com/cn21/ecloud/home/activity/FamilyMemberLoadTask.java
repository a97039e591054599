/*
 * Fetches the member record for the activity's family id in the background while a loading dialog
 * is shown, then copies its role and user id onto the family info activity. loadFamilyMember
 * records any exception instead of throwing, so applyFamilyMember can apply a result and report an
 * error in the same pass on the main thread.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

class FamilyMemberLoadTask extends BaseAsyncTask {
    final FamilyInfoActivity activity;

    Exception exception;

    LoadingDialog indicator;

    FamilyMemberLoadTask(FamilyInfoActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    protected FamilyMember loadFamilyMember(Void... params) {
        FamilyMember fMember = null;
        try {
            initFamilyService();
            fMember = mFamilyService.getFamilyMemberInfo(activity.mFamilyId);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }
        return fMember;
    }

    protected void applyFamilyMember(FamilyMember fMember) {
        if (!activity.isFinishing()) {
            if (indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }

            // A null result leaves the previous userRole and currentUserId in place.
            if (fMember != null) {
                activity.userRole = fMember.userRole;
                activity.currentUserId = fMember.userId;
            }

            // With no exception nothing is reported, even when the result was null.
            if (exception != null) {
                if (NetworkUtils.isNetworkException(exception)) {
                    Toast.makeText(ApplicationEx.app, "网络开小差了", Toast.LENGTH_LONG).show();
                } else {
                    activity.handleError(exception);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadFamilyMember((Void[]) objects);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyFamilyMember((FamilyMember) o);
    }
}
