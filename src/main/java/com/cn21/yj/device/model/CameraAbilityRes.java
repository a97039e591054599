/*
 * Response wrapper whose featureSet field carries the parsed CameraAbility object.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class CameraAbilityRes extends BaseEntity {
    public CameraAbility featureSet;
}
