/*
 * Reacts to the result of a Weibo binding check for a ShareHelper. When no account is bound, it
 * opens the bind screen for a result. When one is bound, it forwards the captured share arguments
 * unchanged to the helper's Weibo share. On failure, it shows a network-error toast.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.BindBlogActivity;
import com.cn21.ecloud.activity.ShareWindowActivity;

class BlogBindCallback implements WeiboBindChecker.WeiboBindCallback {
    final ShareHelper controller;
    final String shareText;
    final long fileId;
    final boolean imageMode;
    final boolean publicLink;
    final ShareWindowActivity.ShareCallback windowCallback;

    BlogBindCallback(ShareHelper controller, String shareText, long fileId, boolean imageMode, boolean publicLink, ShareWindowActivity.ShareCallback windowCallback) {
        this.controller = controller;
        this.shareText = shareText;
        this.fileId = fileId;
        this.imageMode = imageMode;
        this.publicLink = publicLink;
        this.windowCallback = windowCallback;
    }

    @Override
    public void onNotBound() {
        Intent bindBlogIntent = new Intent();
        bindBlogIntent.setClass(controller.activity, BindBlogActivity.class);
        // Binding starts with request code 1001, and the share arguments are not passed along, so
        // nothing in this class resumes the share after binding.
        controller.activity.startActivityForResult(bindBlogIntent, 1001);
    }

    @Override
    public void onBound() {
        controller.shareToWeibo(shareText, fileId, imageMode, publicLink, windowCallback);
    }

    @Override
    public void onFailed() {
        Toast.makeText(controller.activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
    }
}
