/*
 * Builds the prompt set for the camera network-setup flow. The constructor reads a device type
 * from the camera number through DeviceCodeUtils and passes the new object to one static
 * initializer. That initializer fills in the waiting-step and reset-step texts, three drawable
 * IDs, the supported setup mode, the failure reason, and whether a second wait follows a reset.
 * Each initializer writes its shared texts first, then switches on the subtype (sometimes also on
 * a sensor, color or channel code) to pick images and wired support. An unknown type or unknown
 * subtype ends in initDefaultParams, which overwrites every field with generic values. Callers
 * read the public fields directly and use the two static helpers to decide whether wired setup is
 * offered.
 */
package com.cn21.yj.netconfig.model;

import android.support.annotation.DrawableRes;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.DeviceCodeUtils;

import java.io.Serializable;

/**
 * Plain public fields with no setters, read straight after construction; every field is a String,
 * int or boolean, so the whole object can be serialized as one value.
 */
public class DeviceNetConfigInfo implements Serializable {

    /**
     * The initializers only ever assign NET_CONFIG_WIRELESS_AND_WIRE or NET_CONFIG_WIRE, so
     * NET_CONFIG_WIRELESS survives only as the field's starting value.
     */
    public static final int NET_CONFIG_WIRELESS = 0; //仅WiFi配网
    public static final int NET_CONFIG_WIRELESS_AND_WIRE = 1; //无线有线均支持
    public static final int NET_CONFIG_WIRE = 2; //有线配网

    /**
     * FAILED_TYPE_PASSWORD is set by init3TP, init3EL, init3CG, init3SX, init3YS, init3HC and
     * init6EL; initDefaultParams always puts FAILED_TYPE_NET back.
     */
    public static final int FAILED_TYPE_NET = 0; //配网失败原因为网络未连接
    public static final int FAILED_TYPE_PASSWORD = 1; //配网失败原因为连接密码错误

    /**
     * Branches that never assign this leave the camera wireless-only, for example subtype 11 in
     * init3TP or init3HK, so both static helpers return false for them.
     */
    public int netConfigMode = NET_CONFIG_WIRELESS; //设备配网模式，默认仅WiFi配网

    /**
     * Stays false only on the matched subtypes of init3HK, init3SD, init3QG and init4QG; every
     * other path, including initDefaultParams, sets it to true.
     */
    public boolean needWaitingAgainAfterReset = false; //重启后是否需要第二次等待进入配网模式
    public int configFailedType = FAILED_TYPE_NET; //配网失败原因，默认为网络未连接

    /**
     * Every constructor branch assigns all ten strings and all three image IDs, so none of them is
     * left null or 0 once construction returns.
     */
    public String waitingTitle; //第一次等待时提示标题
    public String waitingContent; //第一次等待时提示内容
    public String waitingContentHighLight; //第一次等待时提示内容高亮部分
    public String waitingRadioBtn; //第一次等待时查看提示的勾选按钮
    public String waitingNoticeBtn; //第一次等待时无法确定是否进入配网模式的标识

    public String resetTitle; //设备手动重置时提示标题
    public String resetContent; //设备手动重置时提示内容
    public String resetContentHightLight; //设备手动重置时提示内容高亮部分
    public String resetRadioBtn; //设备手动重置时查看提示的勾选按钮

    public String configingNoticeBtn; //等待配网时等待标识

    /**
     * These hold resource IDs, not images; init3HC and initDefaultParams put the same drawable
     * into both light and dark through a chained assignment.
     */
    public
    @DrawableRes
    int waitingImageLight; //第一次等待时浅色图标资源
    public
    @DrawableRes
    int waitingImageDark; //第一次等待时深色图标资源
    public
    @DrawableRes
    int resetImage; //设备手动重置时提示图标


