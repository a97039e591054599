package com.cn21.yj.doorbell.controller;

import android.content.Context;

import com.cn21.yj.doorbell.model.DoorbellConfig;

/**
 * Makes the settings controller of a doorbell; config may be null when the screen has not loaded
 * it yet (see DoorbellController.queryConfig / setConfig).
 */
public class DoorbellControllerFactory {

    public static DoorbellController create(Context context, String deviceCode, DoorbellConfig config) {
        return new DoorbellController(context, deviceCode, config);
    }
}
