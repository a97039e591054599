/*
 * Handles taps on the member list of GroupAllMemberActivity in two modes. In edit mode, a tap adds
 * the member's account to memberNames and asks for removal confirmation. Role-1 members are
 * skipped, and so are role-2 members when the current user has role 2. Outside edit mode, the
 * item's groupUserid chooses the action: -1 opens the contact picker with request 101, -2 switches
 * the adapter into edit mode, and any other value opens GroupMemberInfoActivity for that member
 * with request 102.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.activity.ContactsForGroupList;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupAllMemberActivity activity;

    MemberItemClickListener(GroupAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.isEditMode) {
            // Role 1 members can never be picked. A role 2 user tapping a role 3 member passes
            // both checks, while tapping another role 2 member does nothing.
            if(activity.members.get(position).role != 1) {
                if (activity.currentUserRole != 2 || activity.members.get(position).role != 2) {
                    activity.memberNames.add(activity.members.get(position).userAccount);
                    activity.showRemoveConfirm(activity.memberNames, position);
                }
            }

        } else {
            long groupUserId = activity.members.get(position).groupUserid;
            // The values -1 and -2 select the add and remove actions instead of a member.
            if (groupUserId == -1) {

                // Only these four group fields are filled before the group is passed as a
                // Parcelable, along with data_from set to GroupSetting.
                GroupSpaceV2 groupSpaceV2 = new GroupSpaceV2();
                groupSpaceV2.groupSpaceId = activity.groupSpaceId;
                groupSpaceV2.folderId = activity.folderId;
                groupSpaceV2.groupName = activity.mGroupName;
                groupSpaceV2.groupLink = activity.groupLink;
                Intent intent = new Intent(activity, ContactsForGroupList.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupSpace", groupSpaceV2);
                bundle.putString("data_from", "GroupSetting");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 101);

            } else if (groupUserId == -2) {
                // Exactly two entries is treated as having no members to remove, so edit mode is
                // refused with a toast.
                if(activity.members == null || activity.members.size() == 2) {
                    CommonUtils.showToast(ApplicationEx.app, "没有群成员，请先添加群成员");
                    return;
                }

                activity.adapter.isEditMode = true;
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.selectedPosition = position;
                GroupMemberV2 member = activity.members.get(position);

                Bundle bundle = new Bundle();
                bundle.putLong("groupSpaceId", activity.groupSpaceId);
                bundle.putLong("currentUserRole", activity.currentUserRole);
                // putSerializable accepts the member object because GroupMemberV2 is Serializable.
                // currentUserRole travels as a long extra.
                bundle.putSerializable("groupMember", member);

                Intent intent = new Intent(activity, GroupMemberInfoActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 102);
            }
        }
    }
}
