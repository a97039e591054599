package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * Transfer manager for the family space, with a database per user and family.
 */
public class DownloadService2 extends TransferServiceManager {
    private static DownloadService2 instance;

    /**
     * The token takes the family id at construction; a family switch needs a new instance
     * through shutdown.
     */
    private PlatformSpaceToken spaceToken = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());

    private DownloadService2() {
    }

    @Override
    protected String getTransferDbName(Context context) {
        return AppPreferences.getUserName(context) + "_" +
                FamilyService2.getInstance().getFamilyId() + "_transfer_family.db";
    }

    public static synchronized boolean isNull() {
        return instance == null;
    }

    public static synchronized DownloadService2 getInstance() {
        if (instance == null) {
            instance = new DownloadService2();
            instance.init(ApplicationEx.app);
        }
        return instance;
    }

    /**
     * The service running the family transfers, for callers that stop it on a family switch.
     */
    public static DownloadService2 getDownloadExecutor() {
        return getInstance();
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // The next getInstance builds a manager for the family chosen then.
        synchronized (DownloadService2.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    protected PlatformSpaceToken getNetApi() {
        return spaceToken;
    }
}
