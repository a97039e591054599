package com.cn21.yj.device.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows an ActionMenu as a drop-down below a view (e.g. the header's plus button). A tap outside
 * closes it; an item only calls its listener.
 */
public class ActionMenuPopup {

    private final ActionMenu menu;
    private PopupWindow popup;

    public ActionMenuPopup(ActionMenu menu) {
        this.menu = menu;
    }

    public void show(Activity activity, View anchor) {
        if (popup == null) {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            for (ActionMenu.Item item : menu.getItems()) {
                TextView row = new TextView(activity);
                row.setText(item.text);
                row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                row.setCompoundDrawablePadding(pad / 2);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad * 2, pad);
                row.setOnClickListener(item.listener);
                list.addView(row);
            }
            popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
        }
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
