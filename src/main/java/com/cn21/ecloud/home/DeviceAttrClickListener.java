package com.cn21.ecloud.home;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

/**
 * Clicks of the gateway attribute screen: back, rename (opens the rename screen) and unbind (asks
 * first).
 */
class DeviceAttrClickListener implements View.OnClickListener {
    final YMeAttributeActivity activity;

    DeviceAttrClickListener(YMeAttributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;
            case R.id.device_name_llyt:
                Intent intent = new Intent(activity, YMeDeviceRenameActivity.class);
                intent.putExtra("deviceName", activity.deviceName);
                intent.putExtra("deviceId", activity.deviceId);
                activity.startActivity(intent);
                break;
            case R.id.cancel_bind_tv:
                activity.showUnbindConfirm();
                break;
        }
    }
}
