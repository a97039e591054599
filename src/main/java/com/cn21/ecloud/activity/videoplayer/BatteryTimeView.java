/*
 * Shows the battery level and the current clock time in the video player's overlay. A
 * BatteryReceiver2 registered for battery-change broadcasts stores the percentage and charging
 * flag in this object's fields. A single-thread scheduler, started in the constructor, fires
 * BatteryUpdateTask every two seconds, and that task hops to the UI thread to call
 * refreshBatteryAndTime. The caller registers the receiver separately, and
 * unregisterBatteryReceiver stops both the scheduler and the receiver.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BatteryTimeView {
    /**
     * Written by BatteryReceiver2 and read only by refreshBatteryAndTime; until the first
     * broadcast arrives the bar shows 0 with the normal background.
     */
    int batteryPercent = 0;
    boolean mIsCharging = false;
    
    BaseActivity activity;

    private View mContentView;

    private ViewGroup batteryLayout;

    private ProgressBar batteryProgress;

    private TextView timeText;

    public BatteryTimeView(BaseActivity activity, View parentView) {
        this.activity = activity;
        mContentView = parentView.findViewById(R.id.video_battery_layout);
        batteryLayout = (ViewGroup) parentView.findViewById(R.id.video_battery_lyt);
        batteryProgress = (ProgressBar) parentView.findViewById(R.id.video_battery_progress);
        timeText = (TextView) parentView.findViewById(R.id.video_system_time_tv);
        batteryProgress.setProgress(0);
        timeText.setText("");
        // The timer starts here, before registerBatteryReceiver is called, so early refreshes draw
        // the default 0 percent.
        loopTimer();
    }

    private BroadcastReceiver batteryReceiver = new BatteryReceiver2(this);

    public void registerBatteryReceiver() {
        // 获取电池信息
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregisterBatteryReceiver() {
        // The scheduler is created only in the constructor, so a later registerBatteryReceiver
        // brings back broadcasts but not the periodic redraw.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        activity.unregisterReceiver(batteryReceiver);
    }

    private ScheduledExecutorService scheduler;
    /**
     * 使用定时器定时刷新系统时间和电池状态
     */
    void loopTimer() {
        scheduler = ThreadPools.newScheduledThreadPool(1, "video_update_system_battery_and_time");
        BatteryUpdateTask task = new BatteryUpdateTask(this);
        // First refresh after 200 ms, then every 2000 ms measured start to start.
        scheduler.scheduleAtFixedRate(task, 200L, 2000L, TimeUnit.MILLISECONDS);
    }

    final void refreshBatteryAndTime() {
        // While charging, the progress bar is hidden and only the charging background shows the
        // state.
        if (mIsCharging) {
            batteryLayout.setBackgroundResource(R.drawable.video_battery_bg_charging);
            batteryProgress.setVisibility(View.GONE);
        } else {
            batteryLayout.setBackgroundResource(R.drawable.video_battery_bg_normal);
            batteryProgress.setVisibility(View.VISIBLE);
            batteryProgress.setMax(100);
            batteryProgress.setProgress(batteryPercent);
        }
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        timeText.setText(time);
    }

    public void setContentVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }
}
