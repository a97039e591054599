/*
 * Constants shared by the cloud backup code: fixed ids for built-in cloud folders, display names
 * of backup categories, cloud path prefixes for backups and device-switch exports, and integer
 * codes for mission, network and battery messages.
 */
package com.cn21.ecloud.cloudbackup.api.environment;

public class CloudConstants {
  /**
   * Each built-in folder has its own negative id, running from -11 for the root down to -16 for
   * applications.
   */
  public static final long FOLDER_ID_ROOT = -11;
  public static final long FOLDER_ID_MY_PHOTO_ALBUM = -12;
  public static final long FOLDER_ID_MY_VIDEO = -13;
  public static final long FOLDER_ID_MY_MUSIC = -14;
  public static final long FOLDER_ID_MY_DOCUMENT = -15;
  public static final long FOLDER_ID_MY_APPLICATION = -16;

  // 应用程序
  public static final String FOLDER_NAME_APP = "应用程序";
  // 音乐
  public static final String FOLDER_NAME_MUSIC = "音乐";
  // 日历
  public static final String FOLDER_NAME_CALENDAR = "日程日历";
  // 通话记录
  public static final String FOLDER_NAME_CALLLOG = "通话记录";
  // 通话录音
  public static final String FOLDER_NAME_CALLRECORD = "通话录音";
  // 联系人
  public static final String FOLDER_NAME_CONTACT = "联系人";
  // 相册
  public static final String FOLDER_NAME_PHOTO = "相册";
  // 短信
  public static final String FOLDER_NAME_SMS = "短信";

  // 备份到我的应用
  public static final String PATH_CLOUD_BACKUP_ROOT = "我的应用/手机备份/备份/";

  // 导出数据到 我的应用
  public static final String PATH_CLOUD_EXPORT_ROOT = "我的应用/手机备份/换机/";

  // 任务完成
  public static final int MSG_MISSION_COMPLETED = 1;
  // 任务暂停
  public static final int MSG_MISSION_PAUSED = 0;
  // 网络状态改变
  public static final int MSG_NETWORK_STATE_CHANGED = 2;
  // 电池状态改变
  public static final int MSG_BATTER_STATE_CHANGED = 3;
}
