/*
 * Debounced click handler whose only action is to open the network error page from the search
 * activity, whatever view was clicked.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class RenameClickListener extends DebouncedClickListener {
    final CorpFileSearchActivity activity;

    RenameClickListener(CorpFileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(activity);
    }
}
