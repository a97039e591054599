/*
 * Restores full window opacity when the header popup closes, undoing the dimming that
 * showRightMenu applied with the configured popup alpha.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 窗口消失的监听器
 *
 * @see PopupWindow.OnDismissListener
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {
    final GroupContainerFragment groupFragment;

    MenuDismissListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onDismiss() {
        // The attributes are written back with setAttributes, because changing the returned object
        // alone does not update the window.
        WindowManager.LayoutParams params = groupFragment.getActivity().getWindow().getAttributes();
        // 设置窗口背景色透明度
        params.alpha = 1f;
        groupFragment.getActivity().getWindow().setAttributes(params);
    }
}
