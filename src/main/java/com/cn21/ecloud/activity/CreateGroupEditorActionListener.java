/*
 * Consumes editor actions that come from an Enter key event by returning true. Actions with no key
 * event, or from other keys, return false and get the default handling.
 */
package com.cn21.ecloud.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class CreateGroupEditorActionListener implements TextView.OnEditorActionListener {
    final CreateGroupActivityV2 activity;

    CreateGroupEditorActionListener(CreateGroupActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return false;
    }
}
