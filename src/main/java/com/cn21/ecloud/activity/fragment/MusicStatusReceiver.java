/*
 * Refreshes the page's music icon when one of four music playback broadcasts arrives. It holds the
 * fragment it updates and does nothing for any other action.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicStatusReceiver extends BroadcastReceiver {
    final MyPageFragment fragment;

    MusicStatusReceiver(MyPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取Action
        String action = intent.getAction();
        intent.getBooleanExtra("result", false);
        // The match ignores case, and a null action matches none of the four strings, so nothing
        // is updated.
        if ("com.cn21.broadcase.MUSIC.STATUS.STOP".equalsIgnoreCase(action)
                || "com.cn21.broadcase.updateinfo".equalsIgnoreCase(action)
                || "com.cn21.broadcase.playstart".equalsIgnoreCase(action)
                || "com.cn21.broadcase.MUSIC.STATUS.PAUSE".equalsIgnoreCase(action)) {
            fragment.updateMusicIcon();
        }
    }
}
