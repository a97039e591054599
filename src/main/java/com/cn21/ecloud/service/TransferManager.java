/*
 * Lazily created singleton transfer service scoped to the current user and corp. Its database name
 * joins the stored user name with the corp id. The PlatformSpaceToken given to the base class is
 * built once from the corp id at construction. shutdown clears the instance, so the next
 * getInstance builds one for the corp current then.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.AppPreferences;

public class TransferManager extends TransferServiceManager {
    private static TransferManager instance;

    private PlatformSpaceToken spaceToken = new PlatformSpaceToken(2, SessionManager.getInstance().getCorpId());

    private TransferManager() {
    }

    @Override
    protected String getTransferDbName(Context context) {
        // Example: user name u and corp 42 give u_42_transfer_corp.db.
        return AppPreferences.getUserName(context) + "_" +
                SessionManager.getInstance().getCorpId() + "_transfer_corp.db";
    }

    /**
     * Lets callers check for a live instance without creating one.
     */
    public static boolean isNull() {
        return instance == null ? true : false;
    }

    public static TransferManager getInstance() {
        if (instance == null) {
            instance = new TransferManager();
            instance.init(ApplicationEx.app);
        }
        return instance;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        instance = null;
    }

    @Override
    protected PlatformSpaceToken getNetApi(){
        return spaceToken;
    }
}
