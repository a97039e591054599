package com.cn21.ecloud.service;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;

/**
 * Keeps the app's server-side configuration in step: the timer service updates the splash
 * configuration, the configure service fetches the configured messages.
 */
public final class ConfigService {

    private ConfigService() {
    }

    /** Starts keeping the configuration up to date (after start-up). */
    public static void init() {
        Context context = ApplicationEx.app;
        context.startService(new Intent(context, TimerService.class));
    }

    /** Fetches the configured messages again. */
    public static void refresh() {
        Context context = ApplicationEx.app;
        context.startService(new Intent(context, UpdateConfigureService.class));
    }

    /** Stops both services (on logout). */
    public static void stop(Context context) {
        context.stopService(new Intent(context, TimerService.class));
        context.stopService(new Intent(context, UpdateConfigureService.class));
    }
}
