package com.cn21.ecloud.home;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Title clicks of the device rename screen: the left text cancels, the right text saves the typed
 * name.
 */
class RenameClickListener implements View.OnClickListener {
    final YMeDeviceRenameActivity activity;

    RenameClickListener(YMeDeviceRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_tv:
                activity.finish();
                break;
            case R.id.head_right_tv:
                String name = activity.mEdittext.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToast(activity, "请输入设备名称");
                } else {
                    activity.renameDevice(name);
                }
                break;
        }
    }
}
