/*
 * Click handler for the add-to-queue choice in the network-change dialog. It creates the upload
 * task for remoteFile on the fragment but does not start it, because addOnly is true.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.netapi.PlatformSpaceToken;

class AddToQueueListener implements View.OnClickListener {

    final AbstractUploadFragment uploadFragment;

    final PlatformSpaceToken remoteFile;

    AddToQueueListener(AbstractUploadFragment uploadFragment,
                       PlatformSpaceToken remoteFile) {
        this.uploadFragment = uploadFragment;
        this.remoteFile = remoteFile;
    }

    @Override
    public void onClick(View v) {
        uploadFragment.uploadFile(remoteFile, true);
    }
}
