/*
 * Turns a tap on a member row into a delete confirmation, but only while the adapter is in edit
 * mode and the member list has been loaded.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.sdk.family.netapi.bean.FamilyMember;

class DeleteMemberItemClickListener implements AdapterView.OnItemClickListener {

    final DeleteFamilyMemberActivity activity;

    DeleteMemberItemClickListener(DeleteFamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.familyMemberList != null) {
            FamilyMember member = activity.familyMemberList.memberList.get(position);
            // Role 1 members are never offered for deletion, and a role 2 viewer cannot delete
            // another role 2 member. For example, a role 2 viewer tapping a role 3 member
            // proceeds, but tapping a role 2 member does nothing.
            if (activity.adapter.editMode && (member.userRole != 1 && !(activity.userRole == 2 && member.userRole == 2))) {
                activity.confirmDeleteMember(member.userId, position);
            }
        }
    }
}
