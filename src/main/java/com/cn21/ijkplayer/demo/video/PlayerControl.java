package com.cn21.ijkplayer.demo.video;

/**
 * What the demo's control bar drives on a player.
 */
public interface PlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void seekTo(long position);
}
