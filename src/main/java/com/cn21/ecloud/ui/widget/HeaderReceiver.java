/*
 * Broadcast receiver through which TitleBar reacts to avatar-update results, the new-message flag
 * and music playback changes. Actions are matched ignoring case, and the boolean "result" extra
 * defaults to false when absent.
 */
package com.cn21.ecloud.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeaderReceiver extends BroadcastReceiver {
    final TitleBar this$0;

    HeaderReceiver(TitleBar this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean result = intent.getBooleanExtra("result", false);
        if ("ecloud.ACTION_UPDATE_AVATAR_RESULT".equalsIgnoreCase(action)) {
            // An avatar update refreshes the image only on success. The new-message flag is passed
            // straight through, so a missing extra hides the badge.
            if (result) this$0.refreshAvatar();
        } else if ("com.cn21.ecloud.ACTION_ACTION_NEW_MSG".equalsIgnoreCase(action)) {
            this$0.setNewMsgVisible(result);
        } else if ("com.cn21.broadcase.MUSIC.STATUS.STOP".equalsIgnoreCase(action) || "com.cn21.broadcase.updateinfo".equalsIgnoreCase(action) || "com.cn21.broadcase.playstart".equalsIgnoreCase(action) || "com.cn21.broadcase.MUSIC.STATUS.PAUSE".equalsIgnoreCase(action)) {
            this$0.refreshMusicIcon();
        }
    }
}