    /**
     * The object hands itself to a static initializer, so all fields are set by the time the
     * constructor returns and no later call is needed.
     */
    public DeviceNetConfigInfo(String cameraNumber) {
        //按设备类型初始化配网提示
        int deviceType = DeviceCodeUtils.getDeviceType(cameraNumber);
        // For example, a number whose type is 3 and subtype is 14 goes to init3TP and ends with
        // wired support and the TP gun images, while type 3 with subtype 11 stays wireless-only.
        switch (deviceType) {
            case 1:
                init3HK(this, cameraNumber);
                break;
            case 2:
                init3DH(this, cameraNumber);
                break;
            case 3:
                init3TP(this, cameraNumber);
                break;
            case 4:
                init3SD(this, cameraNumber);
                break;
            case 5:
                init3QG(this, cameraNumber);
                break;
            case 6:
                init6SD(this, cameraNumber);
                break;
            case 7:
                init4QG(this, cameraNumber);
                break;
            case 9:
                init3TK(this, cameraNumber);
                break;
            case 10:
                init3CG(this, cameraNumber);
                break;
            case 11:
                init3YS(this, cameraNumber);
                break;
            case 12:
                init3HC(this, cameraNumber);
                break;
            case 13:
                init3ZW(this, cameraNumber);
                break;
            case 15:
                init3EL(this, cameraNumber);
                break;
            case 19:
                init6EL(this, cameraNumber);
                break;
            case 20:
                init3TY(this, cameraNumber);
                break;
            case 21:
                init3SX(this, cameraNumber);
                break;
            // Any type the switch does not list, such as 8, 14 or 16 to 18, gets only the generic
            // prompts, images and the wireless-plus-wired mode.
            default:
                initDefaultParams(this);
                break;
        }
    }

    /**
     * True for modes 1 and 2. A type 9 camera with subtype 14 gets NET_CONFIG_WIRE from init3TK,
     * so this and isOnlyWiredConfig both return true; a type 3 camera with subtype 11 keeps
     * NET_CONFIG_WIRELESS, so both return false.
     */
    public static boolean isSupportWiredConfig(DeviceNetConfigInfo info) {
        return info.netConfigMode == NET_CONFIG_WIRELESS_AND_WIRE ||
                info.netConfigMode == NET_CONFIG_WIRE;
    }

    /**
     * Only mode 2 counts; among the shown initializers that value comes only from subtype 14 in
     * init6SD, init3ZW and init3TK.
     */
    public static boolean isOnlyWiredConfig(DeviceNetConfigInfo info) {
        return info.netConfigMode == NET_CONFIG_WIRE;
    }

