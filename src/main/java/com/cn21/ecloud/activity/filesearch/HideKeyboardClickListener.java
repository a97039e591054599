/*
 * Hides the activity's soft keyboard through CommonUtils when a click reaches onNoMultiClick;
 * search and selection state are untouched.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class HideKeyboardClickListener extends DebouncedClickListener {
    final FileSearchActivity activity;

    HideKeyboardClickListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.hideSoftInput(activity);
    }
}
