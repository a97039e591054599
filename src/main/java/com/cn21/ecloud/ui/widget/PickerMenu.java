/*
 * Drop-down menu with select and settings entries, anchored under a view and shown in a
 * PopupWindow while the activity window is dimmed. The RightMenuView is built once and reused,
 * while each show wraps it in a new PopupWindow. PopupDismissListener restores full window opacity
 * when the popup closes. The entries forward taps to the RightMenuCallback through
 * SelectClickListener and SettingsClickListener.
 */
package com.cn21.ecloud.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.menu.RightMenuView;

public class PickerMenu {
    BaseActivity activity;
    private PopupWindow popupWindow;
    private RightMenuView rightMenu;

    RightMenuCallback callback;

    public PickerMenu(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Built lazily on the first show, with the select entry added before the settings entry.
     */
    private void initMenu() {
        if (rightMenu == null) {
            rightMenu = new RightMenuView(activity)
                    .addItem(R.drawable.menu_select_normal, "选择", new SelectClickListener(this))
                    .addItem(R.drawable.set_album_normal, "设置", new SettingsClickListener(this));
        }
    }

    /**
     * Dismisses only the most recently created popup.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setCallback(RightMenuCallback callback) {
        this.callback = callback;
    }

    public void show(boolean selectMode, View parentView) {
        if (parentView == null) return;
        initMenu();

        // Slot 0 is changed on every show: addItemAt(0, 0, null, null) in select mode, and
        // removeItem(0) otherwise.
        if (selectMode)
            rightMenu.addItemAt(0, 0, null, null);
        else {
            rightMenu.removeItem(0);
        }

        popupWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the focusable popup close on outside taps and on the back key
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window; PopupDismissListener sets alpha back to 1.
        lp.alpha = AppConfig2.dimAlpha;
        activity.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Example: menu width 300, corner edge 40 and anchor width 100 give x = -300 + 40 + 50 =
        // -210. The point 40 in from the menu's right edge then sits under the anchor's centre. y
        // lifts the menu by right_top_menu_yoff.
        int x = -activity.getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                + activity.getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + parentView.getWidth() / 2;
        int y = -activity.getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
        popupWindow.showAsDropDown(parentView, x, y);
    }

    public interface RightMenuCallback {
        void onSelect();

        void onSettings();
    }
}
