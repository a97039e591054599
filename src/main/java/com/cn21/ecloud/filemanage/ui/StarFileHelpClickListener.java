/*
 * On a debounced click, opens the network error help page from the star file fragment's context;
 * the fragment itself is not changed.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class StarFileHelpClickListener extends DebouncedClickListener {
	
    final StarFileFragment starFragment;

    StarFileHelpClickListener(StarFileFragment paramStarFileFragment) {
        this.starFragment = paramStarFileFragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        CommonUtils.openNetworkErrorPage(starFragment.mContext);
    }
}
