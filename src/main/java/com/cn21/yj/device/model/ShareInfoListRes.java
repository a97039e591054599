/*
 * Share list response for one deviceCode, giving the ShareInfo entries and the maximum number of
 * shares allowed.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class ShareInfoListRes extends BaseEntity {

    /**
     * maxCount : 5
     * data : [{"nickname":"二级大代理","status":1}]
     * deviceCode : string
     */
    
    public ArrayList<ShareInfo> data;
    /**
     * Upper limit on shares for the device, as in the sample value of 5, to check against data's
     * size.
     */
    public int maxCount;
    public String deviceCode;
}
