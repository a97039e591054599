/*
 * Chooses how to prompt about the cloud album when posted from the fragment's handler. If another
 * app is in front it posts a notification; if the fragment is hidden it shows a toast and reposts
 * the fragment's hideRunnable; otherwise it only logs.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumNotificationRunnable implements Runnable {
    final CloudPhotosFragment fragment;

    AlbumNotificationRunnable(CloudPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (CommonUtils.isOtherAppOnTop(fragment.mContext)) {
            CheckAlbumCloudStatusService.showAlbumNotification(fragment.mContext);
        } else if (!fragment.isVisible()) {
            String hideAlbumNotificationText = fragment.mContext.getResources().getString(R.string.album_open_notification_txt);
            CommonUtils.showToast(fragment.mContext, hideAlbumNotificationText);
            // check again in ten minutes
            fragment.mHandler.postDelayed(fragment.hideRunnable, 600000L);
        } else {
            Logger2.d("CloudAlbumContainerFragment", "Album is Opened and Album Fragment is Visible.");
        }
    }
}
