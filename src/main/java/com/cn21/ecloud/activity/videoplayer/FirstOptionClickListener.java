/*
 * Play-mode option one: passes type 1 to the activity's switchPlayType; options two and three pass
 * 2 and 3.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {
    final VideoPlayer2Activity activity;

    FirstOptionClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPlayType(1);
    }
}
