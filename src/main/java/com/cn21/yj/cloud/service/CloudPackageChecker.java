package com.cn21.yj.cloud.service;

import android.content.Context;

import com.cn21.yj.cloud.logic.CloudOrderLogic;

/**
 * Tells whether the user's cloud replay is active, that is whether one of the bought packages can
 * be used now.
 */
public class CloudPackageChecker {
    private final CloudOrderLogic orderLogic;

    public CloudPackageChecker(Context context) {
        this.orderLogic = new CloudOrderLogic(context);
    }

    /** success: the service answered; active: a package can be used. */
    public interface Callback {
        void onResult(boolean success, boolean active);
    }

    /** Why cloud replay is not active; whetherCustomer: the user may order a package. */
    public interface PackageCallback {
        void onNoCloudPackage(boolean whetherCustomer);

        void onNoAvailablePackage(boolean whetherCustomer);
    }

    public void checkStatus(boolean showDialog, final Callback callback) {
        orderLogic.queryPackage(showDialog, new CloudOrderLogic.PackageCallback() {
            @Override
            public void onPackageQueried(boolean hasAvailable) {
                callback.onResult(true, hasAvailable);
            }

            @Override
            public void onPackageQueryError(boolean hasOrder) {
                callback.onResult(false, false);
            }
        });
    }
}
