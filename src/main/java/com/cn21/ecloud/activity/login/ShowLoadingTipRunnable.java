/*
 * When run, shows a fixed toast through the application context, so the toast does not need a live
 * activity window.
 */
package com.cn21.ecloud.activity.login;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

class ShowLoadingTipRunnable implements Runnable {

    final RequestFamilyActivity activity;

    ShowLoadingTipRunnable(RequestFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.showToast(ApplicationEx.app, "\u7f51\u7edc\u7f13\u6162\uff0c\u6b63\u5728\u52a0\u8f7d");
    }
}
