/*
 * Debounced click router for the bandwidth binding screen: each view id maps to one action, either
 * a method on the activity or the start of another screen. The trial-version branch starts
 * creating the trial family and shows a progress dialog whose cancellation stops that same job.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BindingBandwidthClickListener extends DebouncedClickListener {

    final BindingBandWidthActivity bandwidthActivity;

    BindingBandwidthClickListener(BindingBandWidthActivity activity) {
        this.bandwidthActivity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.btn_select_city:
                bandwidthActivity.ensureProvinceList();
                break;

            case R.id.btn_binding_bandwidth:
                bandwidthActivity.bindBandwidth();
                break;

            case R.id.btn_forget_pwd:
                Intent intent1 = new Intent(bandwidthActivity, ForgetBandAccountActivity.class);
                bandwidthActivity.startActivity(intent1);
                break;

            case R.id.btn_enter_bandwidth_id:
                Intent intent = new Intent(bandwidthActivity, VerifyBandWidthAndIdActivity.class);
                // The province, area and city chosen on this screen are passed on as extras so the
                // next screen continues with the same selection; finish then drops this screen
                // from the back stack.
                intent.putExtra("province_code", bandwidthActivity.provinceCode);
                intent.putExtra("area_code", bandwidthActivity.areaCode);
                intent.putExtra("selected_city", bandwidthActivity.cityName);
                bandwidthActivity.startActivity(intent);
                bandwidthActivity.finish();
                break;

            case R.id.use_trial_version:
                // The job is started before the dialog is shown, and the same handle goes to the
                // cancel listener, so cancelling the dialog cancels this call.
                AsyncJob call = bandwidthActivity.bandwidthService.createTrialFamily();
                bandwidthActivity.showProgressDialog("正在创建试用版家庭共享", new TrialVersionCancelListener(this, call));
                break;

            case R.id.head_left_rlyt:
                bandwidthActivity.finish();
                break;
        }
    }
}
