package com.cn21.yj.cloud.model;

/**
 * One recording transferred (or being transferred) from a camera to the family cloud disk, as the
 * transfer list shows it. uploadStatus: 0 done, 1 transferring, 2 failed, 3 sent again; type tells
 * which hint (UploadAlarmType.id) applies to it.
 */
public class UploadInfo {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_RETRIED = 3;

    public String deviceCode;
    public String cameraNickname;
    public String fileId;
    public String fileName;
    public String createTime;
    public int uploadStatus;
    public int type;
}
