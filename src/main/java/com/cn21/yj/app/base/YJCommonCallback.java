/*
 * Host hook for jumping from a device to an order-package page, stored through
 * YjApplication.setYJCommonCallback.
 */
package com.cn21.yj.app.base;

import android.app.Activity;

public interface YJCommonCallback {

    void jumpToOrderPackage(Activity context, String deviceCode, String scene);
}
