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
     * 1 when the user may order new packages, 0 when not.
     */
    public int buyFlag;
    /**
     * AVAILABLE when one of the packages can be used, else UNAVAILABLE.
     */
    public int available;

    /**
     * Separate local flag that defaults to false.
     */
    public boolean isOrderAvailable = false;
}
