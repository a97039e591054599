/*
 * Declares the contract a video player implements. Setters supply a data source, a display surface
 * and a key, and prepareAsync begins preparation. Control and query methods cover playback,
 * seeking, speed and size. Three nested listener interfaces carry the prepared, completion and
 * error callbacks back, with the player itself as the first argument.
 */
package com.cn21.ijkplayer.video;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public interface IVideoPlayer {
    void setDataSource(Context context, String filePath);

    void setDataSource(Context context, Uri fileUri);

    void setSurfaceView(SurfaceView playerSurfaceView);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setKey(short[] keys, short[] secret);

    void prepareAsync();

    void setOnPreparedListener(final OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void start();

    public void stop();

    public void pause();

    void resume();

    void reSize(int width, int width1);

    void release();

    void seekTo(long millsecond);

    long getDuration();

    long getCurrentPosition();

    void setOnCompletionListener(OnCompletionListener callback);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void onConfigureChanged();

    float getSpeed();

    public boolean isSurfaceDestroy();

    void setSpeed(float speed);

    interface OnPreparedListener {

        void onPrepared(IVideoPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer mp);
    }

    interface OnErrorListener {

        boolean onError(IVideoPlayer mp, int what, int extra);
    }
}
