/*
 * Dispatches clicks from the player's control buttons to VideoPlayer2Activity by view id; ids not
 * listed are ignored.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.app.Activity;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ControlClickListener extends DebouncedClickListener {
    final VideoPlayer2Activity activity;

    ControlClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.video_playorpause:
            case R.id.video_btn_replay:
                // While the screen is locked, play/pause and replay do nothing; the other buttons,
                // including the lock toggle itself, still respond.
                if (!activity.locked) {
                    activity.togglePlayPause();
                }
                break;
            case R.id.videoPlayModeLl:
                activity.showPlayModeChoice();
                break;
            case R.id.video_screen_mode:
                activity.toggleOrientation();
                break;
            case R.id.iv_locked_Video:
                activity.toggleLock();
                break;
            case R.id.tv_video_close:
                // RESULT_OK is set before going back so the calling screen receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.onBackPressed();
                break;
            case R.id.video_reload:
                // Reload hides the failure panel, prepares a new player, then calls onResume
                // directly to rerun the activity's resume logic.
                activity.mVideoPlaybackFailedLl.setVisibility(View.GONE);
                activity.preparePlayer();
                activity.onResume();
                break;
            case R.id.net_error_tip_tv:

                CommonUtils.openNetworkErrorPage(activity);

                break;
            case R.id.iv_video_dlna:
                // The menu is placed at the top bar's on-screen y coordinate, which is index 1 of
                // the x,y pair that getLocationOnScreen fills.
                int[] location = new int[2];
                activity.mTopControlRl.getLocationOnScreen(location);
                activity.extraController.showMenu(location[1]);
                break;
            default:
                break;
        }
    }
}
