/*
 * An upload callback that opens TransportActivityV2 from the main page when an upload completes.
 * It does not finish the main page.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.api.UploadTaskLauncher;

class TransportLaunchListener implements UploadTaskLauncher.UploadCallback {
    final MainPageActivity mainPageActivity;

    TransportLaunchListener(MainPageActivity mainPageActivity) {
        this.mainPageActivity = mainPageActivity;
    }

    @Override
    public void onUploadComplete() {
        this.mainPageActivity.startActivity(new Intent(this.mainPageActivity, TransportActivityV2.class));
    }
}
