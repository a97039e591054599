/*
 * Shows the battery level, charging state and clock in the player overlay. A broadcast receiver
 * stores the latest battery percent and charging flag in two fields. A single-thread scheduled
 * executor, started in the constructor, posts a refresh to the UI thread every 2 seconds that
 * copies those fields and the current HH:mm time into the views. registerBatteryReceiver must be
 * called for battery data to arrive, and unRegisterBatteryReceiver stops both the timer and the
 * receiver.
 */
package com.cn21.ijkplayer.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.ijkplayer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerBatteryView {
    private static final String TAG = "VideoPlayerBatteryView";
    private static final int MAX_BATTERY_VALUE = 100;
    private Activity mBaseActivity;
    private View mContentView;// 电池时间布局

    //电量时间
    private ScheduledExecutorService mTimer;
    private ViewGroup mBatteryLayout;
    private ProgressBar mBatteryProgress;
    private TextView mVideoSystemTime; //系统时间

    /**
     * Written by the receiver and read by each refresh; stays 0 until the first broadcast arrives.
     */
    private int mCurrentBatteryValue = 0;
    private boolean mIsCharging = false;

    public VideoPlayerBatteryView(Activity activity, View playerView) {
        mBaseActivity = activity;
        mContentView = playerView.findViewById(R.id.video_battery_layout);

        mBatteryLayout = (ViewGroup) playerView.findViewById(R.id.video_battery_lyt);
        mBatteryProgress = (ProgressBar) playerView.findViewById(R.id.video_battery_progress);

        mVideoSystemTime = (TextView) playerView.findViewById(R.id.video_system_time_tv);

        mBatteryProgress.setProgress(0);
        mVideoSystemTime.setText("");

        // The timer thread never touches views itself: runOnUiThread hands each tick to the UI
        // thread, where the receiver's field writes also run, so both sides use the same thread.
        mTimer = ExecutorBuilder.newScheduledThreadPool(1, "video_update_system_battery_and_time");
        // TimerTask serves only as a Runnable here; the first tick comes after 200 ms, then one
        // every 2000 ms.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBatteryAndTime();
                    }
                });
            }
        }, 200, 2000, TimeUnit.MILLISECONDS);

    }
    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        // Converts level and scale to a percent: 45 of 100 gives 45 and 1 of 2 gives 50. A missing
        // extra (scale -1) or a level above the scale gives 0.
        private int getBatteryPercent(int level, int scale) {
            if (level > scale || scale <= 0) {
                return 0;
            }
            return level * 100 / scale;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            mCurrentBatteryValue = getBatteryPercent(current, total);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so it also shows the charging background without
            // the level bar.
            mIsCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }

    };

    private void updateBatteryAndTime() {
        // While charging, the level bar is hidden and its progress is not updated.
        if (mIsCharging) {
            mBatteryLayout.setBackgroundResource(R.drawable.video_battery_bg_charging);
            mBatteryProgress.setVisibility(View.GONE);
        } else {
            mBatteryLayout.setBackgroundResource(R.drawable.video_battery_bg_normal);
            mBatteryProgress.setVisibility(View.VISIBLE);
            mBatteryProgress.setMax(MAX_BATTERY_VALUE);
            mBatteryProgress.setProgress(mCurrentBatteryValue);
        }

        // A new formatter is made on each tick, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String dateString = format.format(new Date());

        mVideoSystemTime.setText(dateString);
    }

    public void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering rather than waiting for the next change.
        mBaseActivity.registerReceiver(mBatteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    public void setVisible(int visibility) {
        mContentView.setVisibility(visibility);
    }

    public void unRegisterBatteryReceiver() {

        if (null != mTimer) {
            // The timer is not recreated once shut down, so registering again later restores
            // battery data but not the periodic view refresh.
            mTimer.shutdown();
            mTimer = null;
        }
        // Unregistering a receiver that was never registered throws, so this must follow
        // registerBatteryReceiver.
        mBaseActivity.unregisterReceiver(mBatteryReceiver);

    }

}
