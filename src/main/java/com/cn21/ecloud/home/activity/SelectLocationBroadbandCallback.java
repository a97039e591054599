/*
 * Steers the location screen from broadband lookup results. A broadband with order 1 sends the
 * user to ActivateCloudActivity. A broadband that has a number, a mobile and enjoyNo above zero
 * starts formal family creation, and any other result reveals the area picker. Creation results go
 * to the activity's onFormalFamilyCreated or onTrialFamilyCreated. A failed formal creation falls
 * back to the picker, and a failed trial creation shows a toast.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.home.broadband.BroadbandManager.BroadbandCallback;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class SelectLocationBroadbandCallback extends BroadbandCallback {
    final SelectLocationActivity selectLocationActivity;

    SelectLocationBroadbandCallback(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onBindInfoLoaded(BroadbandInfo broadbandInfo) {
//        判断能否关联该宽带
        if (broadbandInfo != null && broadbandInfo.broadbandOrder ==1){
            Intent i = new Intent(selectLocationActivity,ActivateCloudActivity.class);
            selectLocationActivity.startActivity(i);
            // Finishing removes this screen from the back stack, and the return skips the checks
            // below.
            selectLocationActivity.finish();
            return;
        }

//        有权益包时继续查询该宽带
        if (broadbandInfo != null && !TextUtils.isEmpty(broadbandInfo.broadbandNumber) &&
                !TextUtils.isEmpty(broadbandInfo.mobile) && broadbandInfo.enjoyNo > 0) {
            // The returned job is kept on the activity in pendingBandwidthTask. Formal creation
            // reports back through onFormalFamilyCreated or onFormalFamilyFailed below.
            selectLocationActivity.pendingBandwidthTask = selectLocationActivity.bandwidthManager.createFormalFamily(broadbandInfo.broadbandNumber, null);
            selectLocationActivity.bandwidthAccount = broadbandInfo.broadbandNumber;
        } else {
//        否则显示选择地区的界面
            onBindInfoFailed(null);
        }
    }

    @Override
    public void onBindInfoFailed(Exception e) {
        // This method is also called with null from onBindInfoLoaded and onFormalFamilyFailed, so
        // those fallbacks show the picker without logging a warning.
        selectLocationActivity.dismissLoading();
        selectLocationActivity.findViewById(R.id.layout_select_location_container).setVisibility(View.VISIBLE);
        // The city tasks are prepared only once the picker becomes visible, which is on every path
        // that reaches this method.
        selectLocationActivity.prepareCityTasks();
        if (e != null) {
            Logger2.w(SelectLocationActivity.TAG, "get binding info failed ", e);
        }
    }

    @Override
    public void onFormalFamilyCreated(Family family) {
        Logger2.d(SelectLocationActivity.TAG, "on create formal version family success! ID: " + family.id + ", name : " +family.remarkName);
        CommonUtils.trackEvent("binding_broadband_succeeded_members", null);
        selectLocationActivity.onFormalFamilyCreated(family);
    }

    @Override
    public void onFormalFamilyFailed(Exception e) {
        Logger2.w(SelectLocationActivity.TAG, "on Create Formal Version Family Failed", e);
        // A failed formal creation falls back to manual area selection; passing null means the
        // error is logged only once, on the line above.
        onBindInfoFailed(null);
    }

    @Override
    public void onFamilyCreated(Family family) {
        Logger2.d(SelectLocationActivity.TAG, "on create trial version family success! ID: " + family.id + ", name : " + family.remarkName);
        Logger2.i(SelectLocationActivity.TAG, "创建普通版家庭云成功-------------------------------------------->");
        CommonUtils.trackEvent("active_trail_model_members", null);
        selectLocationActivity.onTrialFamilyCreated(family);
    }

    @Override
    public void onFamilyCreateFailed(Exception e) {
        selectLocationActivity.dismissLoading();

        // Server response errors get a specific creation-failed message. Any other error, or null,
        // since instanceof is false for null, gets the network tip.
        if (e != null && e instanceof FamilyResponseException) {
            CommonUtils.showToast(selectLocationActivity, "创建普通版家庭共享失败");
        } else {
            CommonUtils.showToast(selectLocationActivity, selectLocationActivity.getString(R.string.net_exception_tip));
        }
        Logger2.w(SelectLocationActivity.TAG, "Create Trial Version Family Failed", e);
    }
}
