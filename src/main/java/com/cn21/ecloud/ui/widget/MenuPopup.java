package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn21.ecloud.R;

/**
 * The bottom menu of the file chooser: its confirm item (R.id.pic_choose_confirm) goes to the
 * listener given to setup.
 */
public class MenuPopup {
    private final Activity activity;
    private final PopupWindow popup;
    private final View menuView;

    public MenuPopup(Activity activity) {
        this.activity = activity;
        menuView = activity.getLayoutInflater().inflate(R.layout.pic_choose_menu, null);
        popup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(false);
    }

    /**
     * Sets the listener of the menu items; folderMode says whether folders (true) or files are
     * chosen.
     */
    public void setup(View.OnClickListener listener, boolean folderMode) {
        menuView.findViewById(R.id.pic_choose_confirm).setOnClickListener(listener);
        menuView.setTag(folderMode);
    }

    public void show() {
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
