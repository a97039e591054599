/*
 * Response entity whose data field carries a DoorbellConfig settings object.
 */
package com.cn21.yj.doorbell.model;

import com.cn21.yj.app.base.BaseEntity;

public class DoorbellConfigRes extends BaseEntity {

  public DoorbellConfig data;
}
