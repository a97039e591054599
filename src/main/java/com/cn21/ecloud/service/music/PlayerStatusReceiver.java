/*
 * Handles player status broadcasts by asking the notification's UI handler to refresh. While music
 * plays with notifications enabled, it also registers the button receiver on the owner's context
 * if that is not registered yet.
 */
package com.cn21.ecloud.service.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerStatusReceiver extends BroadcastReceiver {
  final MusicNotification owner;
  PlayerStatusReceiver(MusicNotification owner) {
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (owner.controller != null) {
      final String action = intent.getAction();

      // Action names are compared ignoring case, and any other action is ignored.
      if ("com.cn21.broadcase.MUSIC.STATUS.STOP".equalsIgnoreCase(action)
          || "com.cn21.broadcase.updateinfo".equalsIgnoreCase(action)
          || "com.cn21.broadcase.playstart".equalsIgnoreCase(action)
          || "com.cn21.broadcase.MUSIC.STATUS.PAUSE".equalsIgnoreCase(action)
          ) {
        owner.uiHandler.sendEmptyMessage(0);
        if (MusicNotification.notificationEnabled && owner.controller.isPlaying() && !owner.receiverRegistered) {
          owner.registerActionReceiver(owner.mContext);
        }

      }
    }
  }
}
