/*
 * Response wrapper whose featureSet field is kept as raw text instead of a parsed CameraAbility.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class CameraFeatureRes extends BaseEntity {
    public String  featureSet;
}
