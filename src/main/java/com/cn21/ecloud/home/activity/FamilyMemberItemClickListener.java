/*
 * Handles taps in the settings member list. The placeholder entry opens the contact picker for a
 * result with request code 104. Any other member is stored as the editing index and opened through
 * openMemberInfo.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FamilyMemberItemClickListener implements AdapterView.OnItemClickListener {
    final FamilySettingActivity activity;

    FamilyMemberItemClickListener(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // userId 为 -1 的项是“添加成员”入口
        if (this.activity.displayMemberList.memberList.get(position).userId == -1L) {
            Intent addIntent = new Intent(this.activity, AddContactsActivity.class);
            this.activity.startActivityForResult(addIntent, 104);
        } else {
            this.activity.editingMemberIndex = position;
            this.activity.openMemberInfo(position);
        }
    }
}
