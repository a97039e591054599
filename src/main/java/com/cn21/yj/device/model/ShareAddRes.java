/*
 * Share creation response giving the activation code and a prompt text.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class ShareAddRes extends BaseEntity {
    
    public String activateCode;
    public String prompt;
}
