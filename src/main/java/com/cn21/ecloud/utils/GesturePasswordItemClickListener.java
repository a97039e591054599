/*
 * Handles a choice in the gesture password dialog list. Item 0 records a tracking event, opens
 * SetGesturePasswordActivity with reset extras and turns the guard tip off. Item 1 turns the tip
 * on, and item 2 turns it off. The dialog is dismissed after every click.
 */
package com.cn21.ecloud.utils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.activity.SetGesturePasswordActivity;
import com.cn21.ecloud.ui.widget.CustomDialog;

import java.util.List;

final class GesturePasswordItemClickListener implements AdapterView.OnItemClickListener {
    final List gestureItems;
    final BaseActivity activity;
    final CustomDialog dialog;

    GesturePasswordItemClickListener(List items, BaseActivity act, CustomDialog d) {
        this.gestureItems = items;
        this.activity = act;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list, and positions 3 or higher inside it, change no preference
        // but still dismiss the dialog.
        if (position >= 0 && position < gestureItems.size()) {
            if (position == 0) {
                CommonUtils.trackEvent("setting_gesture_password", null);
                Intent it = new Intent(activity, SetGesturePasswordActivity.class);
                it.putExtra("which", "first");
                it.putExtra("isResetPwd", true);
                activity.startActivity(it);
                AppPreferences.setShowGestureGuardTip(activity, false);
            } else if (position == 1) {
                AppPreferences.setShowGestureGuardTip(activity, true);
            } else if (position == 2) {
                AppPreferences.setShowGestureGuardTip(activity, false);
            }
        }
        dialog.dismiss();
    }
}
