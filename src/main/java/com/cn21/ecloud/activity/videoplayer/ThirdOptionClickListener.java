/*
 * Play-mode option three: passes type 3 to the activity's switchPlayType; options one and two pass
 * 1 and 2.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener {
    final VideoPlayer2Activity activity;

    ThirdOptionClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPlayType(3);
    }
}
