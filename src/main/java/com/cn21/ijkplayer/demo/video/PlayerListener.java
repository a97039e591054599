package com.cn21.ijkplayer.demo.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hears every event of the demo's player: prepared, info (buffering), seek done, buffering
 * progress, error, completion and video size.
 */
public interface PlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
