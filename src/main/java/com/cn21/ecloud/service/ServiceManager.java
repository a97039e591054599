package com.cn21.ecloud.service;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;

/**
 * Starts the app's background services once the user is in, and hands out the running ones.
 */
public final class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    /** Starts the personal transfer queue and the services that keep the data up to date. */
    public void startServices() {
        AnalyticsTracker.startSession(AnalyticsTracker.TRANSFER);
        Context context = ApplicationEx.app;
        context.startService(new Intent(context, TransferStatusChangeService.class));
        ConfigService.init();
    }

    public String getDownloadDir() {
        return StorageManager2.getInstance().getDownloadPath();
    }

    /** The running service registered under key (see AnalyticsTracker). */
    public static Object getService(String key) {
        return AnalyticsTracker.getService(key);
    }
}
