/*
 * Handles taps on the member grid of the family info screen. In edit mode a tap asks to remove the
 * member, subject to role rules. Outside edit mode, the entry with user id -1 opens the
 * add-contacts screen, the entry with -2 opens the delete-members screen, and any other entry
 * opens that member's details. Results return to the activity under request codes 104 and 105.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

class FamilyInfoItemClickListener implements AdapterView.OnItemClickListener {

    final FamilyInfoActivity activity;

    FamilyInfoItemClickListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.memberList != null) {
            FamilyMember member = activity.memberList.memberList.get(position);

            // Role 1 members are never removable, and a role 2 viewer cannot remove another role 2
            // member.
            if (activity.memberAdapter.editMode) {
                // 删除成员
                if (member.userRole != 1 && !(activity.userRole == 2 && member.userRole == 2)) {
                    activity.showRemoveMemberDialog(member.userId, position);
                }
            } else {
                // -1 and -2 mark the add and delete entries in the list, not real users.
                if (member.userId == -1) {
                    // 添加成员
                    Intent intent = new Intent(activity, AddContactsActivity.class);
                    intent.putExtra("familyID", activity.mFamilyId);
                    intent.putExtra("familyName", activity.familyName);
                    // Request code 104 is the one the activity must match to handle the result of
                    // adding contacts.
                    activity.startActivityForResult(intent, 104);

                    CommonUtils.trackEvent("manager_click_add_member", null);
                } else if (member.userId == -2 && activity.userRole != 3) {
                    // 删除成员
                    if (activity.memberList.memberList.size() <= 2) {
                        // With two or fewer entries there is no member to delete, so a toast is
                        // shown instead of opening the delete screen.
                        CommonUtils.showToast(ApplicationEx.app, "没有群成员，请先添加群成员");
                    } else {
                        Intent intent = new Intent(activity, DeleteFamilyMemberActivity.class);
                        // The delete screen receives the full member list result, the viewer's
                        // role and the family id, and its result comes back under code 105.
                        intent.putExtra("familyList", activity.familyMemberListResult);
                        intent.putExtra("userRole", activity.userRole);
                        intent.putExtra("familyId", activity.mFamilyId);
                        activity.startActivityForResult(intent, 105);
                    }
                } else {
                    /**编辑成员信息**/
                    activity.editingMemberIndex = position;
                    activity.openMemberInfo(position);
                }
            }
        }
    }
}
