/*
 * Broadcast receiver that reloads the group list from page one, through the activity's refresh
 * listener, when it gets the group space update action. Any other action, or a null one, is
 * ignored.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupSpaceUpdateReceiver extends BroadcastReceiver {

	final ShareFileWithGroupActivity activity;

	GroupSpaceUpdateReceiver(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE".equals(action))
			activity.listViewListener.onRefresh();
	}
}
