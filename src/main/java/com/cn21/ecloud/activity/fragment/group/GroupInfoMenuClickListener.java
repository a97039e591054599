/*
 * Menu item handler for the title bar's group info entry. It opens GroupInformationActivity with
 * the group space id as "groupId", then closes the popup.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.GroupInformationActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupInfoMenuClickListener extends DebouncedClickListener {
    final GroupDynamicFragment.TitleBarMenu titleBarMenu;

    GroupInfoMenuClickListener(GroupDynamicFragment.TitleBarMenu titleBarMenu) {
        this.titleBarMenu = titleBarMenu;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent int_group_info = new Intent(titleBarMenu.fragment.getActivity(),GroupInformationActivity.class);
        int_group_info.putExtra("groupId",titleBarMenu.fragment.groupSpace.groupSpaceId);
        titleBarMenu.fragment.startActivity(int_group_info);
        // Dismissing after starting the activity also restores the window alpha through
        // PopupDismissListener.
        titleBarMenu.dismissMenu();
    }
}
