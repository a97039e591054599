/*
 * Abstract listener for a device status stream: start, one result per onNext, then an error
 * message or completion.
 */
package com.cn21.yjdevice.subscriber;

import com.cn21.yjdevice.data.DeviceStatusResult;

public abstract class DeviceStatusCallback {

    public abstract void onStart();

    public abstract void onNext(DeviceStatusResult result);

    public abstract void onError(String rtnMsg);

    public abstract void onComplete();
}
