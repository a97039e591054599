package com.cn21.yj.app.utils;

import android.text.TextUtils;

/**
 * Reads what a device code tells about its device. A device code starts with a three character
 * vendor prefix ("3HK", "3DH", "3TP", ...), followed by two digit fields: the product type at
 * 3..5 (11 card camera, 12 pan-tilt camera, 14 bullet camera, 15 doorbell), the model at 5..7 and
 * a hardware variant at 7..9; the serial part starts at 9 (it also names the camera's hotspot).
 * A field that is missing or not a number reads as 0.
 */
public class DeviceCodeUtils {

    /** Prefix a scanned device QR code carries before the code itself. */
    public static final String SCAN_PREFIX = "ctjty:";

    /** Vendor prefixes in the order of their vendor numbers (index + 1); empty places are unused. */
    private static final String[] VENDORS = {"3HK", "3DH", "3TP", "3SD", "3QG", "6SD", "4QG", "3SY",
            "3TK", "3CG", "3YS", "3HC", "3ZW", "3GS", "3EL", "6EL", "", "", "", "3TY", "3SX"};

    private static final String[] BRANDS = {"海康威视", "大华", "普联", "萨达", "擎工", "萨达", "擎工",
            "", "天坤", "超歌", "萤石", "鸿翼通", "中微", "", "", "", "", "", "", "天翼", ""};

    public static final int TYPE_CARD = 11;
    public static final int TYPE_PTZ = 12;
    public static final int TYPE_GUN = 14;
    public static final int TYPE_DOORBELL = 15;

    /**
     * The vendor number of the code's prefix, 0 when the prefix is unknown.
     */
    public static int getDeviceType(String deviceCode) {
        if (deviceCode == null || deviceCode.length() < 3) {
            return 0;
        }
        String prefix = deviceCode.substring(0, 3).toUpperCase();
        for (int i = 0; i < VENDORS.length; i++) {
            if (VENDORS[i].equals(prefix)) {
                return i + 1;
            }
        }
        return 0;
    }

    public static int getVendorCode(String deviceCode) {
        return getDeviceType(deviceCode);
    }

    /**
     * The device kind: 15 for a doorbell (by vendor or by product type), else the vendor number.
     */
    public static int getDeviceKind(String deviceCode) {
        if (getSubType(deviceCode) == TYPE_DOORBELL) {
            return TYPE_DOORBELL;
        }
        return getDeviceType(deviceCode);
    }

    public static int getSubType(String deviceCode) {
        return field(deviceCode, 3);
    }

    public static int getTypeCode(String deviceCode) {
        return getSubType(deviceCode);
    }

    public static int getModelCode(String deviceCode) {
        return field(deviceCode, 5);
    }

    public static int getTplinkModelCode(String deviceCode) {
        return getModelCode(deviceCode);
    }

    public static int getQgModelCode(String deviceCode) {
        return getModelCode(deviceCode);
    }

    public static int getSensorCode(String deviceCode) {
        return getModelCode(deviceCode);
    }

    public static int getChannelCount(String deviceCode) {
        return field(deviceCode, 7);
    }

    public static int getColorCode(String deviceCode) {
        return field(deviceCode, 7);
    }

    private static int field(String deviceCode, int start) {
        if (deviceCode == null || deviceCode.length() < start + 2) {
            return 0;
        }
        try {
            return Integer.parseInt(deviceCode.substring(start, start + 2));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getBrand(String deviceCode) {
        int type = getDeviceType(deviceCode);
        return type > 0 ? BRANDS[type - 1] : "";
    }

    /**
     * The fields of a scanned code: "ctjty:" then the device number, the CTEI and the password,
     * separated by commas; the CTEI and the password may be missing.
     */
    private static String[] scanFields(String code) {
        if (code == null) {
            return new String[0];
        }
        String body = code.startsWith(SCAN_PREFIX) ? code.substring(SCAN_PREFIX.length()) : code;
        return body.trim().split("\\s*,\\s*");
    }

    public static String getDeviceNo(String code) {
        String[] fields = scanFields(code);
        return fields.length > 0 ? fields[0] : "";
    }

    public static String getCtei(String code) {
        String[] fields = scanFields(code);
        return fields.length > 1 ? fields[1] : "";
    }

    public static String getPassword(String code) {
        String[] fields = scanFields(code);
        return fields.length > 2 ? fields[2] : "";
    }

    /**
     * True for a scanned code of this product: the "ctjty:" prefix and a device number.
     */
    public static boolean isSupportedCode(String code) {
        return code != null && code.startsWith(SCAN_PREFIX) && !TextUtils.isEmpty(getDeviceNo(code));
    }

    public static boolean isDoorbell(String deviceCode) {
        return getDeviceType(deviceCode) == TYPE_DOORBELL || getSubType(deviceCode) == TYPE_DOORBELL;
    }

    /**
     * Doorbells (vendor 15) of model 02 and later, which stream live over the vendor's own
     * connection.
     */
    public static boolean isNewDoorbell(String deviceCode) {
        return getDeviceType(deviceCode) == TYPE_DOORBELL && getModelCode(deviceCode) >= 2;
    }

    public static boolean isLocalDevice(String deviceCode) {
        return isNewDoorbell(deviceCode);
    }

    /**
     * Doorbells (vendor 15) of model 01 sleep on battery and only wake up to push a call; their
     * live screen opens whatever their last known status.
     */
    public static boolean isLiveUnsupported(String deviceCode) {
        return getDeviceType(deviceCode) == TYPE_DOORBELL && getModelCode(deviceCode) == 1;
    }

    public static boolean isDoorbellApiSupported(String deviceCode) {
        return isDoorbell(deviceCode) && !isNewDoorbell(deviceCode);
    }

    /**
     * Bullet cameras have no microphone and speaker.
     */
    public static boolean supportsTalk(String deviceCode) {
        return getSubType(deviceCode) != TYPE_GUN;
    }

    /**
     * Bullet cameras are joined by network cable.
     */
    public static boolean isWiredDevice(String deviceCode) {
        return getSubType(deviceCode) == TYPE_GUN;
    }

    public static boolean isSdcardSupported(String deviceCode) {
        return !isDoorbell(deviceCode);
    }

    public static boolean isSdcardExcluded(String deviceCode) {
        return isNewDoorbell(deviceCode);
    }

    /**
     * A doorbell of the new line is reachable only after the vendor connection knows it.
     */
    public static boolean isDeviceConnected(String deviceCode) {
        return !isNewDoorbell(deviceCode);
    }

    /**
     * Seconds to wait after the reset button was pressed before the camera is ready to pair.
     */
    public static int getResetDelay(String deviceCode) {
        return isWiredDevice(deviceCode) ? 30 : 10;
    }

    /**
     * Seconds the reset screen waits in all.
     */
    public static int getResetTimeout(String deviceCode) {
        return isWiredDevice(deviceCode) ? 90 : 60;
    }
}
