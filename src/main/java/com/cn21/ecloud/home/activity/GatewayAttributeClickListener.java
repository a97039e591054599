/*
 * Routes clicks on the gateway attribute screen by view id: back finishes it, the device name row
 * opens RenameGatewayActivity, and the cancel-bind label shows the unbind dialog.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class GatewayAttributeClickListener implements View.OnClickListener {

    final GatewayAttributeActivity activity;

    GatewayAttributeClickListener(GatewayAttributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.finish();
                break;
            case R.id.device_name_llyt:
                Intent intent = new Intent(this.activity, RenameGatewayActivity.class);
                // The rename screen receives the current name and device id as the "deviceName"
                // and "deviceId" extras, and this screen stays open beneath it.
                intent.putExtra("deviceName", this.activity.deviceName);
                intent.putExtra("deviceId", this.activity.deviceId);
                this.activity.startActivity(intent);
                break;
            case R.id.cancel_bind_tv:
                this.activity.showUnbindDialog();
                break;
        }
    }
}
