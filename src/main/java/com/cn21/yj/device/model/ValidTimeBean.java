/*
 * Response carrying a validTime value as a long.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class ValidTimeBean extends BaseEntity {


    /**
     * validTime : 123456789
     */

    public long validTime;
}
