package com.cn21.yj.netconfig.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * State of one camera being added or reconnected, passed from screen to screen of the network
 * configuration: the device number with its CTEI and password from the QR code, what the bind
 * check answered (configuration modes, one-time bind code, online state), the camera's built-in
 * guide (deviceNetConfigInfo) and the guide from the device management service (deviceDmsInfo,
 * fetchDmsSuccess tells whether the service answered).
 *
 * confNets is the comma separated list of the modes the camera supports, the main mode first:
 * 003 QR code, 004 hotspot (soft AP), 007 network cable, 008 4G; other codes are Wi-Fi modes.
 */
public class DeviceBindInfo implements Serializable {

    public static final String CONF_NET_QRCODE = "003";
    public static final String CONF_NET_SOFT_AP = "004";
    public static final String CONF_NET_WIRED = "007";
    public static final String CONF_NET_4G = "008";

    public String deviceCode;
    public String ctei;
    public String passwd;
    public String confNets;
    public boolean online;
    /** true when an already bound camera is put on another network. */
    public boolean isReconnectCamera;

    public DeviceNetConfigInfo deviceNetConfigInfo;
    public DeviceDmsInfo deviceDmsInfo;
    public boolean fetchDmsSuccess;

    private String onceBindCode;

    public DeviceBindInfo(String deviceCode) {
        this.deviceCode = deviceCode;
        this.deviceNetConfigInfo = new DeviceNetConfigInfo(deviceCode);
        this.deviceDmsInfo = new DeviceDmsInfo(deviceNetConfigInfo);
    }

    public String getOnceBindCode() {
        return onceBindCode;
    }

    public void setOnceBindCode(String onceBindCode) {
        this.onceBindCode = onceBindCode;
    }

    /**
     * The modes of confNets, blanks dropped; empty when the bind check gave none.
     */
    public String[] getConfnetsArr() {
        if (TextUtils.isEmpty(confNets)) {
            return new String[0];
        }
        String[] parts = confNets.split(",");
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
            if (parts[i].length() > 0) {
                parts[count++] = parts[i];
            }
        }
        String[] result = new String[count];
        System.arraycopy(parts, 0, result, 0, count);
        return result;
    }

    /** The first mode of confNets, or null when there is none. */
    public String getMainConfNet() {
        String[] arr = getConfnetsArr();
        return arr.length > 0 ? arr[0] : null;
    }

    public boolean isSupportQRCode() {
        for (String conf : getConfnetsArr()) {
            if (CONF_NET_QRCODE.equals(conf)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a network cable: every mode of confNets is 007, or, without confNets, the built-in
     * guide says the camera is configured by cable only.
     */
    public boolean isOnlySupportWired() {
        String[] arr = getConfnetsArr();
        if (arr.length == 0) {
            return deviceNetConfigInfo != null && DeviceNetConfigInfo.isOnlyWiredConfig(deviceNetConfigInfo);
        }
        for (String conf : arr) {
            if (!CONF_NET_WIRED.equals(conf)) {
                return false;
            }
        }
        return true;
    }
}
