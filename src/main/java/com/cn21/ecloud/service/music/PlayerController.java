package com.cn21.ecloud.service.music;

import com.cn21.ecloud.service.music.CycleModes.CycleMode;

/**
 * What the music screens and the service drive a player through: one playlist, a position in
 * it, the play state and the cycle mode.
 */
public interface PlayerController {

    void setCycleMode(CycleMode cycleMode);

    CycleMode getCycleMode();

    void setPosition(int position);

    int getPosition();

    void updateProgress(int position, int progress, int bufferProgress, int duration);

    int getCurrentPosition();

    int getDuration();

    int getBufferProgress();

    boolean isPlaying();

    void play(int position);

    void playNext();

    void playPrevious();

    void pause();

    /** Resumes the current track; false when no track is chosen. */
    boolean resume();

    void seekTo(int ms);

    void stop();

    String getCurrentName();

    PlayListManager getPlayList();
}
