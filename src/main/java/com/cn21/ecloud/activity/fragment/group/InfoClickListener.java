/*
 * Forwards clicks on the group info action button to GroupInfoFragment.onActionClick and ignores
 * any other view id.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.R;

/**
 * 群信息页的点击监听器
 *
 * @see View.OnClickListener
 */
class InfoClickListener implements View.OnClickListener {
    private final GroupInfoFragment fragment;

    InfoClickListener(GroupInfoFragment infoFragment){
        this.fragment = infoFragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initView wires only the action button to this listener.
            case R.id.group_common_btn:
                fragment.onActionClick();
                break;
            default:
                break;
        }
    }
}
