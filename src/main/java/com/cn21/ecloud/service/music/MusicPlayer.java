/*
 * Wraps a single Android MediaPlayer that streams one URL at a time and reports its life cycle
 * through PlayerListener. The caller sets a URL with setDataSource and calls play(), which
 * prepares asynchronously. onPrepared then requests audio focus, starts playback and notifies the
 * listener. Errors other than the progressive-playback error release and rebuild the MediaPlayer,
 * and stop() gives up audio focus. The MediaPlayer is created lazily, so the accessors treat a
 * null player as idle.
 */
package com.cn21.ecloud.service.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

@SuppressLint("NewApi")
public class MusicPlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    /**
     * onPreparing is sent by play() before preparation begins. onStart fires only when playback
     * has actually begun, and onStop comes from stop() even if nothing was playing.
     */
    public interface PlayerListener {
        void onPreparing();

        void onPrepared2(MusicPlayer player);

        void onCompletion2(MusicPlayer player);

        void onStart(MusicPlayer player);

        void onStop(MusicPlayer player);
        void onPause(MusicPlayer player);

        void onError3(MusicPlayer player, int what, int extra);
    }

    private PlayerListener listener = null;

    private String mUrl;

    private MediaPlayer mMediaPlayer;

    private int bufferPercent = 0;
    
    /**
     * Created only above ECLAIR_MR1. On older levels it stays null and the focus methods do
     * nothing.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    
    /**
     * Fetched lazily in requestAudioFocus and set back to null in abandonAudioFocus, so a non-null
     * value means focus was requested and not yet abandoned.
     */
    private AudioManager audioManager;

    public MusicPlayer() {
      // 此版本进行Audio管理和通知
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        mAudioFocusChangeListener = new AudioFocusListener(this);
        
      }
    }

    @SuppressWarnings("deprecation")
    private void requestAudioFocus() {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        if (audioManager == null) {
          audioManager = (AudioManager) (ApplicationEx.app.getSystemService(Context.AUDIO_SERVICE));
        }

        if (audioManager != null) {
          Logger.i("MusicOperation", "Request audio focus");
          int status = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
          // A refused request is only logged; startPlayback starts the MediaPlayer anyway.
          if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("MusicOperation" , "request audio focus fail. " + status);
          }
        }
      }
    }
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void abandonAudioFocus() {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        if (audioManager != null) {
          Logger.i("MusicOperation", "Abandon audio focus");
          audioManager.abandonAudioFocus(mAudioFocusChangeListener);
          // Cleared so a second stop() does not abandon focus again and the next request fetches
          // the service afresh.
          audioManager = null;
        }
      }
    }

    /**
     * Every new MediaPlayer, including the one rebuilt after an error, gets this object as its
     * listener for all four events.
     */
    private void createPlayer() {
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setOnPreparedListener(this);
      mMediaPlayer.setOnCompletionListener(this);
      mMediaPlayer.setOnErrorListener(this);
      mMediaPlayer.setOnBufferingUpdateListener(this);

    }

    /**
     * onPrepared and togglePlayPause both start playback through here, so every start goes through
     * a focus request.
     */
    private void startPlayback() {
      requestAudioFocus();
      mMediaPlayer.start();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
      if (mMediaPlayer != null) {
        return mMediaPlayer.getCurrentPosition();
      }
      return 0;
    }

    public int getDuration() {
      if (mMediaPlayer != null) {
        return mMediaPlayer.getDuration();
      }
      return 0;
    }


    public boolean isPlaying() {
      // MediaPlayer.isPlaying can throw IllegalStateException in some states, so any exception
      // here counts as not playing.
      try {
        if (mMediaPlayer != null) {
          return mMediaPlayer.isPlaying();
        }
      } catch (Exception e) {
      }
      return false;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {

      // 99% 视为缓冲完成
      bufferPercent = (percent == 99) ? 100 : percent;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.i(getClass().getSimpleName(), "onCompletion");
        // Reset first, so the player is back in the idle state before the listener reacts, for
        // example by loading the next track.
        player.reset();
        if (listener != null) {
            listener.onCompletion2(MusicPlayer.this);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Logger.w(getClass().getSimpleName(),"OnError: what=" + what + " extra=" + extra);

        // For MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK the current player is kept. For any
        // other code it is released and replaced, so the next play() starts with a fresh player.
        if (MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK != what) {
          mMediaPlayer.reset();
          mMediaPlayer.release();
          mMediaPlayer = null;
          createPlayer();
        }

        if (listener != null) {
            listener.onError3(MusicPlayer.this, what, extra);
        }

        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.i(getClass().getSimpleName(), "onPrepared");
      startPlayback();
        if (listener != null) {
            listener.onPrepared2(MusicPlayer.this);
        }
        // onStart is sent only when start() really left the player playing.
        if (listener != null && mMediaPlayer.isPlaying()) {
            listener.onStart(MusicPlayer.this);
        }
    }

    public void pause() {
      if (mMediaPlayer != null) {
        mMediaPlayer.pause();
        if (listener != null) {
          listener.onPause(this);
        }
      }
    }

    /**
     * Synchronized, so two concurrent calls cannot interleave reset and setDataSource on the same
     * player.
     */
    public synchronized void play() {
        try {
            bufferPercent = 0;
            if (mMediaPlayer != null) {
                try {
                    // reset() returns an existing player to idle so setDataSource can be called
                    // again. An IllegalStateException here is logged, and preparation still goes
                    // ahead.
                    mMediaPlayer.reset();
                } catch (IllegalStateException e) {
                    CommonUtils.logException(e);
                }
            } else {
              createPlayer();
            }
            if (listener != null) {
                listener.onPreparing();
            }
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts later in onPrepared. An exception from setDataSource or prepareAsync
            // is only logged and produces no onError3 call.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    public void seekTo(int pos) {
      if (mMediaPlayer != null) {
        mMediaPlayer.seekTo(pos);
      }
    }

    public void setDataSource(String url) {
        this.mUrl = url;
    }

    public void stop() {
        abandonAudioFocus();
        if (mMediaPlayer != null) {
            // stop() and reset() run only while playing, so a paused player is left as it is; the
            // listener still gets onStop.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } 

            if (listener != null) {
              listener.onStop(this);
            }
        }
    }

    /**
     * Returns true when a player exists and was toggled, and false when no player has been created
     * yet.
     */
    public boolean togglePlayPause() {
        boolean result = false;
        if (mMediaPlayer != null) {
          if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (listener != null) {
              listener.onPause(this);
            }
          } else {
            startPlayback();
            if (listener != null) {
              listener.onStart(this);
            }
          }

          result = true;
        }
        return result;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }


}
