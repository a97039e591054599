/*
 * Consumes an editor action only when its key event has code 66. Returning true skips the
 * TextView's default handling; a null event or any other key returns false.
 */
package com.cn21.ecloud.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class GroupInfoEditEditorActionListener implements TextView.OnEditorActionListener {
    final GroupInformationEditActivity activity;

    GroupInfoEditEditorActionListener(GroupInformationEditActivity groupInformationEditActivity) {
        this.activity = groupInformationEditActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return keyEvent != null && keyEvent.getKeyCode() == 66;
    }
}
