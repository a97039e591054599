package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

/**
 * What CtAuth.init starts in the background: the clock difference to the service and the update
 * of the login pages' resource package.
 */
public class InitManager {

    public static void init(final Context context, final String appId, final String appSecret) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ServerTimeSync.sync(app);
            }
        });
        new ResourceUpdater().updateResources(app, appId, appSecret);
    }
}
