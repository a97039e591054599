/*
 * Runs when the title bar popup closes, by an outside tap or by dismissMenu. It sets the activity
 * window alpha back to 1, undoing the dimming applied in showMenu.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GroupDynamicFragment.TitleBarMenu titleBarMenu;

    PopupDismissListener(GroupDynamicFragment.TitleBarMenu titleBarMenu) {
        this.titleBarMenu = titleBarMenu;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = titleBarMenu.fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        titleBarMenu.fragment.getActivity().getWindow().setAttributes(lp);
    }
}
