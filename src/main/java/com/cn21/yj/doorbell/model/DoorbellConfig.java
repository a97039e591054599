/*
 * Holds a doorbell's settings as public int fields with defaults, plus label arrays for some
 * choices, and writes every field into a request parameter map through addParams. The keys equal
 * the field names, so renaming a field changes the key that is sent.
 */
package com.cn21.yj.doorbell.model;

import java.util.Map;

public class DoorbellConfig {
    /**
     * Match the 1/0 on-off encoding that SDDoorbellConfigAdapter produces for the b-prefixed
     * flags.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 0;

    //1门铃声
    //对应CameraAbility字段: bellChoseValue
    public static final String[] STR_RING = new String[]{"静音", "叮声", "叮铃", "空竹声", "欢迎光临"};
    public int nBellRing = 1;

    //2门铃大小
    public int nBellVolume = 100;

    //3开启背光补偿 WDR强制曝光
    //对应CameraAbility字段: wideDynamicSwitch
    public int bEnableWdr = 0;

    //4夜视模式
    //对应CameraAbility字段: infraredDetectionFlag
    public static final String[] STR_IR = new String[]{"自动", "白天", "夜间"};
    /**
     * STR_IR lists its labels in the same order as the encoding documented in
     * SDDoorbellConfigAdapter: 0 auto, 1 day, 2 night.
     */
    public int nDayNightMode = 0;

    //是否开启门前滞留
    //对应CameraAbility字段: motionDetectionFlag
    public int bPirEnable = 1;

    //门前滞留时间
    //对应CameraAbility字段: triggerTime
    public static final String[] STR_PIRTIME = new String[]{"实时", "门前滞留5秒", "门前滞留10秒", "门前滞留15秒"};
    public int PirTime = 0;

    //讯息时间间隔
    //对应CameraAbility字段: intervalTime
    //门前滞留讯息
    public int nPirInterval = 30;

    //人型检测
    //对应CameraAbility字段：bodyDetect
    public int bSMDEnable = 0;

    //单击门铃通知【默认关闭】
    public int bKnockDoorNotice = 0;

    //拆除报警功能【默认关闭】
    public int bDismantleAlarmEnable = 0;
    //熟人来访通知
    //对应CameraAbility字段：stayDetect
    public int bFriendAlarmEnable = 0;

    //录像时间
    //对应CameraAbility字段：durationTime
    public int nRecTime = 6;

    //时区
    public int nTimeZone = 8;

    //时间格式
    public int nTimeFormat = 1;

    //语言
    public int nLanguage = 0;

    //升级  关闭=0；开启=1
    public int bAutoUpdate = 0;

    //视频质量
    public int nMobileQuality = 3;


    //是否开启低功耗
    public int bPowerSaving = 0;
    
    /**
     * Puts all 18 instance fields into the caller's map as decimal strings (nBellVolume 100
     * becomes "100"), overwriting existing keys, and returns the same map; a null map throws
     * NullPointerException. Subclasses such as SDDoorbellConfigAdapter send their converted
     * values, including -1 for unrecognized ones.
     */
    public Map<String, String> addParams(Map<String, String> params) {
        params.put("nBellRing", nBellRing + "");
        params.put("nBellVolume", nBellVolume + "");
        params.put("bEnableWdr", bEnableWdr + "");
        params.put("nDayNightMode", nDayNightMode + "");

        params.put("bPirEnable", bPirEnable + "");
        params.put("PirTime", PirTime + "");

        params.put("nPirInterval", nPirInterval + "");

        params.put("bSMDEnable", bSMDEnable + "");
        params.put("bKnockDoorNotice", bKnockDoorNotice + "");
        params.put("bDismantleAlarmEnable", bDismantleAlarmEnable + "");
        params.put("bFriendAlarmEnable", bFriendAlarmEnable + "");

        params.put("nRecTime", nRecTime + "");

        params.put("nTimeZone", nTimeZone + "");

        params.put("nTimeFormat", nTimeFormat + "");

        params.put("nLanguage", nLanguage + "");

        params.put("bAutoUpdate", bAutoUpdate + "");

        params.put("nMobileQuality", nMobileQuality + "");

        params.put("bPowerSaving", bPowerSaving + "");
        return params;
    }

}
