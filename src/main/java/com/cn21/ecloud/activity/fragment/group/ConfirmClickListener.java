/*
 * Click listener that hides the owning GroupSettingFragment's share panel whenever its view is
 * clicked.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final GroupSettingFragment owner;

    ConfirmClickListener(GroupSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.hideSharePanel();
    }
}
