/*
 * Playback contract for a video player bound to a surface: callers set a data source, start,
 * pause, resume, seek, stop and release it, and can query position, duration and playing state.
 * Completion, error and video-output events reach callers through the nested listener interfaces.
 */
package com.cn21.ecloud.common.player;

import android.content.Context;
import android.net.Uri;

public interface VideoPlayer {
    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnVideoOutListener(OnVideoOutListener listener);

    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    boolean isSurfaceDestroyed();

    void pause();

    void prepareAsync();

    void release();

    void resume();

    void seekTo(long position);

    void setDataSource(Context context, Uri uri);

    void setDataSourcePath(Context context, String path);

    void start();

    void stop();

    void updateVideoSize();

    public static interface OnVideoOutListener {
        void onVout(VideoPlayer videoPlayer);
    }

    public static interface OnErrorListener {
        boolean onError2(VideoPlayer videoPlayer, int i, int j);
    }

    public static interface OnCompletionListener {
        void onCompletion(VideoPlayer videoPlayer);
    }
}
