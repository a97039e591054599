/*
 * One share entry for a device. Status is one of the four STATUS_ constants, 1 to 4, and privilege
 * holds a comma-separated list of privilege names.
 */
package com.cn21.yj.device.model;

import android.support.annotation.Nullable;

public class ShareInfo {
    public static final int STATUS_ACTIVATED = 1;
    public static final int STATUS_UNACTIVATED = 2;
    public static final int STATUS_HIDDEN = 3;
    public static final int STATUS_INVALID = 4;

    /**
     * nickname : 二级大代理
     * status : 1
     */

    @Nullable
    public String nickname;
    /**
     * Expected values are STATUS_ACTIVATED (1), STATUS_UNACTIVATED (2), STATUS_HIDDEN (3) and
     * STATUS_INVALID (4).
     */
    public int status;
    @Nullable
    public String activateCode;
    public String prompt;
    public String sharePhoneId;
    public String privilege; //"CALL_UP,CALL_BACK,KEYCODE,DUERTOS"   1
}
