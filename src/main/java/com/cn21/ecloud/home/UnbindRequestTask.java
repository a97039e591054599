package com.cn21.ecloud.home;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Unbinds the gateway from the current family. The screen closes only on success.
 */
class UnbindRequestTask extends BaseAsyncTask<String, Void, Boolean> {
    final YMeAttributeActivity activity;
    LoadingDialog indicator;

    UnbindRequestTask(YMeAttributeActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            initFamilyService();
            mFamilyService.cancelBindDevice(FamilyService2.getInstance().getFamilyId(), activity.deviceId);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (success != null && success) {
            CommonUtils.showToast(activity, "解绑成功");
            activity.finish();
        } else {
            CommonUtils.showToast(activity, "解绑失败，请重试");
        }
    }
}
