/*
 * Play-mode option two: passes type 2 to the activity's switchPlayType; options one and three pass
 * 1 and 3.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {
    
    final VideoPlayer2Activity activity;

    SecondOptionClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPlayType(2);
    }
}
