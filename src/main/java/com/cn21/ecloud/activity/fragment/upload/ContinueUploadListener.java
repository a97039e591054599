/*
 * Click handler for the continue choice in the network-change dialog. It clears
 * AppConfig2.needNetChangeConfirm, so later calls to checkNetworkAndUpload skip the dialog, and
 * then starts this upload at once.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

class ContinueUploadListener implements View.OnClickListener {

    final AbstractUploadFragment uploadFragment;

    final PlatformSpaceToken remoteFile;

    ContinueUploadListener(AbstractUploadFragment uploadFragment,
                           PlatformSpaceToken remoteFile) {
        this.uploadFragment = uploadFragment;
        this.remoteFile = remoteFile;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.needNetChangeConfirm = false;
        uploadFragment.uploadFile(remoteFile, false);
    }
}
