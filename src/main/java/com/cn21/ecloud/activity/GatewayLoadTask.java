package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

/**
 * Loads the gateways bound to the current family; the list is shown when it arrives, and a
 * failure leaves the shown list as it was.
 */
class GatewayLoadTask extends BaseAsyncTask<Void, Void, DeviceList> {
    final YueMeGatewayActivity activity;

    GatewayLoadTask(YueMeGatewayActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected DeviceList doInBackground(Void... params) {
        try {
            initFamilyService();
            // The family service answers with its own list bean; the screen keeps the gateway one,
            // which holds the same devices.
            com.cn21.sdk.family.netapi.bean.DeviceList devices =
                    mFamilyService.getDeviceList(FamilyService2.getInstance().getFamilyId());
            if (devices == null) {
                return null;
            }
            DeviceList result = new DeviceList();
            result.deviceList = devices.deviceList;
            return result;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DeviceList result) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        activity.deviceList = result;
        activity.refreshAdapter();
    }
}
