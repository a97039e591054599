/*
 * A single click handler shared by the location screen's views. It dispatches on view id to reload
 * the province list, go back, continue to bandwidth verification, start trial family creation, or
 * open the QR scanner.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

class SelectLocationClickListener implements View.OnClickListener {
    final SelectLocationActivity selectLocationActivity;

    SelectLocationClickListener(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_location_item:
                selectLocationActivity.reloadProvinceList();
                break;
            case R.id.head_left_rlyt:
                selectLocationActivity.onBackPressed();
                break;
            case R.id.btn_next:
                selectLocationActivity.goVerifyBandwidth();
                break;
            case R.id.use_trial_version:
//                    创建普通版家庭云
                AsyncJob trialJob = selectLocationActivity.bandwidthManager.createTrialFamily();
                selectLocationActivity.showLoading("正在创建普通版家庭共享", new CreateTrialCancelListener(this, trialJob));
                break;
            case R.id.head_right_flyt:
                // Without camera permission, this click only requests it with code 66, and the
                // scanner opens only on a click made while the permission is held.
                if (!PermissionUtils.hasPermission(selectLocationActivity, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(selectLocationActivity, BaseActivity.mCameraPermission, 66);
                } else {
                    Intent intent = new Intent(selectLocationActivity, CaptureActivity.class);
                    // Request code 101 is how the activity's onActivityResult recognises this scan
                    // result.
                    selectLocationActivity.startActivityForResult(intent, 101);
                }
                break;
        }
    }

}
