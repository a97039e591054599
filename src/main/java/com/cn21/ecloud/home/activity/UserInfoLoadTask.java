/*
 * Loads the family's storage figures in the background and shows them in the settings screen's
 * size label as used size over total size. A loading dialog covers the request. doInBackground and
 * onPostExecute delegate to loadUserInfo and showUserInfo with casts.
 */
package com.cn21.ecloud.home.activity;

import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.UserInfo;

class UserInfoLoadTask extends BaseAsyncTask {
    Exception exception;
    LoadingDialog indicator;
    final FamilySettingActivity activity;

    UserInfoLoadTask(FamilySettingActivity familySettings, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = familySettings;
    }

    protected UserInfo loadUserInfo(Void... paramVarArgs) {
        UserInfo result = null;
        try {
            this.prepareFamilyService();
            // The family id comes from the FamilyService2 singleton, not from the activity's
            // mFamilyId as in the member tasks.
            result = this.mFamilyService.getUserInfo(FamilyService2.getInstance().getFamilyId());
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return result;
    }

    protected void showUserInfo(UserInfo result) {
        if (!this.activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            // A null result, which is also what a caught exception leaves, keeps the label
            // unchanged and shows no message.
            if (result != null) {
                // Used space is capacity minus available; for example, 10 GB capacity with 4 GB
                // available shows 6 GB over 10 GB, each in CommonUtils.formatFileSize's format.
                long usedSize = result.capacity - result.available;
                TextView sizeTV = (TextView) this.activity.findViewById(R.id.family_size_tv);
                sizeTV.setText(CommonUtils.formatFileSize(usedSize, null) +
                        "/" + CommonUtils.formatFileSize(result.capacity, null));
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] vargs) {
        return loadUserInfo((Void[]) vargs);
    }

    @Override
    protected void onPostExecute(Object result) {
        showUserInfo((UserInfo) result);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }
}
