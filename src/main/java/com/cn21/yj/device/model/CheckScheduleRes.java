/*
 * Firmware upgrade progress response. The progress field holds one of the PROGRESS_ constants, 0
 * to 6, which run from default through downloading and its outcome to upgrading and its outcome.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 更新固件返回数据
 */

public class CheckScheduleRes extends BaseEntity {
    public static final int PROGRESS_DEFAULT = 0;
    public static final int PROGRESS_DOWNLOADING = 1;
    public static final int PROGRESS_DOWNLOAD_SUCCESS = 2;
    public static final int PROGRESS_DOWNLOAD_FAILED = 3;
    public static final int PROGRESS_UPGRADING = 4;
    public static final int PROGRESS_UPGRADE_SUCCESS = 5; //升级成功
    public static final int PROGRESS_UPGRADE_FAILED = 6; //升级失败

    /**
     * Compare against the PROGRESS_ constants; 2 and 3 end the download stage, and 5 and 6 end the
     * upgrade stage.
     */
    public int progress;
}
