/*
 * Turns notification button broadcasts into MusicService calls on the owning notification's
 * controller. Nothing happens when the controller is null or the action is unknown.
 */
package com.cn21.ecloud.service.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationActionReceiver extends BroadcastReceiver {
  
  final MusicNotification owner;
  NotificationActionReceiver(MusicNotification owner) {
      this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (owner.controller != null) {
      final String action = intent.getAction();
      if (MusicNotification.ACTION_NOTIFICATION_PLAY_OR_PAUSE.equals(action)) {
        owner.controller.togglePlayPause();
      } else if (MusicNotification.ACTION_NOTIFICATION_PRE.equals(action)) {
        owner.controller.playPrevious();
      } else if (MusicNotification.ACTION_NOTIFICATION_NEXT.equals(action)) {
        owner.controller.playNext();
      } else if (MusicNotification.ACTION_NOTIFICATION_REMOVE.equals(action)) {
        // Remove pauses only if playing, because togglePlayPause would otherwise start playback.
        // It then sends message 1 to the UI handler.
        if (owner.controller.isPlaying()) {
          owner.controller.togglePlayPause();
        }
        owner.uiHandler.sendEmptyMessage(1);
      }
    }
  }
}
