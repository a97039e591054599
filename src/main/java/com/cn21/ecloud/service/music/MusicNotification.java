/*
 * Builds the ongoing playback notification and wires its buttons back to MusicService. Each button
 * sends a broadcast with one of the four ACTION_NOTIFICATION_* actions, which
 * NotificationActionReceiver handles once it is registered on a Context. Player status broadcasts
 * arrive at PlayerStatusReceiver through LocalBroadcastManager; it asks uiHandler to refresh and
 * registers the button receiver lazily. Both receivers share receiverRegistered, which keeps the
 * button receiver registered at most once.
 */
package com.cn21.ecloud.service.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MusicPlayActivity2;
import com.cn21.ecloud.utils.CommonUtils;

public class MusicNotification {
  final static String ACTION_NOTIFICATION_PREFIX = "MusicNotifycation.";

  public final static String ACTION_NOTIFICATION_PLAY_OR_PAUSE = ACTION_NOTIFICATION_PREFIX + "ACTION_NOTIFICATION_PLAY_OR_PAUSE";
  public final static String ACTION_NOTIFICATION_PRE = ACTION_NOTIFICATION_PREFIX + "ACTION_NOTIFICATION_PRE";
  public final static String ACTION_NOTIFICATION_NEXT = ACTION_NOTIFICATION_PREFIX + "ACTION_NOTIFICATION_NEXT";
  public final static String ACTION_NOTIFICATION_REMOVE = ACTION_NOTIFICATION_PREFIX + "ACTION_NOTIFICATION_REMOVE";

  Context mContext;

  Handler uiHandler;

  private BroadcastReceiver statusReceiver = new PlayerStatusReceiver(this);
  private BroadcastReceiver actionReceiver = new NotificationActionReceiver(this);
  
  /**
   * Static, so all instances share it. PlayerStatusReceiver registers the button receiver only
   * while this is true, and unregisterStatusReceiver only tears it down then.
   */
  public static boolean notificationEnabled = false;

  MusicService controller;
  
  /**
   * Set and cleared only by registerActionReceiver and unregisterActionReceiver.
   * PlayerStatusReceiver reads it so it does not register a second time.
   */
  boolean receiverRegistered = false;
  public MusicNotification(Context context,Handler hander,MusicService cotroller){
    this.mContext=context;
    this.uiHandler=hander;
    this.controller=cotroller;
  }

  final void registerActionReceiver(Context context) {
    // Repeated calls while registered do nothing, so a single unregisterActionReceiver call is
    // enough to remove the receiver.
    if (!receiverRegistered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(ACTION_NOTIFICATION_PLAY_OR_PAUSE);
      filter.addAction(ACTION_NOTIFICATION_PRE);
      filter.addAction(ACTION_NOTIFICATION_NEXT);
      filter.addAction(ACTION_NOTIFICATION_REMOVE);

      // Registered on the Context rather than on LocalBroadcastManager, because the button
      // PendingIntents are sent as system broadcasts through PendingIntent.getBroadcast.
      context.registerReceiver(actionReceiver, filter);

      receiverRegistered = true;
    }
  }


  /**
   * Reads the current title and playing state from the controller. The view is only correct at the
   * moment it is built, so it must be rebuilt through createNotification after each state change.
   */
  private RemoteViews buildRemoteViews(Context context) {
    String musicName = controller.getPlayingName();
    boolean playing = controller.isPlaying();

    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.music_notification);
    remoteViews.setTextViewText(R.id.music_playing_name, musicName);
    remoteViews.setImageViewResource(R.id.music_play_btn, playing ? R.drawable.music_pause_selector : R.drawable.music_play_selector);

    Intent preIntent = new Intent(ACTION_NOTIFICATION_PLAY_OR_PAUSE);
    // All four PendingIntents use request code 0, but their actions differ, so each keeps its own
    // target. FLAG_UPDATE_CURRENT reuses any matching PendingIntent that already exists.
    remoteViews.setOnClickPendingIntent(R.id.music_play_btn, PendingIntent.getBroadcast(context, 0, preIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    Intent pauseIntent = new Intent(ACTION_NOTIFICATION_PRE);
    remoteViews.setOnClickPendingIntent(R.id.music_front_btn, PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    Intent nextIntent = new Intent(ACTION_NOTIFICATION_NEXT);
    remoteViews.setOnClickPendingIntent(R.id.music_next_btn, PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    Intent removeIntent = new Intent(ACTION_NOTIFICATION_REMOVE);
    remoteViews.setOnClickPendingIntent(R.id.music_delete_rlyt, PendingIntent.getBroadcast(context, 0, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    return remoteViews;
  }

  public void registerStatusReceiver(Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.cn21.broadcase.updateinfo");
    filter.addAction("com.cn21.broadcase.playstart");
    filter.addAction("com.cn21.broadcase.MUSIC.STATUS.PAUSE");
    filter.addAction("com.cn21.broadcase.MUSIC.STATUS.STOP");

    LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, filter);
  }

  public void unregisterStatusReceiver(Context context) {
    // The button receiver is removed through mContext, the context PlayerStatusReceiver registered
    // it on, not through the context passed in here.
    if (notificationEnabled && receiverRegistered) {
      unregisterActionReceiver(mContext);
    }
    // Any exception from the local unregister is logged and ignored, so teardown carries on.
    try {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
    } catch (Exception e) {
      CommonUtils.logException(e);
    }
  }


  public void unregisterActionReceiver(Context context) {
    // Guarded by the flag, so a second call, or a call made before registration, never reaches
    // Context.unregisterReceiver.
    if (receiverRegistered) {
      context.unregisterReceiver(actionReceiver);

      receiverRegistered = false;
    }
  }

  public Notification createNotification(Context context) {
    //点击
    Intent notificationIntent = new Intent(context, MusicPlayActivity2.class);
    // Tapping the body of the notification opens MusicPlayActivity2; the button areas send their
    // own broadcasts instead.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Setup notification
    Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
        .setContentIntent(contentIntent)
        .setSmallIcon(R.drawable.icon_notification)
        .setContent(buildRemoteViews(context)).setOngoing(true);

    Notification notification = null;
    // SDK levels above JELLY_BEAN use build(); older ones fall back to getNotification().
    // setOngoing keeps the user from swiping the notification away.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      notification = builder.build();
    } else {
      notification = builder.getNotification();
    }
    return notification;
  }
}
