package com.cn21.yj.monitor.model;

import com.google.gson.annotations.SerializedName;

public class RecordStatusRes {

    /**
     * Field names follow the snake_case JSON keys via SerializedName, so renaming the Java field
     * does not change the wire format.
     */
    @SerializedName("record_flag")
    public int recordFlag;//0关闭录像 1开启录像 2需要格式化 3正在格式化，存储卡格式化中，不能录像 4存储卡满

    // 存储设备标志
    // bit0        LocalStorage；0=无可用的本地存储设备， 1=有可用的本地存储设备
    // bit1        CloudStorage；0=不可使用云存储，       1=可使用云存储（需要开通哦）
    @SerializedName("storage_flag")
    public int storageFlag;

    // 报警标志
    // bit0       是否有移动侦测报警；1=有报警，    0=无报警
    // bit1       是否有声音侦测报警；1=有报警，    0=无报警
    // bit2       是否有防区联动报警；1=有报警，    0=无报警
    // bit3       是否有探头联动报警；1=有报警，    0=无报警
    @SerializedName("alarm_flag")
    public int alarmFlag;

    // 云连接数量
    @SerializedName("connect_count")
    public int connectCount;

    // 摄像头存储总空间上限（单位 M）
    @SerializedName("storage_maxsize")
    public int storageMaxSize;

    // 摄像头存储可用空间（单位 M）
    @SerializedName("storage_freesize")
    public int storageFreeSize;

    // 关闭录像
    public static final int OFF = 0;

    // 开启录像
    public static final int ON = 1;

    // 需要格式化，否则不能录像
    public static final int NEED_FORMAT = 2;

    // 正在格式化
    public static final int FORMATING = 3;

    // 存储卡空间已满
    public static final int STORAGE_FULL = 4;

}
