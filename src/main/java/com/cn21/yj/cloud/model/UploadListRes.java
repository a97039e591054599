package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.List;

/**
 * The transfer list of a camera: the transfers (null when the answer has none) and the hints per
 * transfer type.
 */
public class UploadListRes extends BaseEntity {
    public List<UploadInfo> data;
    public List<UploadAlarmType> alarmType;
}
