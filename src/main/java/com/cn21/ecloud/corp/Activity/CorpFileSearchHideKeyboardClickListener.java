/*
 * Whatever view it is attached to, a click handled by onNoMultiClick only calls
 * CommonUtils.openFeedback with the activity.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class CorpFileSearchHideKeyboardClickListener extends DebouncedClickListener {

    final CorpFileSearchActivity activity;

    CorpFileSearchHideKeyboardClickListener(CorpFileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback( activity);
    }
}
