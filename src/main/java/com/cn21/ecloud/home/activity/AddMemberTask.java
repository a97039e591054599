/*
 * Adds the given account as a member of the settings screen's family on a background thread, with
 * a loading dialog shown from onPreExecute until onPostExecute. On success it asks the activity to
 * reload the user role. On failure it shows the caught exception through the activity, or a
 * generic retry toast when no exception was recorded.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class AddMemberTask extends BaseAsyncTask<Void, Void, Boolean> {
    /**
     * Set only when the service call throws; onPostExecute reads it to choose between the
     * exception toast and the generic message.
     */
    Exception exception;
    LoadingDialog indicator;
    final String account;
    final FamilySettingActivity activity;

    AddMemberTask(FamilySettingActivity activity, BaseActivity baseActivity, String account) {
        super(baseActivity);
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected Boolean doInBackground(Void... paramVarArgs) {
        boolean result = false;
        try {
            this.prepareFamilyService();
            mFamilyService.addFamilyMember(activity.mFamilyId, account);
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.exception = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // When the activity is already finishing, all UI work is skipped, so neither the dialog
        // nor a toast is touched.
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            if (result) {
                activity.loadUserRole();
            } else {
                if (exception != null) {
                    activity.showErrorToast(exception);
                } else {
                    Toast.makeText(this.activity, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }
}
