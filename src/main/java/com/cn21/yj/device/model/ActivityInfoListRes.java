/*
 * Response wrapper whose data field holds the list of MarketingInfo entries; the status fields
 * come from BaseEntity.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class ActivityInfoListRes extends BaseEntity {
    public ArrayList<MarketingInfo> data;
}
