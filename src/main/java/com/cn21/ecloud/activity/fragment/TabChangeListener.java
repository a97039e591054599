/*
 * Records the personal fragment's selected inner tab on the host and rebuilds the title bar action
 * area for it; for example, ALBUM adds the create-album button.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment;

class TabChangeListener implements CloudPhotoFragment.OnTabSelectedListener {
    final CloudPhotosFragment host;

    TabChangeListener(CloudPhotosFragment cloudPhotosFragment) {
        this.host = cloudPhotosFragment;
    }

    @Override // com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment.OnTabSelectedListener
    public void onTabSelected(CloudPhotoFragment.Tab mode) {
        this.host.viewMode = mode;
        this.host.applyViewMode(mode);
    }
}
