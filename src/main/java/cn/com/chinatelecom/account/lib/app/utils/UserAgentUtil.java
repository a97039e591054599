package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;

/**
 * The user agent the account pages are loaded with: the WebView's own, followed by the SDK's
 * marks (platform, system version, app package and version) the pages read.
 */
public class UserAgentUtil {

    public static String buildUserAgent(Context context, WebSettings settings) {
        StringBuilder sb = new StringBuilder(settings.getUserAgentString() == null ? "" : settings.getUserAgentString());
        sb.append(" CtaSdk/Android");
        sb.append(" SysVersion/").append(Build.VERSION.RELEASE);
        sb.append(" AppPackage/").append(context.getPackageName());
        sb.append(" AppVersion/").append(DeviceInfoUtil.getAppSelfVersion(context));
        return sb.toString();
    }
}
