package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;

import java.io.InputStream;

/**
 * Checks on the packages of the H5 apps.
 */
public class OneKitCheck {

    /** Whether the client carries a package of the app in its assets. */
    public static boolean hasBuiltInRes(String appId) {
        try {
            InputStream in = ApplicationEx.app.getAssets().open(OneKitConfigHelper.getAppDir(appId, true) + "/"
                    + OneKitConfigHelper.APP_INFO_FILE);
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The pages of the app's own package (built in or downloaded) are trusted. */
    public static boolean isTrustedUrl(Context context, String appId, String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith(OneKitConfigHelper.getUrlPrefix(appId, true))
                || url.startsWith(OneKitConfigHelper.getUrlPrefix(appId, false));
    }
}
