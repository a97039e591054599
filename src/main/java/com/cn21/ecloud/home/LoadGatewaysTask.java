package com.cn21.ecloud.home;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DeviceList;

/**
 * Loads the gateways bound to the current family into the gateway list.
 */
class LoadGatewaysTask extends BaseAsyncTask<Void, Void, DeviceList> {
    final GatewayListActivity activity;

    LoadGatewaysTask(GatewayListActivity activity, BaseActivity baseActivity) {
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
        if (activity.isFinishing()) {
            return;
        }
        if (result != null) {
            activity.deviceList = result;
            activity.refreshAdapter();
        } else {
            CommonUtils.showToast(activity, "获取网关列表失败");
        }
    }
}
