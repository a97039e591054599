package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

/**
 * First step of CtAuth.init: uses an unpacked resource package that is still intact for the login
 * pages, and logs the start.
 */
public class PreInitializer {

    public void init(Context context, String appId, String appSecret) {
        ResourceUpdater.preloadResources(context);
        Log2.report(context, appId, appSecret, "init");
    }
}
