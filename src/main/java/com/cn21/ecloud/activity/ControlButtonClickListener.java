/*
 * Maps the DLNA controller screen's button ids to the activity's transport calls: play/pause,
 * next, previous, volume steps and leaving the screen. Any other id is ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class ControlButtonClickListener implements View.OnClickListener {

    final DlnaControllerActivity dlnaActivity;

    ControlButtonClickListener(DlnaControllerActivity activity) {
        dlnaActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_and_pause_btn: // 播放/暂停
                // Play/pause does not toggle locally; it asks the renderer for its transport
                // state, and the reply callback picks pause, start or a fresh URI.
                dlnaActivity.getTransportInfo();
                break;

            case R.id.play_next_btn: // 下一曲
                dlnaActivity.playNext();
                break;

            case R.id.play_back_btn: // 上一曲
                dlnaActivity.playPrevious();
                break;

            case R.id.volume_reduce_btn: // 音量 -
                // Volume moves in steps of 10 from the last known value, e.g. 40 becomes 30, and
                // mCurrentVolume is refreshed from renderer events by the volume subscription.
                dlnaActivity.setVolume(dlnaActivity.mCurrentVolume - 10);
                break;

            case R.id.volume_add_btn: // 音量 +
                dlnaActivity.setVolume(dlnaActivity.mCurrentVolume + 10);
                break;

            case R.id.head_left:
                dlnaActivity.returnResult();
                break;
            default:
                break;
        }
    }
}
