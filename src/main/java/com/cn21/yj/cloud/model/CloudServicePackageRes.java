package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.List;

public class CloudServicePackageRes extends BaseEntity {

    //0：无可用套餐、1：有可用套餐
    public static final int UNAVAILABLE = 0;

    public static final int AVAILABLE = 1;

    /**
     * Holds bills rather than CloudServicePackage objects.
     */
    public List<CloudServiceBill> data;

    /**
     * Separate local flag that defaults to false.
     */
    public boolean isOrderAvailable = false;
}
