package com.cn21.ecloud.home;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DeviceList;

/**
 * Loads the gateways of the current family for the gateway picker; a failure gives null.
 */
class LoadDevicesTask extends BaseAsyncTask<Void, Void, DeviceList> {
    final SelectGatewayActivity activity;

    LoadDevicesTask(SelectGatewayActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected DeviceList doInBackground(Void... params) {
        try {
            initFamilyService();
            return mFamilyService.getDeviceList(FamilyService2.getInstance().getFamilyId());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DeviceList result) {
        if (!activity.isFinishing()) {
            activity.onDevicesLoaded(result);
        }
    }
}
