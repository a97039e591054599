/*
 * Consumes an editor action only when it arrives with a key event whose code is 66. Returning true
 * skips the TextView's default handling; a null event or any other key returns false.
 */
package com.cn21.ecloud.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class GroupAuthEditorActionListener implements TextView.OnEditorActionListener {
    final GroupAuthenticationActivity activity;

    GroupAuthEditorActionListener(GroupAuthenticationActivity groupAuthenticationActivity) {
        this.activity = groupAuthenticationActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return keyEvent != null && keyEvent.getKeyCode() == 66;
    }
}
