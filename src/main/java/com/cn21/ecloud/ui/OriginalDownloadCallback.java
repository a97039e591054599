/*
 * Receives the fetched download URL for one pager page. A non-empty URL is stored on the file and
 * the page is reloaded as the original image. An empty URL or an error puts the page in the failed
 * state.
 */
package com.cn21.ecloud.ui;

import android.text.TextUtils;
import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.common.base.SimpleResultCallback;

class OriginalDownloadCallback extends SimpleResultCallback {
    final PhotoPagerAdapter adapter;
    final File file;
    final View view;
    final int position;
    final PhotoPagerAdapter.PageHolder holder;

    OriginalDownloadCallback(PhotoPagerAdapter adapter, File file, View view, int position, PhotoPagerAdapter.PageHolder holder) {
        this.adapter = adapter;
        this.file = file;
        this.view = view;
        this.position = position;
        this.holder = holder;
    }

    public void onUrlReady(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            this.file.downloadUrl = downloadUrl;
            this.adapter.loadImage(this.view, this.position, this.file, true);
        } else {
            Logger2.w("ImagePageAdapter", "文件下载地址为空");
            this.onError(null);
        }

    }

    @Override
    public void onError(Exception e) {
        this.adapter.showFailedState(this.holder, e);
    }

    @Override
    public void onPostExecute(Object result) {
        // The untyped result is cast to String, so the fetch task must return the URL.
        this.onUrlReady((String) result);
    }
}
