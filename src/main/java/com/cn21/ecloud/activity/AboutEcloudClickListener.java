/*
 * Routes clicks on the about screen to their actions. Two rows open FunctionIntroductionActivity
 * or AnnouncementDocActivity, the log row calls the activity's uploadLog, and the header's left
 * area closes the screen; any other view id is ignored.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class AboutEcloudClickListener implements View.OnClickListener {
    final AboutEcloudActivity activity;

    AboutEcloudClickListener(AboutEcloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduction_rlyt:
                activity.startActivity(new Intent(activity, FunctionIntroductionActivity.class));
                break;
            case R.id.protocol_rlyt:
                activity.startActivity(new Intent(activity, AnnouncementDocActivity.class));
                break;
            // The protocol row and this row open the same activity, and only this row adds the
            // AnnouncementFromFamily extra set to 1, which is the only thing that tells the two
            // requests apart.
            case R.id.announcement_rlyt:
                Intent intent = new Intent(activity, AnnouncementDocActivity.class);
                intent.putExtra("AnnouncementFromFamily", 1);
                activity.startActivity(intent);
                break;
            case R.id.uploadlog_layout:
                activity.uploadLog();
                break;
            case R.id.head_left_rlyt:
                activity.finish();
                break;
        }
    }
}
