package com.cn21.sdk.family.netapi.bean;

/**
 * Display categories for a dynamic item. The values from 0 to 6 are returned by getType.
 */
public interface DynamicItemType {
  /** 无 */
  public static final int NONE_TYPE = 0;
  /** 一张图片 */
  public static final int ONE_PHOTO = 1;
  /** 一首音乐 */
  public static final int ONE_MUSIC = 2;
  /** 一个视频 */
  public static final int ONE_VEDIO = 3;
  /** 一个文件 */
  public static final int ONE_FILE = 4;
  /** 一个专辑 */
  public static final int ONE_ANIMSET = 5;
  /** 多个文件 */
  public static final int MULTI_TYPE = 6;



  /**
   * 文件类型：1 图片 2 音乐 3 视频
   */
  public int getType();
}
