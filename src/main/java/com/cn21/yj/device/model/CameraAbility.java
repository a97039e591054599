/*
 * Serializable set of camera capability and setting values, mostly int flags plus a few text
 * fields for version, model, frame size, motion detection and preset points. CameraAbilityRes
 * carries one of these in its featureSet field. The five string constants at the top equal the
 * names of five int fields declared further down, so code can refer to those fields by name. Most
 * fields carry no comment, so their value ranges come only from whoever fills them.
 */
package com.cn21.yj.device.model;

import java.io.Serializable;

public class CameraAbility implements Serializable {
    /**
     * Each constant's text is exactly the name of a matching int field below, for example
     * voiceTrackFlag.
     */
    public static final String VOICE_TRACK_FLAG = "voiceTrackFlag";
    public static final String MOVE_TRACK_FLAG = "moveTrackFlag";
    public static final String MOTION_DETECTION_FLAG = "motionDetectionFlag";
    public static final String IMAGE_INVERSION_FLAG = "imageInversionFlag";
    public static final String TIME_DORMANCY_FLAG = "timeDormancyFlag";
    public int microPhoneFlag;
    public int voicePlayFlag;
    public int bellChoseValue;
    public int volumeValue;
    public int focusFlag;
    public int fullHDFlag;
    public int watchPresetFlag;      //设备是否支持查看预置点
    public int presetPointFlag;      //设备是否支持设置预置点
    public int cruiseFlag;           //设备是否支持巡航
    public int ptzFlag;              //设备是否支持云台
    public String deviceVersion;
    public int ptzSpeedFlag;//控制云台速度
    public int connectSSIDCable;
    public String deviceModel;
    public String frameSize;
    public int updateFlag;
    public int rebootFlag;
    public String featureId;
    public int osdSetFlag;
    public int localStoreFlag;
    public int alarmVoiceFlag;
    public int alarmRecordFlag;
    public int alarmPictureFlag;
    public int macAddress;
    public int ipAddress;
    public int alarmLightFlag;
    public int streamType; //码流格式 1  rtmp   2   rtsp
    public String motionDetection;

    public int knockFlag;
    public int qrCodeFlag;
    public int wideDynamicSwitch;
    public String presetPoint;       //预置点信息，格式：ID序号:[其他信息],用逗号分隔
    public int alarmPolicyFlag;
    public int infraredDetectionFlag;
    public int aiCameraFlag;
    public int breakDown;
    public int stayDetect;
    public int bodyDetect;
    public int battery;

    /**
     * These five flags are the fields named by the string constants at the top of the class; keep
     * the names in step if either side is renamed.
     */
    public int moveTrackFlag;
    public int voiceTrackFlag;
    public int motionDetectionFlag;
    public int timeDormancyFlag;
    public int imageInversionFlag;
    public int statusLampFlag;
    public int voiceAlarmDetectionFlag;  //声音侦测
    public int intervalTime;
    public int durationTime;
    public int triggerTime;
}
