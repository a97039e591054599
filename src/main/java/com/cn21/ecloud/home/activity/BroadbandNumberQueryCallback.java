/*
 * Handles the result of checking whether one known broadband number can order the enjoy pack. On
 * success it prefills that number in the activity's account field, clears the password field and
 * prompts for the password. On failure it shows the form again for a non-server error, or the
 * activate-failed dialog for a FamilyResponseException. Both paths read
 * broadbandInfo.broadbandNumber, so the info passed in must not be null.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class BroadbandNumberQueryCallback extends BroadbandManager.BroadbandCallback {

    final BindingBandWidthActivity bindingActivity;
    final BroadbandInfo broadbandInfo;

    BroadbandNumberQueryCallback(BindingBandWidthActivity activity, BroadbandInfo info) {
        this.bindingActivity = activity;
        broadbandInfo = info;
    }

    @Override
    public void onQueryGdBroadbandNumberFailed(Exception e) {
        bindingActivity.dismissProgress();

        // Null is handled like a network error: the form is shown again so the user can type an
        // account instead.
        if (e == null || !(e instanceof FamilyResponseException)) {
            bindingActivity.showContent();
            Logger2.w(TAG, "on Query Gd BroadbandNumber Failed with broadband number : " + broadbandInfo.broadbandNumber, e);
        } else {
            bindingActivity.showActivateFailDialog();
            Logger2.w(TAG, "you can not order enjoy pack with broadband number : " + broadbandInfo.broadbandNumber, e);
        }
    }

    @Override
    public void onQueryGdBroadbandNumberSuccess() {
        bindingActivity.dismissProgress();
        bindingActivity.showContent();

        bindingActivity.bandwidthEdit.setText(broadbandInfo.broadbandNumber);
        // The password is cleared because it must be entered for the prefilled number before
        // verifying.
        bindingActivity.bandwidthPwdEdit.setText("");
        CommonUtils.showToast(bindingActivity, "请输入宽带密码进行验证");

        Logger2.d(TAG, "you can order enjoy pack with broadband number : " + broadbandInfo.broadbandNumber);
    }

    private static final String TAG = "BindingBandWidth";
}
