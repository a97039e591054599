/*
 * Closes the host activity; GroupDynamicFragment uses it as the confirm button of its frozen-group
 * dialog.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;

    FinishClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
