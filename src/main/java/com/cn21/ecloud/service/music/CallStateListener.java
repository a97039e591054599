/*
 * Pauses and resumes the service's music player as the phone's call state changes. Ringing pauses
 * a playing track and sets the service's pausedByCall flag. Going idle resumes a player that is
 * not playing and carries that flag, then clears the flag. Going off-hook pauses playback without
 * setting the flag.
 */
package com.cn21.ecloud.service.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cn21.base.util.common.Logger2;

class CallStateListener extends PhoneStateListener {

    final MusicService musicService;

    CallStateListener(MusicService musicService) {
        this.musicService = musicService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch(state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Logger2.d("call", "挂断");
                // The flag check keeps a track that was already paused before the call from
                // starting at hang-up, because ringing flags only a player that was playing.
                if (musicService.musicPlayer != null && !musicService.musicPlayer.isPlaying() && musicService.pausedByCall) {
                    musicService.musicPlayer.resume();
                    musicService.pausedByCall = false;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger2.d("call", "接听");
                if (musicService.musicPlayer != null && musicService.musicPlayer.isPlaying()) {
                    musicService.musicPlayer.pause();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logger2.d("call", "响铃:来电号码"+incomingNumber);
                if (musicService.musicPlayer != null && musicService.musicPlayer.isPlaying()) {
                    musicService.pausedByCall = true;
                    musicService.musicPlayer.pause();
                }
                break;
            default:
                Logger2.d("call", "状态 " + state);
                break;
        }
    }
}
