/*
 * Click listener that, on any click, asks the owning GroupSettingFragment to hide its share panel
 * and does nothing else.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GroupSettingFragment owner;

    RetryClickListener(GroupSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.hideSharePanel();
    }
}
