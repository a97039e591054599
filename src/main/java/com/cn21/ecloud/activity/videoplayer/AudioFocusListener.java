/*
 * Pauses the video player when audio focus is lost for good; gaining focus and every other change
 * are only logged.
 */
package com.cn21.ecloud.activity.videoplayer;

import com.cn21.base.util.common.Logger2;

class AudioFocusListener implements android.media.AudioManager.OnAudioFocusChangeListener
{
	final VideoPlayer2Activity activity;
	AudioFocusListener(VideoPlayer2Activity videoPlayerActivity)
	{
		this.activity = videoPlayerActivity;
	}
	
	public void onAudioFocusChange(int focusChange) {
		Logger2.i("VideoPlayer2Activity", "focusChange------>>" + focusChange);
		// -1 is AudioManager.AUDIOFOCUS_LOSS and 1 is AUDIOFOCUS_GAIN, so a transient loss matches
		// neither branch and playback continues.
		if (focusChange == -1) {
			Logger2.i("VideoPlayer2Activity", "audio focus loss");
			if (this.activity.isPlaying())
				this.activity.pausePlayer();
		} else if (focusChange == 1) {
			Logger2.i("VideoPlayer2Activity", "audio focus gain");
		}
	}

}
