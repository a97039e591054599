/*
 * Turns MusicPlayer callbacks into MusicPlayer2 state changes and local broadcasts. An error sets
 * hasError, so the next stop leaves the player alone and resume restarts the track.
 */
package com.cn21.ecloud.service.music;

import android.content.Intent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;

class PlayerEventHandler implements MusicPlayer.PlayerListener {

    final MusicPlayer2 owner;

    PlayerEventHandler(MusicPlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared2(MusicPlayer player) {
        owner.broadcastPrepared();
    }

    @Override
    public void onError3(MusicPlayer player, int what, int extra) {
        Logger2.d(getClass().getSimpleName(), "current error:what:" + what + "/extra:" + extra);
        owner.hasError = true;
        owner.broadcastPlayError();
    }

    @Override
    public void onCompletion2(MusicPlayer player) {
        // singleLoopPlayed is true only during this call, so the playNext below keeps the current
        // index in single-loop mode. It is cleared again afterwards so that a manual skip
        // advances.
        owner.singleLoopPlayed = true;
        owner.broadcastPlayCompleted();
        // When this setting is on, playback pauses and a dialog activity opens instead of moving
        // to the next track. The flag value 4 is passed to it as is. Starting an activity from the
        // application context needs FLAG_ACTIVITY_NEW_TASK.
        if (AppConfig2.netChangeAlert) {
            owner.pause();
            Intent dialogIntent = new Intent(ApplicationEx.app, NetChangeDialogActivity.class);
            dialogIntent.putExtra("NetChangeOpFlag", 4);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationEx.app.startActivity(dialogIntent);
        } else {
            owner.playNext();
        }
        owner.singleLoopPlayed = false;
    }

    @Override
    public void onStart(MusicPlayer player) {
        owner.broadcastPlayStart();
    }

    @Override
    public void onStop(MusicPlayer player) {
        owner.broadcastStop();
    }

    @Override
    public void onPause(MusicPlayer player) {
        owner.broadcastPause();
    }

    @Override
    public void onPreparing() {
        owner.broadcastPreparedBefore();
    }
}
