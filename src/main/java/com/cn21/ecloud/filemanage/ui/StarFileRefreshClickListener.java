/*
 * Plain click handler, not debounced, that opens the feedback screen from the star file fragment's
 * context and then removes the fragment's error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class StarFileRefreshClickListener implements View.OnClickListener {
  
    StarFileRefreshClickListener(StarFileFragment paramStarFileFragment) {
        this.starFragment = paramStarFileFragment;
    }

    public void onClick(View paramView) {
    	CommonUtils.openFeedback(starFragment.mContext);
        starFragment.removeErrorHeader();
    }
    
    final StarFileFragment starFragment;
}
