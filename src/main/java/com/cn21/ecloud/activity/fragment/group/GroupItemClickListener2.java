/*
 * Routes a tap on a grid cell by the tapped entry's groupUserid: -1 opens the contact picker, -3
 * opens the full member list, and any other value opens that member's details.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.GroupMemberV2;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
	final GroupSettingFragment fragment;
	
	GroupItemClickListener2(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			GroupMemberV2 member = fragment.members.get(position);
			if (member.groupUserid == -1)
				fragment.openContactsForGroup();
			else if (member.groupUserid == -3)
				fragment.openAllMembers();
			else {
				// Stored first so the fragment's code 102 result handler knows which entry to
				// patch.
				fragment.selectedIndex = position;
				fragment.openMemberInfo(position);
			}
		}
	}
