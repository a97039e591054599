package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the group space list when a group space was changed, left or dissolved elsewhere; the
 * reload is the same full reload as a pull-to-refresh.
 */
class GroupSpaceUpdateReceiver extends BroadcastReceiver {

    final GroupSpaceListFragmentV2 fragment;

    GroupSpaceUpdateReceiver(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE".equals(action)
                || "com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE".equals(action)) {
            fragment.listViewListener.onRefresh();
        }
    }
}
