/*
 * Unbinds the gateway screen's device from the current family in the background, reports the
 * outcome as a toast and finishes the screen on success. The result is an Integer: 1 when
 * cancelBindDevice returns normally and -1 when any step throws.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UnbindDeviceTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final GatewayAttributeActivity activity;

    UnbindDeviceTask(GatewayAttributeActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    protected void onUnbindResult(Integer result) {
        this.indicator.dismiss();
        if (result.intValue() == 1) {
            CommonUtils.showToast(this.activity, "解绑成功");
            this.activity.finish();
        } else {
            CommonUtils.showToast(this.activity, "解绑失败，请重试");
        }
    }

    @Override
    protected Object doInBackground(Object[] vargs) {
        // The params are cast to String[] for unbindDevice, which does not read them and takes the
        // device id from the activity.
        return unbindDevice((String[]) vargs);
    }

    protected Integer unbindDevice(String... args) {
        // Stays -1 if any step throws, and onUnbindResult shows that as the retry toast.
        int result = -1;
        try {
            this.prepareFamilyService();
            long familyId = FamilyService2.getInstance().getFamilyId();
            this.mFamilyService.cancelBindDevice(familyId, this.activity.deviceId);
            result = 1;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onUnbindResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        this.indicator = new LoadingDialog(this.activity);
        this.indicator.show();
    }
}
