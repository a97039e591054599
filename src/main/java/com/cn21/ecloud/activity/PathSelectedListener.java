/*
 * Receives the local path of a fetched file, wraps it as a file URI, and returns that URI to the
 * chooser fragment as its result.
 */
package com.cn21.ecloud.activity;

import android.net.Uri;

import com.cn21.ecloud.utils.FileFetcher;

import java.io.File;

class PathSelectedListener implements FileFetcher.FileCallback {
    final ChooseFileFragment fragment;

    PathSelectedListener(ChooseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileReady(String path) {
        Uri uri = Uri.fromFile(new File(path));
        this.fragment.returnResult(uri);
    }
}
