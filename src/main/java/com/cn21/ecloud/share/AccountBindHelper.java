package com.cn21.ecloud.share;

import android.app.Activity;

/**
 * Plain stand-in for the share service that binds an account for sharing: it reaches no
 * service, so start reports that the bind was cancelled.
 */
public class AccountBindHelper {

    public interface Callback {
        void onShareCancel();

        void onShareError(String errorCode, String errorMsg);

        void onShareResult(Boolean isSuccess);
    }

    private final Activity activity;
    private final Callback callback;

    public AccountBindHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onShareCancel();
        }
    }
}
