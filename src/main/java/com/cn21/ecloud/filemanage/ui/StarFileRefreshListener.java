/*
 * Plain click handler that only removes the star file fragment's error header; it does not reload
 * the list.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class StarFileRefreshListener implements View.OnClickListener {

    StarFileRefreshListener(StarFileFragment paramStarFileFragment) {
        this.starFragment = paramStarFileFragment;
    }

    public void onClick(View paramView) {
        starFragment.removeErrorHeader();
    }
    
    final StarFileFragment starFragment;
}
