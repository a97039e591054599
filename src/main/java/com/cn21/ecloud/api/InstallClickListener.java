/*
 * Install button for a forced update: starts installation of the downloaded package again, using
 * the owning callback's activity.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.utils.FileUtils2;

class InstallClickListener implements View.OnClickListener {
    final AppUpdate.DialogUpdateCallback owner;
    final String apkPath;

    InstallClickListener(AppUpdate.DialogUpdateCallback owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(View v) {
        FileUtils2.installApk(owner.activity, apkPath);
    }
}