    /**
     * Sets both the repeat-wait flag and the password failure reason before the switch. Subtypes
     * 14 and 12 add wired support, subtype 11 stays wireless-only, and any other subtype discards
     * all of this in initDefaultParams.
     */
    private static void init3TP(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待指示灯绿灯慢闪";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机指示灯绿灯慢闪，即可点击进入下一步";
        info.waitingContentHighLight = "绿灯慢闪";
        info.waitingRadioBtn = "我已看到绿灯慢闪";
        info.waitingNoticeBtn = "我未看到绿灯慢闪？";
        info.resetTitle = "Reset孔长按4秒";
        info.resetContent = "请按下图操作，长按设备Reset按键4秒，直到听到提示音“重置成功，摄像机重启，请稍侯”";
        info.resetContentHightLight = "重置成功，摄像机重启，请稍侯";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“获取IP地址失败”或“Wi-Fi密码错误”？";
        // The named branches only add images and mode on top of the texts above, while the default
        // branch replaces those texts entirely, so the shared assignments must stay before this
        // switch.
        switch (subType) {
            case 11: //卡片机
                // For subtype 11 the sensor code picks the image set: 32 selects the drawables
                // named with 1080, and any other value selects the plain card drawables; the mode
                // is not touched in either case.
                int sensor = DeviceCodeUtils.getSensorCode(cameraNumber);
                if (sensor == 32) {
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_tp_card_1080_light;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_tp_card_1080_dark;
                    info.resetImage = R.drawable.yj_reset_camera_tp_card_1080;
                } else {
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_tp_card_light;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_tp_card_dark;
                    info.resetImage = R.drawable.yj_reset_camera_tp_card;
                }
                break;
            case 14: //枪机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_tp_gun_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_tp_gun_dark;
                info.resetImage = R.drawable.yj_reset_camera_tp_gun;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_tp_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_tp_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_tp_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Never sets needWaitingAgainAfterReset or configFailedType, so matched subtypes keep false
     * and FAILED_TYPE_NET from the field defaults; only subtype 12 adds wired support.
     */
    private static void init3HK(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机蓝灯闪烁，并听到语音提示“网络连接中”";
        info.waitingContentHighLight = "网络连接中";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键短按4秒";
        info.resetContent = "请按下图操作，短按设备Reset按键4秒，直到听到提示音“进行无线网络配置，网络连接中”";
        info.resetContentHightLight = "进行无线网络配置，网络连接中";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“网络配置失败，请重新配置”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_hk_card_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_hk_card_dark;
                info.resetImage = R.drawable.yj_reset_camera_hk_card;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_hk_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_hk_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_hk_cloud;
                break;
            default:
                initDefaultParams(info);
                break;

        }
    }

    /**
     * Sets the repeat-wait flag but keeps the network failure reason from the field default.
     */
    private static void init3DH(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待，直到摄像机绿灯慢闪，并听到语音提示“开始无线配对”";
        info.waitingContentHighLight = "开始无线配对";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按约10秒";
        info.resetContent = "请按下图操作，长按设备Reset按键约10秒，直到指示灯红灯亮起，即可松手等待后台配置";
        info.resetContentHightLight = "指示灯红灯亮起";
        info.resetRadioBtn = "我已看到红灯亮起";
        info.configingNoticeBtn = "听到语音提示“密码错误请重新输入”或“网络配置失败，请重新配置”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_dh_card_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_dh_card_dark;
                info.resetImage = R.drawable.yj_reset_camera_dh_card;
                break;
            case 12: //云台机
                // Within subtype 12 the channel count decides: 22 gives wired support and the
                // 1080-named images, and any other count stays wireless-only with the 720-named
                // images.
                if (DeviceCodeUtils.getChannelCount(cameraNumber) == 22) {
                    info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_dh_cloud_1080_light;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_dh_cloud_1080_dark;
                    info.resetImage = R.drawable.yj_reset_camera_dh_cloud_1080;
                } else {
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_dh_cloud_720_light;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_dh_cloud_720_dark;
                    info.resetImage = R.drawable.yj_reset_camera_dh_cloud_720;
                }
                break;
            case 14: //枪机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Only subtype 12 has its own images and stays wireless-only; every other subtype falls to
     * initDefaultParams, which also turns the failure reason back to FAILED_TYPE_NET.
     */
    private static void init3EL(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到指示灯红灯闪烁，并听到语音提示“启动配置模式，请打开手机APP完成设备添加操作”";
        info.waitingContentHighLight = "启动配置模式，请打开手机APP完成设备添加操作";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按5秒";
        info.resetContent = "请按下图操作，长按设备背面的复位按键5秒，直到听到设备发出“叮叮叮叮”的提示音";
        info.resetContentHightLight = "叮叮叮叮";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "LED红灯长亮，设备发出语音“网络连接失败”？";
        switch (subType) {
            case 12: //云台机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_el_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_el_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_el_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Neither subtype branch assigns netConfigMode or the repeat-wait flag, so subtypes 11 and 12
     * stay wireless-only with a single wait.
     */
    private static void init3SD(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机蓝灯闪烁，并听到语音提示“请使用客户端进行无线网络配置，网络连接中”";
        info.waitingContentHighLight = "请使用客户端进行无线网络配置，网络连接中";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按4秒";
        info.resetContent = "请按下图操作，长按设备Reset按键4秒，直到听到提示音“请使用客户端进行无线网络配置，网络连接中”";
        info.resetContentHightLight = "请使用客户端进行无线网络配置，网络连接中";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“网络配置失败”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_sd_card_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_sd_card_dark;
                info.resetImage = R.drawable.yj_reset_camera_sd_card;
                break;
            case 12: //云台机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_sd_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_sd_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_sd_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Sets the repeat-wait flag for every subtype; subtypes 11 and 12 remain wireless-only.
     */
    private static void init6SD(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机蓝灯闪烁，并听到语音提示“请使用客户端配置无线网络”";
        info.waitingContentHighLight = "请使用客户端配置无线网络";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按4秒";
        info.resetContent = "请按下图操作，长按设备Reset按键4秒，直到听到提示音“设备复位成功”";
        info.resetContentHightLight = "设备复位成功";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“网络配置失败”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_sd6sd_card_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_sd6sd_card_dark;
                info.resetImage = R.drawable.yj_reset_camera_sd6sd_card;
                break;
            case 12: //云台机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_sd6sd_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_sd6sd_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_sd6sd_cloud;
                break;
            case 14: //枪机
                // initDefaultParams writes netConfigMode itself, so it must run before the two
                // overrides; in the reverse order this subtype would end as
                // NET_CONFIG_WIRELESS_AND_WIRE instead of wired-only.
                initDefaultParams(info);
                info.needWaitingAgainAfterReset = true;
                info.netConfigMode = NET_CONFIG_WIRE;
                break;
            default:
                initDefaultParams(info);
                break;

        }
    }

    /**
     * Only subtype 11 is recognised; it stays wireless-only with one wait, and its reset image is
     * the same whatever color code is found.
     */
    private static void init3QG(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.waitingTitle = "等待指示灯红蓝灯交替闪烁";
        info.waitingContent = "请耐心等待，直到摄像机指示灯红蓝灯交替闪烁，即可点击进入下一步";
        info.waitingContentHighLight = "红蓝灯交替闪烁";
        info.waitingRadioBtn = "我已看到红蓝灯交替闪烁";
        info.waitingNoticeBtn = "摄像机未红蓝灯交替闪烁？";
        info.resetTitle = "Reset键长按5秒";
        info.resetContent = "请按下图操作，长按设备背面的复位按键5秒，松开手指，稍候会听到设备发出提示音“请为青果选择一个Wi-Fi进行连接”";
        info.resetContentHightLight = "请为青果选择一个Wi-Fi进行连接";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "看到摄像机红灯慢闪？";
        switch (subType) {
            case 11: //卡片机
                int colorCode = DeviceCodeUtils.getColorCode(cameraNumber);
                // Color code 52 selects the drawables named green and any other value the ones
                // named black; in both cases the light slot gets the _red image and the dark slot
                // the _blue one.
                if (colorCode == 52) {
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_qg_card_green_red;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_qg_card_green_blue;
                } else {
                    info.waitingImageLight = R.drawable.yj_wificonfig_step1_qg_card_black_red;
                    info.waitingImageDark = R.drawable.yj_wificonfig_step1_qg_card_black_blue;
                }
                info.resetImage = R.drawable.yj_reset_camera_qg_card;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Starts from initDefaultParams, so all texts and images are the generic ones and only the
     * mode can change afterwards.
     */
    private static void init3ZW(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        initDefaultParams(info);
        switch (subType) {
            case 14: //枪机
                // Assigned after the defaults so it is not overwritten; control then falls into
                // the default branch, which does nothing more.
                info.netConfigMode = NET_CONFIG_WIRE;
            default:
                break;
        }
    }

    /**
     * Subtype 12 adds wired support and subtype 11 stays wireless-only; in both, the _red drawable
     * fills the light slot and the _blue drawable the dark slot.
     */
    private static void init3CG(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待指示灯红蓝灯交替闪烁";
        info.waitingContent = "请耐心等待，直到摄像机指示灯红蓝灯交替闪烁，或听到语音提示“设备已经启动，请对码”，即可点击进入下一步";
        info.waitingContentHighLight = "红蓝灯交替闪烁";
        info.waitingRadioBtn = "我已看到红蓝灯交替闪烁";
        info.waitingNoticeBtn = "摄像机未红蓝灯交替闪烁？";
        info.resetTitle = "Reset键长按约5秒";
        info.resetContent = "请按下图操作，长按设备Reset按键约5秒，直到听到提示音“摄像头正在重置”";
        info.resetContentHightLight = "摄像头正在重置";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“Wi-Fi密码错误，请重新输入”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_cg_card_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_cg_card_blue;
                info.resetImage = R.drawable.yj_reset_camera_cg_card;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_cg_cloud_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_cg_cloud_blue;
                info.resetImage = R.drawable.yj_reset_camera_cg_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Same shape as init3ZW: generic prompts from initDefaultParams, then subtype 14 narrowed to
     * wired-only once the defaults are in place.
     */
    private static void init3TK(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        initDefaultParams(info);
        switch (subType) {
            case 14: //枪机
                // Must come after initDefaultParams, which would otherwise reset the mode to
                // NET_CONFIG_WIRELESS_AND_WIRE.
                info.netConfigMode = NET_CONFIG_WIRE;
            default:
                break;
        }
    }

    /**
     * Shares its reset texts and failure prompt with init3EL but keeps FAILED_TYPE_NET as the
     * failure reason; only subtype 12 gets its own images, and it stays wireless-only.
     */
    private static void init3TY(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.waitingTitle = "等待语音提示和红灯LED闪烁";
        info.waitingContent = "请耐心等待一分钟左右，直到指示灯红灯闪烁，并听到语音提示“启动配置模式，请打开手机APP完成设备添加操作”即可点击进入下一步";
        info.waitingContentHighLight = "启动配置模式，请打开手机APP完成设备添加操作";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按5秒";
        info.resetContent = "请按下图操作，长按设备背面的复位按键5秒，直到听到设备发出“叮叮叮叮”的提示音";
        info.resetContentHightLight = "叮叮叮叮";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "LED红灯长亮，设备发出语音“网络连接失败”？";
        switch (subType) {
            case 12: //云台机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_ty_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_ty_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_ty_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Its texts match init3TP except for the two waiting button labels and the reset content and
     * its highlight. Only subtype 12 is recognised, and it gets wired support.
     */
    private static void init3SX(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待指示灯绿灯慢闪";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机指示灯绿灯慢闪，即可点击进入下一步";
        info.waitingContentHighLight = "绿灯慢闪";
        info.waitingRadioBtn = "已看到绿灯闪烁";
        info.waitingNoticeBtn = "未看到绿灯闪烁？";
        info.resetTitle = "Reset孔长按4秒";
        info.resetContent = "请按下图操作，长按设备Reset按键4秒，直到听到提示音“重置成功，摄像机重启，请稍候”";
        info.resetContentHightLight = "重置成功，摄像机重启，请稍候";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“获取IP地址失败”或“Wi-Fi密码错误”？";
        switch (subType) {
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_sx_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_sx_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_sx_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Subtypes 12 and 14 add wired support, and subtype 11 stays wireless-only; all three keep the
     * repeat-wait flag and password failure reason set above.
     */
    private static void init3YS(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机红蓝灯交替闪烁，并听到语音提示“请使用手机客户端软件进行Wi-Fi配置”";
        info.waitingContentHighLight = "请使用手机客户端软件进行Wi-Fi配置";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按4秒";
        info.resetContent = "请按下图操作，长按设备Reset按键4秒后松开，稍后会听到提示音“重置成功”";
        info.resetContentHightLight = "重置成功";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“WiFi密码错误，请重新输入WiFi信息”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_ys_card_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_ys_card_blue;
                info.resetImage = R.drawable.yj_reset_camera_ys_card;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_ys_cloud_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_ys_cloud_blue;
                info.resetImage = R.drawable.yj_reset_camera_ys_cloud;
                break;
            case 14: //枪机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                // Subtype 14 replaces the waiting texts and most of the reset texts written above,
                // keeping only resetTitle and configingNoticeBtn, so its waiting step asks for the
                // alternating indicator light instead of a voice prompt.
                info.waitingTitle = "等待指示灯红蓝灯交替闪烁";
                info.waitingContent = "请耐心等待一分钟左右，直到摄像机指示灯红蓝灯交替闪烁";
                info.waitingContentHighLight = "红蓝灯交替闪烁";
                info.waitingRadioBtn = "我已看到红蓝灯交替闪烁";
                info.waitingNoticeBtn = "摄像机未红蓝灯交替闪烁？";
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_ys_gun_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_ys_gun_blue;
                info.resetContent = "请按下图操作，长按设备Reset按键4秒，直到指示灯变为红灯即可松开手指";
                info.resetContentHightLight = "指示灯变为红灯";
                info.resetRadioBtn = "我已看到红灯亮";
                info.resetImage = R.drawable.yj_reset_camera_ys_gun;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Only the reset texts and the failure prompt are shared. The five waiting texts are written
     * inside each subtype branch, and the default branch gets them from initDefaultParams, so
     * every path still assigns them.
     */
    private static void init3HC(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.resetTitle = "Reset键长按约5秒";
        info.resetContent = "请按下图操作，长按设备Reset按键约5秒，直到听到提示音“摄像头正在重置”";
        info.resetContentHightLight = "摄像头正在重置";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "听到语音提示“Wi-Fi密码错误，请重新输入”？";
        switch (subType) {
            case 11: //卡片机
                info.waitingTitle = "等待指示灯红蓝灯交替闪烁";
                info.waitingContent = "请耐心等待，直到摄像机指示灯红蓝灯交替闪烁，或听到语音提示“设备已经启动，请对码”，即可点击进入下一步";
                info.waitingContentHighLight = "红蓝灯交替闪烁";
                info.waitingRadioBtn = "我已看到红蓝灯交替闪烁";
                info.waitingNoticeBtn = "摄像机未红蓝灯交替闪烁？";
                // Light and dark point at one drawable, so the waiting image is the same in both
                // slots.
                info.waitingImageLight = info.waitingImageDark = R.drawable.yj_wificonfig_step1_hc_card;
                info.resetImage = R.drawable.yj_reset_camera_hc_card;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingTitle = "等待指示音响起";
                info.waitingContent = "请耐心等待，直到摄像机发出语音提示“设备已经启动，请对码”，即可点击进入下一步";
                info.waitingContentHighLight = "设备已经启动，请对码";
                info.waitingRadioBtn = "我已听到语音提示";
                info.waitingNoticeBtn = "我未听到语音提示？";
                info.waitingImageLight = info.waitingImageDark = R.drawable.yj_wificonfig_step1_hc_cloud;
                info.resetImage = R.drawable.yj_reset_camera_hc_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }


    /**
     * Follows init3EL's layout with different waiting, reset and failure texts; only subtype 12
     * has its own images, and it stays wireless-only.
     */
    private static void init6EL(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.needWaitingAgainAfterReset = true;
        info.configFailedType = FAILED_TYPE_PASSWORD;
        info.waitingTitle = "等待提示音响起";
        info.waitingContent = "请耐心等待一分钟左右，直到指示灯红灯闪烁，并听到语音提示“启动配置模式，请打开手机APP完成设备添加操作”，即可点击进入下一步";
        info.waitingContentHighLight = "启动配置模式，请打开手机APP完成设备添加操作";
        info.waitingRadioBtn = "我已听到语音提示";
        info.waitingNoticeBtn = "我未听到语音提示？";
        info.resetTitle = "Reset键长按5秒";
        info.resetContent = "请按下图操作，长按设备背面的复位按键5秒，直到听到设备发出“复位成功”的提示音";
        info.resetContentHightLight = "复位成功";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "LED蓝灯慢闪，设备发出语音“网络连接失败”？";
        switch (subType) {
            case 12: //云台机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_6el_cloud_light;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_6el_cloud_dark;
                info.resetImage = R.drawable.yj_reset_camera_6el_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * Same texts as init3QG apart from the title wording. Subtype 11 always uses the black card
     * images without a color check, and subtype 12 adds wired support.
     */
    private static void init4QG(DeviceNetConfigInfo info, String cameraNumber) {
        int subType = DeviceCodeUtils.getSubType(cameraNumber);
        info.waitingTitle = "等待指示灯红蓝交替闪烁";
        info.waitingContent = "请耐心等待，直到摄像机指示灯红蓝灯交替闪烁，即可点击进入下一步";
        info.waitingContentHighLight = "红蓝灯交替闪烁";
        info.waitingRadioBtn = "我已看到红蓝灯交替闪烁";
        info.waitingNoticeBtn = "摄像机未红蓝灯交替闪烁？";
        info.resetTitle = "Reset键长按5秒";
        info.resetContent = "请按下图操作，长按设备背面的复位按键5秒，松开手指，稍候会听到设备发出提示音“请为青果选择一个Wi-Fi进行连接”";
        info.resetContentHightLight = "请为青果选择一个Wi-Fi进行连接";
        info.resetRadioBtn = "我已听到语音提示";
        info.configingNoticeBtn = "看到摄像机红灯慢闪？";
        switch (subType) {
            case 11: //卡片机
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_qg_card_black_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_qg_card_black_blue;
                info.resetImage = R.drawable.yj_reset_camera_qg_card;
                break;
            case 12: //云台机
                info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
                info.waitingImageLight = R.drawable.yj_wificonfig_step1_4qg_cloud_red;
                info.waitingImageDark = R.drawable.yj_wificonfig_step1_4qg_cloud_blue;
                info.resetImage = R.drawable.yj_reset_camera_4qg_cloud;
                break;
            default:
                initDefaultParams(info);
                break;
        }
    }

    /**
     * 通用情况
     * - 重置后，再等待一次进入配网模式
     *
     * @param info
     */
    private static void initDefaultParams(DeviceNetConfigInfo info) {
        // Assigns every field of the object, so anything an initializer wrote earlier is lost; an
        // override must be written after this call to survive.
        info.netConfigMode = NET_CONFIG_WIRELESS_AND_WIRE;
        info.needWaitingAgainAfterReset = true;
        // Written explicitly because callers such as init3EL or init3HC reach this branch after
        // already setting FAILED_TYPE_PASSWORD.
        info.configFailedType = FAILED_TYPE_NET;
        info.waitingTitle = "等待进入配网模式";
        info.waitingContent = "请耐心等待一分钟左右，直到摄像机作出语音告知重启成功或看到指示灯闪烁，进入配网模式";
        info.waitingContentHighLight = "进入配网模式";
        info.waitingRadioBtn = "摄像机已进入配网模式";
        info.waitingNoticeBtn = "不确定摄像机是否已进入配网模式？";
        // All three image slots share one drawable.
        info.waitingImageDark = info.waitingImageLight = info.resetImage = R.drawable.yj_reset_camera_default;
        info.resetTitle = "Reset摄像机";
        info.resetContent = "请按设备的说明书，找到摄像机的Reset按键对摄像机进行重置，请注意摄像机是否重置成功";
        info.resetContentHightLight = "请注意摄像机是否重置成功";
        info.resetRadioBtn = "已完成摄像机的重置";
        info.configingNoticeBtn = "听到语音提示配置失败？";
    }
}
