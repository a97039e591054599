/*
 * Loads a group's full member list in the background and publishes it to GroupSettingFragment. The
 * task takes the group space id as its only parameter and runs on the activity's executor. The
 * result replaces the fragment's static sharedMembers list, and the grid is refilled with at most
 * eleven members plus one tile.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class GroupMembersTask extends BaseAsyncTask {

	final GroupSettingFragment fragment;
	
	GroupMembersTask(GroupSettingFragment fragment, BaseActivity context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	
	/**
	 * Returns null after logging any exception, and handleMembersResult turns that null into a
	 * network-error toast.
	 */
	protected GroupMemberListV2 fetchGroupMembers(Object... params) {
		long groupSpaceId = (Long) params[0];
		try {
			createPlatformService();
			return mPlatformService.listAllGroupMembers(groupSpaceId);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return null;
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchGroupMembers(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleMembersResult((GroupMemberListV2) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void handleMembersResult(GroupMemberListV2 membersResult) {
		super.onPostExecute(membersResult);
		// Stops after the base post-execute step if the activity is closing, so the views of a
		// dying screen are not touched.
		if(fragment.mContext.isFinishing()){
			return;
		}
		if (membersResult != null) {
			GroupSettingFragment.sharedMembers.clear();
			GroupSettingFragment.sharedMembers.addAll(membersResult.groupMember);
			
			fragment.memberCountText.setText("(" + GroupSettingFragment.sharedMembers.size()+ "/"+ fragment.groupSpaceInfo.maxMemberCount + ")");
			
			// Eleven is the cutoff because one of the twelve grid cells is kept for a tile.
			// Example: with 15 members the first 11 are shown and the count reads (15/max).
			if(GroupSettingFragment.sharedMembers.size() <= GroupSettingFragment.GROUP_MEMBER_VISIABLE_COUNT -1){
				fragment.showMembers(GroupSettingFragment.sharedMembers);
			}else{
				List<GroupMemberV2> visibleMembers = new ArrayList<GroupMemberV2>();
				for (int i =0;i<GroupSettingFragment.GROUP_MEMBER_VISIABLE_COUNT -1;i++) {
					GroupMemberV2 member = GroupSettingFragment.sharedMembers.get(i);
					visibleMembers.add(member);
				}
				//调用显示群成员
				fragment.showMembers(visibleMembers);
			}
			fragment.refreshMemberAdapter();
		}else {
			CommonUtils.showToast(fragment.mContext, "网络错误，请重试");
		}
	}

}
