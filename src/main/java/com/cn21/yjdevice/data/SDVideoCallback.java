/*
 * Delivers either the parsed list of SD-card recordings or a failure message.
 */
package com.cn21.yjdevice.data;

import com.cn21.yjdevice.model.DeviceSDCardVideo;

import java.util.List;

public interface SDVideoCallback {

    void onSuccess(List<DeviceSDCardVideo> deviceSDCardVideolist);

    void onFailed(String rtnMsg);
}
