/*
 * One-shot layout listener that hands the host's transfer button screen position to each child
 * photo fragment, personal ones through setFilterIds and family ones through setAnchorLocation.
 */
package com.cn21.ecloud.activity.fragment;

import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.FamilyPictureFragment;

import java.util.Iterator;
import java.util.List;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CloudPhotosFragment host;

    GlobalLayoutListener(CloudPhotosFragment cloudPhotosFragment) {
        this.host = cloudPhotosFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        Object fragment;
        List<Fragment> allFragments = this.host.contentPager.getAllFragments();
        if (allFragments != null) {
            Iterator<Fragment> it = allFragments.iterator();
            while (it.hasNext()) {
                fragment = it.next();
                if (fragment instanceof CloudPhotoFragment) {
                    ((CloudPhotoFragment) fragment).setFilterIds(this.host.getUploadLocation());
                } else if (fragment instanceof FamilyPictureFragment) {
                    ((FamilyPictureFragment) fragment).setAnchorLocation(this.host.getUploadLocation());
                }
            }
        }
        // Unregistering here makes the listener run only on the first layout pass, after the views
        // have been placed; later layouts do not update the children.
        this.host.topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
