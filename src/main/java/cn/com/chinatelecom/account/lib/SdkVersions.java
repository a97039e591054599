package cn.com.chinatelecom.account.lib;

import cn.com.chinatelecom.account.lib.bean.EnumSdkName;

/**
 * The version of each account SDK, as it reports itself to the service.
 */
public class SdkVersions {
    public static String getVersion(EnumSdkName sdkName) {
        switch (sdkName) {
            case SDK_CT:
            default:
                return "v3.2.2";
        }
    }
}
