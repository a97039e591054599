/*
 * Checks whether the user has a binding for a given microblog platform code and reports bound, not
 * bound or failed through WeiboBindCallback. checkBinding stores its arguments in package fields
 * that WeiboBindTask reads, so they must be set before startCheck runs.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

public class WeiboBindChecker {
    BaseActivity activity;
    boolean showLoading;
    WeiboBindCallback callback;
    LoadingDialog loadingDialog;
    String platformCode;

    private void startCheck() {
        WeiboBindTask task = new WeiboBindTask(this, activity);
        // Runs on the activity's serial executor and is registered with autoCancel so it stops
        // along with the activity.
        activity.autoCancel(task.executeOnExecutor(activity.getSerialExecutor(), new Void[0]));
    }

    public void checkBinding(String platformCode, BaseActivity activity, Boolean showLoading,
                             WeiboBindCallback callback) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.callback = callback;
        this.platformCode = platformCode;
        startCheck();
    }

    public interface WeiboBindCallback {
        void onNotBound();

        void onBound();

        void onFailed();
    }
}
