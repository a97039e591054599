package com.cn21.ecloud.home;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Binds one gateway to the current family and waits for the bind result. A bound row is marked as
 * bound by the user.
 */
class BindDeviceTask extends BaseAsyncTask<Void, Void, Boolean> {
    final BindGatewayAcitivity activity;
    final DeviceInfo deviceInfo;
    final int position;
    LoadingDialog indicator;

    BindDeviceTask(BindGatewayAcitivity activity, BaseActivity baseActivity, DeviceInfo deviceInfo, int position) {
        super(baseActivity);
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final boolean[] bound = {false};
        final CountDownLatch done = new CountDownLatch(1);
        try {
            initFamilyService();
            mFamilyService.bindDevice(FamilyService2.getInstance().getFamilyId(), deviceInfo, new CallBack<DeviceBindResult>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(DeviceBindResult result) {
                    // bindStatus 1 is a successful bind.
                    bound[0] = result != null && result.bindStatus == 1;
                    done.countDown();
                }

                @Override
                public void onError(Exception e) {
                    CommonUtils.logException(e);
                    done.countDown();
                }
            });
            done.await();
        } catch (InterruptedException e) {
            mFamilyService.stopBindDevice();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return bound[0];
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
            deviceInfo.bind = 1;
            deviceInfo.self = 1;
            activity.adapter.setSelectedPosition(position);
            activity.refreshAdapter();
            CommonUtils.showToast(activity, "绑定成功");
        } else {
            CommonUtils.showToast(activity, "绑定失败，请重试");
        }
    }
}
