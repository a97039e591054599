package com.cn21.yj.doorbell.model;

public class DoorbellDetail {

  /**
   * 无线信号强度
   */
  public String nNetQuality;

  /**
   * The battery level is an int, while the other detail fields are strings.
   */
  public int nBatteryVal;

  //软件版本
  public String Version;

  //网关
  public String GateWay;

  //Dns
  public String DNS;

  //ip地址
  public String IP;

  //录像分辨率
  public String CloudRecResolution;
}
