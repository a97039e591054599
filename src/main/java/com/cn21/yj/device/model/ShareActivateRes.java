/*
 * Share activation response carrying an int count named chance.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class ShareActivateRes extends BaseEntity {
    
    public int chance;
}
