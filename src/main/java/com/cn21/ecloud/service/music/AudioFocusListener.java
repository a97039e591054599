/*
 * Pauses the given MusicPlayer when audio focus is lost, either for good or for a while. Regaining
 * focus is only logged and does not resume playback.
 */
package com.cn21.ecloud.service.music;

import android.media.AudioManager;

import cn.com.chinatelecom.account.lib.utils.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  final MusicPlayer player;
  AudioFocusListener(MusicPlayer player) {
    this.player = player;
  }
  @Override
  public void onAudioFocusChange(int focusChange) {
    // Pause playback
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      Logger.i("MusicOperation", "audio focus loss");
      // Checked first, so a focus loss while already paused does not send the player's listener
      // another onPause.
      if (player.isPlaying()) {
        player.pause();
      }
    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      Logger.i("MusicOperation", "audio focus gain");
    } 
  }
}
