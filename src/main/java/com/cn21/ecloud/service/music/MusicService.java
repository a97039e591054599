package com.cn21.ecloud.service.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.music.CycleModes.CycleMode;

/**
 * The bound service that plays the music playlist. Its player is a MusicPlayer2 over the shared
 * PlayListManager; calls pause it (CallStateListener, OutgoingCallReceiver) and a playback
 * notification drives it while it plays.
 */
public class MusicService extends Service {

    /** Hands the service itself to the binding side (published under "music"). */
    public class MusicBinder extends Binder implements AnalyticsTracker.ServiceBinder {
        @Override
        public MusicService getService() {
            return MusicService.this;
        }
    }

    MusicPlayer2 musicPlayer;
    /** Set when a call paused playback, so the end of the call resumes it. */
    boolean pausedByCall = false;

    private final IBinder binder = new MusicBinder();
    private PhoneStateListener callStateListener;
    private OutgoingCallReceiver outgoingCallReceiver;
    private MusicNotification notification;

    private static final int NOTIFICATION_ID = 0x6d75;

    /**
     * Message 0: the play state changed, the notification is shown anew (while enabled and
     * playing); message 1: the user removed it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && MusicNotification.notificationEnabled && isPlaying()) {
                startForeground(NOTIFICATION_ID, notification.createNotification(MusicService.this));
            } else if (msg.what == 1) {
                stopForeground(true);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        musicPlayer = new MusicPlayer2();
        PlayListManager.getInstance().init(this);
        musicPlayer.setPlayList(PlayListManager.getInstance());

        callStateListener = new CallStateListener(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        outgoingCallReceiver = new OutgoingCallReceiver(this);
        registerReceiver(outgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));

        notification = new MusicNotification(this, uiHandler, this);
        notification.registerStatusReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(outgoingCallReceiver);
        notification.unregisterStatusReceiver(this);
        notification.unregisterActionReceiver(this);
        musicPlayer.stop();
        super.onDestroy();
    }

    public boolean isPlaying() {
        return musicPlayer.isPlaying();
    }

    public PlayListManager getPlaylist() {
        return musicPlayer.getPlayList();
    }

    /** The playlist index of the chosen track, -1 when none is chosen. */
    public int getCurrentIndex() {
        return musicPlayer.getPosition();
    }

    public void setCurrentIndex(int index) {
        musicPlayer.setPosition(index);
    }

    public void play(int index) {
        musicPlayer.play(index);
    }

    public void playNext() {
        musicPlayer.playNext();
    }

    public void playPrevious() {
        musicPlayer.playPrevious();
    }

    public void pause() {
        musicPlayer.pause();
    }

    public void stop() {
        musicPlayer.stop();
    }

    /** Pauses a playing track, else resumes (or starts) the chosen one. */
    public boolean togglePlayPause() {
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
            return false;
        }
        return musicPlayer.resume();
    }

    public boolean playOrPause() {
        return togglePlayPause();
    }

    public boolean resumePlay() {
        return musicPlayer.resume();
    }

    /** Starts the chosen track again from its beginning. */
    public void refreshPlay() {
        int index = musicPlayer.getPosition();
        if (index >= 0) {
            musicPlayer.play(index);
        }
    }

    public int getCurrentPosition() {
        return musicPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return musicPlayer.getDuration();
    }

    public void seekTo(int ms) {
        musicPlayer.seekTo(ms);
    }

    /** How much is buffered, in thousandths like the seek bar (the player counts percent). */
    public int getBufferedProgress() {
        return musicPlayer.getBufferProgress() * 10;
    }

    /** Stores the playing item's position, progress, buffer progress and duration. */
    public void updateProgress(int position, int progress, int bufferProgress, int duration) {
        musicPlayer.updateProgress(position, progress, bufferProgress, duration);
    }

    public CycleMode getCycleMode() {
        return musicPlayer.getCycleMode();
    }

    public void setCycleMode(CycleMode mode) {
        musicPlayer.setCycleMode(mode);
    }

    public String getPlayingName() {
        return musicPlayer.getCurrentName();
    }
}
