package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.api.AlbumStatusPopup;

/**
 * Relays the source chosen in the album status popup to the fragment's top bar, one PhotoType per
 * callback.
 */
class PhotoSourceListener implements AlbumStatusPopup.OnPhotoTypeSelectedListener {
    final CloudPhotosFragment fragment;

    PhotoSourceListener(CloudPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFamilyPhotosSelected() {
        fragment.applyTopbarMode(CloudPhotosFragment.PhotoType.FAMILY_PHOTOS);
    }

    @Override
    public void onPersonalPhotosSelected() {
        fragment.applyTopbarMode(CloudPhotosFragment.PhotoType.PERSONAL_PHOTOS);
    }
}
