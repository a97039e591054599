/*
 * Click handler for the title bar's right button; it opens the popup menu of the given
 * TitleBarMenu through onNoMultiClick.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MenuClickListener extends DebouncedClickListener {
    final GroupDynamicFragment.TitleBarMenu titleBarMenu;

    MenuClickListener(GroupDynamicFragment.TitleBarMenu titleBarMenu) {
        this.titleBarMenu = titleBarMenu;
    }

    @Override
    public void onNoMultiClick(View v) {
       titleBarMenu.showMenu();
    }
}
