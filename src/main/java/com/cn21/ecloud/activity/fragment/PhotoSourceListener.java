/*
 * Maps the album status popup's two menu choices to photo sources on the fragment: the album entry
 * selects family photos and the photo entry selects personal photos.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.api.AlbumStatusPopup;

class PhotoSourceListener implements AlbumStatusPopup.MenuListener {
    final CloudPhotosFragment fragment;

    PhotoSourceListener(CloudPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumClick() {
        fragment.setPhotoType(CloudPhotosFragment.PhotoType.FAMILY_PHOTOS);
    }

    @Override
    public void onPhotoClick() {
        fragment.setPhotoType(CloudPhotosFragment.PhotoType.PERSONAL_PHOTOS);
    }
}
