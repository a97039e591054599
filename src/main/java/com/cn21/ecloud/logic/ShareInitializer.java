package com.cn21.ecloud.logic;

import android.content.Context;

import com.cn21.msclib.HelperWrap;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with the WeChat share API when the main page starts, so that later shares
 * (created from the same app id string as the other WeChat shares) are accepted. The optional
 * callback runs once the registration was tried.
 */
public class ShareInitializer {

    private final Runnable onDone;

    public ShareInitializer(Runnable onDone) {
        this.onDone = onDone;
    }

    public void run(Context context) {
        String appId = new String(HelperWrap.sacdb3());
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
        if (onDone != null) {
            onDone.run();
        }
    }
}
