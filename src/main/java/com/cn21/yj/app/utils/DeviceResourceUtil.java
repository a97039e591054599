/*
 * Maps a device code to a drawable for its camera picture, and keeps an in-memory map from device
 * code to remote URL. getDeviceImg asks DeviceCodeUtils to split the code into vendor and type
 * numbers, and for some vendors a model number. It then walks a chain of vendor checks in which
 * the first match returns. A combination no check matches falls through to later checks and
 * finally to the default picture. The URL map is one static HashMap shared by every caller for the
 * life of the process; setRemoteUrl fills it and getRemoteUrl reads it.
 */
package com.cn21.yj.app.utils;

import com.cn21.yj.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceResourceUtil {

    /**
     * Static and unsynchronised; getRemoteUrl returns null for a code that was never set.
     */
    private static Map<String, String> remoteUrl = new HashMap<>();

    /**
     * Checks run top to bottom and return on the first hit. A vendor block that does not match the
     * type lets the code continue, so vendor 1 with type 15 skips its own block and ends at the
     * doorbell check.
     */
    public static int getDeviceImg(String deviceCode) {
        int vendorCode = DeviceCodeUtils.getVendorCode(deviceCode);
        int typeCode = DeviceCodeUtils.getTypeCode(deviceCode);
        //海康
        if (vendorCode == 1) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_haikang_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_haikang_ptz;
            }
        }
        //大华
        if (vendorCode == 2) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_dahua_mini;
            } else if (typeCode == 12) {
                // For vendor 2 with type 12 the picture depends on the model: 23 and 22 each have
                // a picture, and any other model falls through to the default.
                int modelCode = DeviceCodeUtils.getModelCode(deviceCode);
                if (modelCode == 23) {
                    return R.drawable.yj_camera_device_dahua720_ptz;
                } else if (modelCode == 22) {
                    return R.drawable.yj_camera_device_dahua1080_ptz;
                }
            }
        }
        //普联
        if (vendorCode == 3) {
            if (typeCode == 11) {
                // Vendor 3 reads its model with getTplinkModelCode, not getModelCode; models 31
                // and 32 pick two mini pictures, and other models fall through.
                int modelCode = DeviceCodeUtils.getTplinkModelCode(deviceCode);
                if (modelCode == 31) {
                    return R.drawable.yj_camera_device_tplink_mini_720;
                } else if (modelCode == 32) {
                    return R.drawable.yj_camera_device_tplink_mini_1080;
                }
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_tplink_ptz;
            }else if(typeCode == 14){
                return R.drawable.yj_camera_device_tplink_gun;
            }
        }

        //萨达
        if (vendorCode == 4) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_saida_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_saida_ptz;
            }
        }
        if (vendorCode == 6) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_6sd_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_6sd_ptz;
            } else if (typeCode == 14) {
                return R.drawable.yj_camera_device_6sd_gun;
            }
        }
        //擎工
        if (vendorCode == 5 || vendorCode == 7) {

            // Vendors 5 and 7 share this type 11 model lookup (52 or 53); any other model falls
            // through to the default.
            if (typeCode == 11) {
                //擎工有多个型号设备
                int modelCode = DeviceCodeUtils.getQgModelCode(deviceCode);
                if (modelCode == 52) {
                    return R.drawable.yj_camera_device_qg_mini_green;
                } else if (modelCode == 53) {
                    return R.drawable.yj_camera_device_qg_mini_black;
                }
            }
        }
        //擎工云台
        if (vendorCode == 7) {
            // Vendor 7 reaches this check for type 12 because the shared block above handles only
            // type 11.
            if (typeCode == 12) {
                return R.drawable.yj_camera_device_4qg_ptz;
            }
        }

        //超歌
        if (vendorCode == 10) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_chaoge_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_chaoge_ptz;
            }
        }

        //鸿翼通
        if (vendorCode == 12) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_hongyitong_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_hongyitong_ptz;
            }
        }

        //天坤
        if (vendorCode == 9 && typeCode == 14) {
            return R.drawable.yj_camera_device_tiankun_gun;
        }

        //萤石
        if (vendorCode == 11) {
            if (typeCode == 11) {
                return R.drawable.yj_camera_device_yingshi_mini;
            } else if (typeCode == 12) {
                return R.drawable.yj_camera_device_yingshi_ptz;
            } else if (typeCode == 14) {
                return R.drawable.yj_camera_device_yingshi_gun;
            }
        }

        //中微
        if (vendorCode == 13 && typeCode == 14) {
            return R.drawable.yj_camera_device_zhongwei_gun;
        }

        //E生活
        if (vendorCode == 15 && typeCode == 12) {
            return R.drawable.yj_camera_device_elife_ptz;
        }

        //tuya
        if (vendorCode == 20 && typeCode == 12) {
            return R.drawable.yj_camera_device_tuya_ptz;
        }

        //水星
        if (vendorCode == 21 && typeCode == 12) {
            return R.drawable.yj_camera_device_shuixing_ptz;
        }

        if(vendorCode == 19 && typeCode == 12){
            return R.drawable.yj_camera_device_6el_ptz;
        }

        // Reached only when no vendor block returned, so a type 15 code from any vendor gets the
        // doorbell picture.
        if (typeCode == 15) {
            return R.drawable.yj_camera_device_doorbell;
        }

        //无单品状态
        return R.drawable.yj_camera_device_default;
    }


    public static String getRemoteUrl(String deviceCode){
        return remoteUrl.get(deviceCode);
    }

    /**
     * Replaces any earlier URL stored for the same code.
     */
    public static void setRemoteUrl(String deviceCode,String url){
        remoteUrl.put(deviceCode,url);
    }
}
