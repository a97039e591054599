package com.cn21.ecloud.home;

import android.content.Context;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Hands the picked cloud files to the chosen gateway as download tasks, one task per file id.
 * It succeeds only when every task was created.
 */
class BindGatewayTask extends BaseAsyncTask<Void, Void, Boolean> {
    final SelectGatewayActivity activity;
    final Context context;
    final String gatewayId;
    LoadingDialog indicator;

    BindGatewayTask(SelectGatewayActivity activity, BaseActivity baseActivity, Context context, String gatewayId) {
        super(baseActivity);
        this.activity = activity;
        this.context = context;
        this.gatewayId = gatewayId;
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(context);
        indicator.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        long[] fileIds = activity.downIdList;
        if (fileIds == null || fileIds.length == 0) {
            return false;
        }
        try {
            initFamilyService();
            long familyId = FamilyService2.getInstance().getFamilyId();
            for (long fileId : fileIds) {
                mFamilyService.createDeviceTask(familyId, gatewayId, fileId);
            }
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
        if (!activity.isFinishing()) {
            activity.onBindResult(gatewayId, success != null && success);
        }
    }
}
