package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.bean.ClientBean;

/**
 * The device as the action reports describe it (DeviceInfo2 reads it).
 */
class DeviceUtil {

    private DeviceUtil() {
    }

    static ClientBean getClientInfo(Context context) {
        return DeviceInfo2.buildClientBean(context);
    }

    static String getImsi(Context context) {
        return DeviceInfo2.getImsi(context);
    }
}
