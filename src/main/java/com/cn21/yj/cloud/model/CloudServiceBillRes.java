package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.List;

public class CloudServiceBillRes extends BaseEntity {

    /**
     * May be null when the response carries no data field.
     */
    public List<CloudServiceBill> data;
    /**
     * 1 when the user may order new packages, 0 when not.
     */
    public int buyFlag;

}
