/*
 * Makes a tap anywhere on the warning dialog's option row toggle its checkbox, so the user need
 * not hit the small box itself.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final VideoNetworkDialog owner;
    final CheckBox checkBox;

    CheckBoxToggleListener(VideoNetworkDialog owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
