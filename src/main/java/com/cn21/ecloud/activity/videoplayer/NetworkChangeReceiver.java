/*
 * Reacts to connectivity changes while streaming. On a switch to mobile data it pauses the player
 * and shows the data-cost warning, but only in landscape, only when no warning is already up, and
 * only if the user did not tick the checkbox earlier today. On a switch to Wi-Fi it closes an open
 * warning and resumes a paused player. Local files are ignored.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.base.util.common.Logger2;

/**
 * 系统网络状态切换监控广播接收器
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    
    final VideoPlayer2Activity activity;

    NetworkChangeReceiver(VideoPlayer2Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Local files need no network, so connectivity changes never pause them.
        if (activity.videoBean.isLoaclFile) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger2.i("VideoPlayer2Activity", "网络发生变化！");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            // Losing the network entirely is only logged, and the player is left as it is.
            if (activeInfo == null || !activeInfo.isAvailable()) {
                Logger2.i("VideoPlayer2Activity", "没有网络！");
                return;
            }
            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger2.i("VideoPlayer2Activity", "网络类型" + activeInfo.getTypeName());
                // The dialog wrapper is created lazily and kept on the activity, so the Wi-Fi
                // branch below can find it.
                if (activity.popupDialog == null) {
                    activity.popupDialog = new VideoNetworkDialog(activity);
                }
                if (activity.popupDialog.shouldShowWarning()
                        && activity.isLandscape()) {
                    activity.mediaPlayer.pause();
                    activity.popupDialog.showNetworkWarning(new ResumePlayClickListener(this));
                }
                
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger2.i("VideoPlayer2Activity", "网络类型" + activeInfo.getTypeName());
                // 继续播放
                if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
                    activity.popupDialog.dismissDialog();
                    // 恢复播放
                    if (!activity.isPlaying()) {
                        activity.resumePlayer();
                    }
                }
            }
        }
    }
}
