package com.cn21.yj.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.model.CommonLogBean;
import com.cn21.yj.device.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Base of the screens of this module: keeps each one in the ActivityStack while it is alive.
 */
public class BaseActivity2 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    protected void showToast(String text) {
        ToastUtils.show(this, text);
    }

    public void setStatusBarColor(Activity activity, int color) {
        NetworkUtils.setStatusBarColor(activity, color);
    }

    /**
     * Fills the common part of a playback log record for the device: a new serial number, the
     * time, the user's phone, the device code and its firmware version.
     */
    public void setVideoOnlineLogBean(CommonLogBean bean, DeviceInfo deviceInfo) {
        bean.ri = UUID.randomUUID().toString();
        bean.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS", Locale.CHINA).format(new Date());
        bean.ph = NetworkUtils.getPhoneNumber();
        if (deviceInfo != null) {
            bean.dc = deviceInfo.deviceCode;
            bean.sv = deviceInfo.device_version;
        }
    }
}
