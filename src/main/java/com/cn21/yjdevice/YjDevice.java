package com.cn21.yjdevice;

/**
 * Camera device API of the yjdevice library; callers watch a connection through its
 * DeviceListener.
 */
public class YjDevice {

    /**
     * Told when the camera connection fails or drops, with the library's message.
     */
    public interface DeviceListener {
        void onError(String msg);
    }
}
