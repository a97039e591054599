/*
 * Loads one group space by id on behalf of an activity. loadGroupSpace starts a GroupSpaceTask on
 * the activity's executor under autoCancel. The task reports through GroupSpaceListener:
 * onGroupSpaceLoaded receives the converted bean, and onGroupSpaceError receives the caught
 * exception.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;

public class GroupSpaceLoader {

	public interface GroupSpaceListener {
		public void onGroupSpaceLoaded(GroupSpaceV2 groupSpace);
		public void onGroupSpaceError(Exception exception);
	}

	BaseActivity activity;
	GroupSpaceListener listener;
	public GroupSpaceLoader(BaseActivity activity, GroupSpaceListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void loadGroupSpace(long groupSpaceId) {
		activity.autoCancel(new GroupSpaceTask(this, activity, groupSpaceId).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}
}
