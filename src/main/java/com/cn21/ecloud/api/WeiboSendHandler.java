/*
 * Maps Weibo share outcomes onto the helper. Success and error go to its ShareCallback when one is
 * set, and to a toast otherwise. Cancellation always shows a toast and never reaches the callback.
 */
package com.cn21.ecloud.api;

import android.widget.Toast;

class WeiboSendHandler implements ShareProcess.ShareCallback {

    final ShareHelper controller;

    WeiboSendHandler(ShareHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        if (controller.callback != null)
            controller.callback.onFinished(false);
        else
            Toast.makeText(controller.activity, "微博分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(controller.activity, "取消微博分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        if (controller.callback != null)
            controller.callback.onError(e);
        else
            Toast.makeText(controller.activity, "微博分享失败", Toast.LENGTH_SHORT).show();
    }
}
