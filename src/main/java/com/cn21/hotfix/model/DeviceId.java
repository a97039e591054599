package com.cn21.hotfix.model;

import android.content.Context;

import com.cn21.hotfix.util.DeviceInfo;

/**
 * The key patches are stored under on this device (envKey of t_patch_info).
 */
public class DeviceId {

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
