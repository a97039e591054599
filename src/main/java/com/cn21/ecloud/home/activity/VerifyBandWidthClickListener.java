/*
 * Handles clicks on the bandwidth verification screen through its base class's onNoMultiClick. It
 * dispatches by view id to binding, closing the screen, trial family creation, city selection,
 * password recovery, or the separate account-and-password binding screen.
 */
package com.cn21.ecloud.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class VerifyBandWidthClickListener extends DebouncedClickListener {
    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyBandWidthClickListener(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                verifyActivity.bindBroadband();
                break;
            case R.id.head_left_rlyt:
                verifyActivity.finish();
                break;
            case R.id.use_trial_version:
//                    创建试用版家庭云
                AsyncJob trialJob = verifyActivity.broadbandManager.createTrialFamily();
                verifyActivity.showLoading("正在创建试用版家庭共享", new VerifyTrialCancelListener(this, trialJob));
                break;
            case R.id.btn_select_city:
//                    强制隐藏输入法
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) verifyActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(verifyActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex);
                }

                verifyActivity.ensureProvinceList();
                break;
            case R.id.btn_forget_pwd:
                Intent intent = new Intent(verifyActivity, ForgetBandAccountActivity.class);
                verifyActivity.startActivity(intent);
                break;
            case R.id.btn_enter_bandwidth_account_pwd:
                // The current province, area and city go as extras, so the next screen starts with
                // the same location; this screen is then finished.
                Intent selfIntent = new Intent(verifyActivity, BindingBandWidthActivity.class);
                selfIntent.putExtra("province_code", verifyActivity.provinceCode);
                selfIntent.putExtra("area_code", verifyActivity.areaCode);
                selfIntent.putExtra("selected_city", verifyActivity.selectedCity);
                verifyActivity.startActivity(selfIntent);
                verifyActivity.finish();
                break;
        }
    }

}
