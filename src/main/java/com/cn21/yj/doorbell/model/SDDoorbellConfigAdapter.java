/*
 * Builds a DoorbellConfig from an older camera settings object by converting each camera value to
 * the doorbell encoding, and offers static helpers that convert values back and map camera field
 * names to doorbell keys. Camera switches use 1 for on and 2 for off, doorbell switches use 1 and
 * 0, and night-vision modes are renumbered.
 */
package com.cn21.yj.doorbell.model;

import android.util.Log;

import com.cn21.yj.device.model.CameraAbility;

/**
 * 描述: 把摄像机的配置适配为门铃配置
 */

public class SDDoorbellConfigAdapter extends DoorbellConfig {

  private CameraAbility cameraAbility;

  /**
   * @param cameraAbility 智能摄像机旧版设置信息
   */
  public SDDoorbellConfigAdapter(CameraAbility cameraAbility) {
    // Fields not set below (time zone, time format, language, mobile quality, power saving) keep
    // the DoorbellConfig defaults; a null cameraAbility throws NullPointerException on the next
    // line.
    this.cameraAbility = cameraAbility;
    nBellRing = cameraAbility.bellChoseValue;

    nBellVolume = cameraAbility.volumeValue;

    bEnableWdr = cameraAbility2DoorbellConfig(cameraAbility.wideDynamicSwitch);

    nDayNightMode = infraredDetectionFlag2nDayNightMode(cameraAbility.infraredDetectionFlag);

    bPirEnable = cameraAbility2DoorbellConfig(cameraAbility.motionDetectionFlag);

    PirTime = cameraAbility.triggerTime;

    nPirInterval = cameraAbility.intervalTime;

    bSMDEnable = cameraAbility2DoorbellConfig(cameraAbility.bodyDetect);

    bKnockDoorNotice = cameraAbility2DoorbellConfig(cameraAbility.knockFlag);

    bDismantleAlarmEnable = cameraAbility2DoorbellConfig(cameraAbility.breakDown);

    bFriendAlarmEnable = cameraAbility2DoorbellConfig(cameraAbility.stayDetect);

    nRecTime = cameraAbility.durationTime;

    bAutoUpdate = cameraAbility2DoorbellConfig(cameraAbility.updateFlag);

  }

  /**
   * Converts a camera switch to a doorbell switch: 1 stays 1, 2 becomes 0, and any other value
   * becomes -1.
   */
  public static int cameraAbility2DoorbellConfig(int temp) {
    int value;
    if (temp == 1) value = 1;
    else if (temp == 2) value = 0;
    else value = -1; //默认值
    return value;
  }

  /**
   * Reverse of cameraAbility2DoorbellConfig: 1 stays 1 and 0 becomes 2. Anything else, such as -1,
   * is logged and returned unchanged, so a camera value of 0 round-trips to -1, not 0.
   */
  public static int doorbellConfig2CameraAbility(int temp) {
    int value;
    if (temp == 1) value = 1;
    else if (temp == 0) value = 2;
    else {
      Log.e("SDDoorbellConfigAdapter", "there's may be something wrong!");
      value = temp; //默认值
    }
    return value;
  }

  /**
   * Returns the doorbell key that matches a camera field name, the same keys addParams writes. An
   * unknown name is logged and returned as is, and a null name throws NullPointerException from
   * the string switch.
   */
  public static String getDoorbellFiled(String cameraAbilityfiled) {
    String value;
    switch (cameraAbilityfiled) {
      case "bellChoseValue":
        value = "nBellRing";
        break;
      case "volumeValue":
        value = "nBellVolume";
        break;

      case "wideDynamicSwitch":
        value = "bEnableWdr";
        break;

      case "infraredDetectionFlag":
        value = "nDayNightMode";
        break;

      case "motionDetectionFlag":
        value = "bPirEnable";
        break;

      case "triggerTime":
        value = "PirTime";
        break;

      case "intervalTime":
        value = "nPirInterval";
        break;

      case "bodyDetect":
        value = "bSMDEnable";
        break;

      case "knockFlag":
        value = "bKnockDoorNotice";
        break;

      case "breakDown":
        value = "bDismantleAlarmEnable";
        break;

      case "stayDetect":
        value = "bFriendAlarmEnable";
        break;

      case "durationTime":
        value = "nRecTime";
        break;

      case "updateFlag":
        value = "bAutoUpdate";
        break;

      default:
        value = cameraAbilityfiled;
        Log.e("SDDoorbellConfigAdapter", "getDoorbellFiled: " + cameraAbilityfiled + " not match!");
        break;
    }
    return value;
  }

  /**
   * @param detectionFlag 智能摄像机旧版夜视模式（是否开启红外模式）
   * @return 门铃夜视模式: 0-自动 1-白天 2-夜间, 无法识别时为-1
   */
  public static int infraredDetectionFlag2nDayNightMode(int detectionFlag) {
    int value;
    if (detectionFlag == 1) value = 2;
    else if (detectionFlag == 2) value = 1;
    else if (detectionFlag == 3) value = 0;
    else value = -1; //默认值
    return value;
  }

  /**
   * Inverse of infraredDetectionFlag2nDayNightMode: 0 gives 3, 1 gives 2 and 2 gives 1; other
   * values are logged and passed through.
   */
  public static int nDayNightMode2infraredDetectionFlag(int temp) {
    int value;
    if (temp == 0) value = 3;
    else if (temp == 1) value = 2;
    else if (temp == 2) value = 1;
    else {
      Log.e("SDDoorbellConfigAdapter", "nDayNightMode2infraredDetectionFlag may be something wrong!");
      value = temp; //默认值
    }
    return value;
  }

  /**
   * Only replaces the stored reference; the fields copied in the constructor are not recomputed.
   */
  public void getCameraAbility(CameraAbility cameraAbility) {
    this.cameraAbility = cameraAbility;
  }


}
