package com.cn21.ecloud.home;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.Globals;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Renames the gateway of the current family. On success the new name becomes the shared device
 * name, which the attribute and detail screens show on resume, and the screen closes.
 */
class RenameRequestTask extends BaseAsyncTask<String, Void, Boolean> {
    final YMeDeviceRenameActivity activity;
    final String newName;
    LoadingDialog indicator;

    RenameRequestTask(YMeDeviceRenameActivity activity, BaseActivity baseActivity, String newName) {
        super(baseActivity);
        this.activity = activity;
        this.newName = newName;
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
            mFamilyService.renameDevice(FamilyService2.getInstance().getFamilyId(), activity.deviceId, newName);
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
            Globals.ymeDeviceName = newName;
            CommonUtils.showToast(activity, "修改成功");
            activity.finish();
        } else {
            CommonUtils.showToast(activity, "修改失败，请重试");
        }
    }
}
