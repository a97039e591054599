/*
 * Click handler that shares the current file to contacts through a new FileSharer. The file, its
 * id and the cloud-photo flag come from ShareWindowActivity's static fields, so those must be set
 * before a click.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.activity.contact2.FileSharer;

class ShareWindowClickListener implements android.view.View.OnClickListener {

    final ShareToContactActivity activity;

    ShareWindowClickListener(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void onClick(View view) {
    	FileSharer fileSharer = new FileSharer(activity, ShareWindowActivity.shareFile, ShareWindowActivity.shareFileId, ShareWindowActivity.isCloudPhoto);
    	fileSharer.shareToContact(false, null);
    }
}
