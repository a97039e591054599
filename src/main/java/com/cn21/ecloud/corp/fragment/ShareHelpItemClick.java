/*
 * Click handler that opens the network error page with the share fragment's context. It runs
 * through DebouncedClickListener's onNoMultiClick hook.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareHelpItemClick extends DebouncedClickListener {
    final CorpShareFileFragment fragment;

    ShareHelpItemClick(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }
}
