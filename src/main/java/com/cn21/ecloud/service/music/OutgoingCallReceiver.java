/*
 * Pauses playback when an outgoing call is placed and sets the service's pausedByCall flag.
 * CallStateListener then resumes the track once the call state returns to idle.
 */
package com.cn21.ecloud.service.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.base.util.common.Logger2;

class OutgoingCallReceiver extends BroadcastReceiver {

    final MusicService musicService;

    OutgoingCallReceiver(MusicService musicService) {
        this.musicService = musicService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Logger2.d("call", "去电号码"+number);
            // A player that is not playing is left unflagged, so hang-up will not start music that
            // was not playing.
            if (musicService.musicPlayer != null && musicService.musicPlayer.isPlaying()) {
                musicService.pausedByCall = true;
                musicService.musicPlayer.pause();
            }
        }
    }
}
