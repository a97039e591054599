/*
 * Thin static wrappers that forward doorbell commands to the native Jni class and return its
 * boolean result. Except connect, disconnect, enableRealTimeData and the three static void methods
 * at the end, each command goes through Jni.sovSendData as handle, a group code, 0, a sub-code
 * byte, an optional payload and its length. Query methods send a null payload with length 0, and
 * setters send the bytes of a caller-supplied string. No state is kept between calls, so the
 * caller owns the handle and decides the order of calls.
 */
package com.dratelor;

import android.view.Surface;

import java.util.Locale;

public class SovUtil {
    private static final String TAG = SovUtil.class.getSimpleName();

    /**
     * The caller's did, user, password, authCode, gateway, isHW and window go into fixed positions
     * of Jni.connect, and the remaining arguments are fixed constants. The int returned is
     * whatever Jni.connect returns.
     */
    public static int connect(String did, String user, int password, String authCode, String gateway, boolean isHW, Surface window) {
        return Jni.connect(0, 1, 1, "", 0, authCode, gateway, password, user, 1, 5, window, isHW, "", 1, 2, false, did, 0);
    }

    public static boolean disconnect(int handle) {
        return Jni.disConnect(handle);
    }

    public static boolean enableRealTimeData(int handle, boolean data) {
        return Jni.sovEnableRealTimeData(handle, data);
    }

    /**
     * Voice call start and stop send the same group code and differ only in the sub-code byte,
     * 0x01 against 0x02, with no payload.
     */
    public static boolean startVoiceCall(int handle) {
        return Jni.sovSendData(handle, 0x04, 0, (byte) 0x01, null, 0);
    }

    public static boolean stopVoiceCall(int handle) {
        return Jni.sovSendData(handle, 0x04, 0, (byte) 0x02, null, 0);
    }

    public static boolean changeStream(int handle, int value) {
        // Formatted with Locale.US, so %d yields ASCII digits whatever the device
        // locale.
        String data = String.format(Locale.US, "nMobileQuality=%d;", value);

        // The length passed is the byte count of the encoded text, such as
        // "nMobileQuality=2;" (17 bytes).
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x01, data.getBytes(), data.getBytes().length);
    }


    /**
     * Queries like this one only send the request. The boolean says whether sending succeeded, and
     * any reply data does not come back through this method.
     */
    public static boolean getDeviceConfigInfo(int handle) {
        return Jni.sovSendData(handle, 0x02, 0, (byte) 0x01, null, 0);
    }

    /**
     * Restart and reset share group 0x09 and differ only in the sub-code, 0x02 against 0x03.
     */
    public static boolean restartDevice(int handle) {
        return Jni.sovSendData(handle, 0x09, 0, (byte) 0x02, null, 0);
    }

    public static boolean resetDevice(int handle) {
        return Jni.sovSendData(handle, 0x09, 0, (byte) 0x03, null, 0);
    }

    /**
     * The string is passed as is, with no added framing, and is encoded with the platform default
     * charset by getBytes(). A null flag throws NullPointerException before the native call.
     */
    public static boolean setAutoUpdate(int handle, String flag) {
        return Jni.sovSendData(handle, 0x05, 0, (byte) 0x07, flag.getBytes(), flag.length());
    }

    public static boolean setTimeZone(int handle, String time) {
        return Jni.sovSendData(handle, 0x03, 0, (byte) 0x03, time.getBytes(), time.length());
    }

    public static boolean getIP(int handle) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x04, null, 0);
    }

    public static boolean setLanguage(int handle, String which) {
        return Jni.sovSendData(handle, 0x07, 0, (byte) 0x06, which.getBytes(), which.length());
    }

    public static boolean getBattery(int handle) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x06, null, 0);
    }

    public static boolean getNetQuality(int handle) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x07, null, 0);
    }

    public static boolean setDoorbellSound(int handle, String which) {
        return Jni.sovSendData(handle, 0x07, 0, (byte) 0x08, which.getBytes(), which.length());
    }

    public static boolean setDoorbellVolume(int handle, String vol) {
        return Jni.sovSendData(handle, 0x07, 0, (byte) 0x09, vol.getBytes(), vol.length());
    }

    public static boolean setFastReply(int handle, String which) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x0A, which.getBytes(), which.length());
    }

    /**
     * The user name is always the literal admin. A password of abc gives the payload
     * user_name=admin;user_pwd=abc; and its encoded byte count is sent as the length.
     */
    public static boolean modifyPassword(int handle, String password) {
        String which = String.format(Locale.CHINA, "user_name=%s;user_pwd=%s;", "admin", password);

        return Jni.sovSendData(handle, 0x15, 0, (byte) 0x04, which.getBytes(), which.getBytes().length);
    }

    public static boolean getResolution(int handle) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x09, null, 0);
    }

    public static boolean setWDR(int handle, String which) {
        return Jni.sovSendData(handle, 0x07, 0, (byte) 0x07, which.getBytes(), which.length());
    }

    public static boolean setDayNightMode(int handle, String param) {
        return Jni.sovSendData(handle, 0x07, 0, (byte) 0x0A, param.getBytes(), param.length());
    }

    public static boolean getGateway(int handle) {
        return Jni.sovSendData(handle, 0x13, 0, (byte) 0x08, null, 0);
    }

    public static boolean setTimeFormat(int handle, String param) {
        return Jni.sovSendData(handle, 0x03, 0, (byte) 0x04, param.getBytes(), param.length());
    }

    /**
     * The alarm setters from here down all use group 0x08 and differ only in the sub-code byte.
     * Each sends the caller's string unchanged.
     */
    public static boolean setPirAlarm(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x03, param.getBytes(), param.length());
    }

    public static boolean setPirTime(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x13, param.getBytes(), param.length());
    }

    public static boolean setStayLongTimeAlarm(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x12, param.getBytes(), param.length());
    }

    public static boolean setKnockMessage(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x14, param.getBytes(), param.length());
    }

    public static boolean setBodyRecognitionAlarm(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x15, param.getBytes(), param.length());
    }

    public static boolean setPirAlarmInterval(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x16, param.getBytes(), param.length());
    }

    public static boolean setPirAlarmDuration(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x17, param.getBytes(), param.length());
    }

    public static boolean setDismantleAlarm(int handle, String param) {
        return Jni.sovSendData(handle, 0x08, 0, (byte) 0x18, param.getBytes(), param.length());
    }


    /**
     * Starts a native LAN device search. Nothing is returned here, so any results have to arrive
     * by another path.
     */
    public static void searchLanDev() {
        Jni.sovSearchLocalLanDevice();
    }


    /**
     * The array goes to the native layer unchanged. The same holds for delYSTNOS below.
     */
    public static void addYSTNOS(String[] did) {
        Jni.sovAddYSTNOS(did);
    }

    public static void delYSTNOS(String[] did) {
        Jni.sovDelYSTNOS(did);
    }
}
