/*
 * Response carrying a single group string for a serial code.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class SnCodeRes extends BaseEntity {

    /**
     * group : string
     */
    
    public String group;
}
