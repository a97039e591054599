/*
 * On each global layout pass, pushes the header height as top padding and the upload button's
 * screen location to every fragment in the container's pager.
 */
package com.cn21.ecloud.activity.fragment;

import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.cn21.ecloud.R;
import com.cn21.ecloud.filemanage.ui.CloudFileFragment;
import com.cn21.ecloud.filemanage.ui.PicFileFragment;
import com.cn21.ecloud.filemanage.ui.StarFileFragment;

import java.util.List;

class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final CloudContainerFragment owner;

  FragmentLayoutListener(CloudContainerFragment f) {
    owner = f;
  }

  public void onGlobalLayout() {
    List<Fragment> fragmentList = owner.contentPager.getAllFragments();
    // When getAllFragments returns null the pass does nothing.
    if (fragmentList != null) {
      // Fetched once per pass and shared by every fragment that takes it.
      int[] loc = owner.getUploadButtonLocation();
      for (Fragment fragment : fragmentList) {
        if (fragment instanceof PaddingTopAware) {
          PaddingTopAware tabAware = (PaddingTopAware) fragment;
          // Every PaddingTopAware fragment gets head_height, truncated from float to int.
          tabAware.setPaddingTop((int) owner.getResources().getDimension(R.dimen.head_height));
        }
        // A fragment gets the location only through the setter of the first of these three types
        // it matches.
        if (fragment instanceof CloudFileFragment) {
          CloudFileFragment fileFragment = (CloudFileFragment) fragment;
          fileFragment.setScreenLocation(loc);
        } else if (fragment instanceof PicFileFragment) {
          PicFileFragment picFileFragment = (PicFileFragment) fragment;
          picFileFragment.setAnimTarget(loc);
        } else if (fragment instanceof StarFileFragment) {
          StarFileFragment starFileFragment = (StarFileFragment) fragment;
          starFileFragment.setListLocation(loc);
        }
      }
    }
  }
}
