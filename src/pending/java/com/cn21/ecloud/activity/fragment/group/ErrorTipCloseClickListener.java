package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

/**
 * Hides the tip header until the next service error on a non-empty list adds it again.
 */
class ErrorTipCloseClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;

    ErrorTipCloseClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeErrorHeader();
    }
}
