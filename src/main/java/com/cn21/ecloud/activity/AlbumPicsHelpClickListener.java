/*
 * On a debounced tap, opens the network error help page from the album photo screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumPicsHelpClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsHelpClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(activity);
    }
}
