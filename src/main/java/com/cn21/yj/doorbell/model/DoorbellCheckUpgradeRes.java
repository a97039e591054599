/*
 * Response entity whose data holds an int update flag saying whether an upgrade is needed.
 */
package com.cn21.yj.doorbell.model;

import com.cn21.yj.app.base.BaseEntity;

public class DoorbellCheckUpgradeRes extends BaseEntity {

  public DoorbellCheckUpgrade data;

  public class DoorbellCheckUpgrade {

    // 是否需要升级
    public int update;
  }
}
