/*
 * Response carrying the secretKey and vector pair for a device.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class GetSecurityCodeRes extends BaseEntity {
    public String secretKey;
    public String vector;
}
