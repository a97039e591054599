package com.cn21.ecloud.service;

import android.os.IBinder;

import com.cn21.ecloud.netapi.PlatformSpaceToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service registry: hands out the running services by key. The transfer queues of the
 * three spaces are started on first use ("transfer" personal, "homeTransfer" family,
 * "corpTransfer" corp); bound services ("music") are published by their connection while bound.
 */
public final class AnalyticsTracker {

    public static final String TRANSFER = "transfer";
    public static final String HOME_TRANSFER = "homeTransfer";
    public static final String CORP_TRANSFER = "corpTransfer";

    /**
     * A binder of a local service that hands out the service itself.
     */
    public interface ServiceBinder {
        Object getService();
    }

    private static final Map<String, Object> services = new HashMap<String, Object>();

    private AnalyticsTracker() {
    }

    /**
     * The service registered under key; a transfer queue is started if it is not running. null
     * for an unknown key or a service that is not bound.
     */
    public static Object getService(String key) {
        if (TRANSFER.equals(key)) {
            return TransferServiceManager.getInstance().getTransferManager();
        } else if (HOME_TRANSFER.equals(key)) {
            return DownloadService2.getInstance().getTransferManager();
        } else if (CORP_TRANSFER.equals(key)) {
            return TransferManager.getInstance().getTransferManager();
        }
        synchronized (services) {
            return services.get(key);
        }
    }

    public static Object getManager(String key) {
        return getService(key);
    }

    /**
     * Publishes a bound service under key; a local binder is replaced by its service.
     */
    public static void putBinder(String key, IBinder binder) {
        Object service = binder instanceof ServiceBinder ? ((ServiceBinder) binder).getService() : binder;
        synchronized (services) {
            if (service != null) {
                services.put(key, service);
            } else {
                services.remove(key);
            }
        }
    }

    public static void removeBinder(String key) {
        synchronized (services) {
            services.remove(key);
        }
    }

    /** The key of the transfer queue serving this space (personal when null). */
    public static String getServiceKey(PlatformSpaceToken space) {
        if (space == null || space.isPersonalSpace()) {
            return TRANSFER;
        } else if (space.isFamilySpace()) {
            return HOME_TRANSFER;
        } else if (space.isCorpSpace() || space.isCoshareSpace()) {
            return CORP_TRANSFER;
        }
        return TRANSFER;
    }

    public static String getServiceName(PlatformSpaceToken space) {
        return getServiceKey(space);
    }

    public static String getManagerKey(PlatformSpaceToken space) {
        return getServiceKey(space);
    }

    /** Starts the service under key (a transfer queue) if it is not running yet. */
    public static void startSession(String key) {
        getService(key);
    }

    public static void trackEvent(String key) {
        startSession(key);
    }

    /**
     * Stops the transfer queue under key, if it runs; the next use starts a new one (for the
     * family or corp chosen then).
     */
    public static void stopSession(String key) {
        if (TRANSFER.equals(key)) {
            if (!TransferServiceManager.isNull()) {
                TransferServiceManager.getInstance().shutdown();
            }
        } else if (HOME_TRANSFER.equals(key)) {
            if (!DownloadService2.isNull()) {
                DownloadService2.getInstance().shutdown();
            }
        } else if (CORP_TRANSFER.equals(key)) {
            if (!TransferManager.isNull()) {
                TransferManager.getInstance().shutdown();
            }
        } else {
            removeBinder(key);
        }
    }

    public static void cancelByTag(String key) {
        stopSession(key);
    }

    public static void clear(String key) {
        stopSession(key);
    }
}
