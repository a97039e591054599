/*
 * Serializable description of a camera, stored as a type code, a display name and a status,
 * together with named type-code constants.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;

public class YjCameraBean implements Serializable {
    public static final int DEFAULT_CAMERA = -1;
    public static final int YING_SHI_CLOUD_CAMERA_2  = -1; //萤石小相机
    public static final int YING_SHI_CARD_CAMERA_2  = -1; //萤石布卡口小相机
    public static final int YING_SHI_CAMERA = -1; //视遇猫眼
    public static final int QING_GUO_CLOUD_CAMERA_27 = -1; //青果智能门锁
    public static final int QING_GUO_CARD_CAMERA_28 = -1; //青果布卡口小相机
    public static final int QING_GUO_CARD_CAMERA_BLACK_29 = -1; //青果黑猫布卡口小相机
    public static final int DA_HUA_CLOUD_CAMERA_12 = -1; //大华小相机(12)
    public static final int DA_HUA_CLOUD_CAMERA_26 = -1; //大华小相机(26)
    public static final int DA_HUA_CARD_CAMERA_12 = -1; //大华布卡口小相机(12)
    public static final int TIAN_KUN_CAMERA = -1; //天坤P4N01
    public static final int HAI_KANG_CLOUD_CAMERA = -1;//  海康IPC小相机
    public static final int HAI_KANG_CARD_CAMERA = -1;//海康IPC布卡口小相机
    public static final int TP_CLOUD_CAMERA = -1;// 移康P2M小相机
    public static final int TP_CARD_CAMERA = -1;// 移康P2M4小相机
    public static final int SAI_DA_CARD_CAMERA = -1;
    public static final int SAI_DA_CARD_CAMERA_6080 = -1;//江苏盛达 赛达布卡口小相机
    public static final int SAI_DA_CARD_CAMERA_5201 = -1;//赛达布卡口小相机 5201
    public static final int SAI_DA_CLOUD_CAMERA = -1;// 赛达连体小相机
    public static final int SAI_DA_CAMERA = -1;// 赛达分体小相机
    public static final int ZHONG_WEI_CAMERA = -1; //中维分体小相机
    public static final int CHAO_GE_CLOUD_CAMERA = -1; //超格连体小相机
    public static final int CHAO_GE_CARD_CAMERA = -1; //超格布卡口小相机
    /**
     * Defaults to -1, the same value as DEFAULT_CAMERA.
     */
    public int cameraType = -1; // 默认
    public String cameraName = "默认名字";
    /**
     * Starts at 0 unless the three-argument constructor supplies a value.
     */
    public int cameraStatus = 0;

    /**
     * Leaves all three fields at their defaults: type -1, the default name and status 0.
     */
    public YjCameraBean() {
    }

    /**
     * Sets only the type; the name and status keep their defaults.
     */
    public YjCameraBean(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Sets the type and the name; the status stays 0.
     */
    public YjCameraBean(int cameraType, String cameraName) {
        this.cameraType = cameraType;
        this.cameraName = cameraName;
    }

    /**
     * Sets all three fields from the arguments, with no range or null checks.
     */
    public YjCameraBean(int cameraType, String cameraName, int cameraStatus) {
        this.cameraType = cameraType;
        this.cameraName = cameraName;
        this.cameraStatus = cameraStatus;
    }
}
