/*
 * Plays video through an IjkMediaPlayer onto a given SurfaceView and exposes it through the
 * IVideoPlayer interface. The player's prepared, completion and error callbacks arrive here and
 * are passed on to the listeners set on this object, with this object as the source. When the
 * video is prepared or the configuration changes, the SurfaceView is resized to fit the screen
 * while keeping the video's aspect ratio. A SurfaceHolder callback tracks whether the surface is
 * destroyed and binds the player to the surface again whenever it is created.
 */
package com.cn21.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cn21.ijkplayer.video.IVideoPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer implements IVideoPlayer, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    public static final String TAG = "IjkVideoPlayer";

    private IjkMediaPlayer mIjkMediaPlayer;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;

    /**
     * Lets setSize act only once. onConfigureChanged sets it again so the next size is applied.
     */
    private boolean mNeedSetFixedSize = true;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private boolean mIsSurfaceDestroy = false;

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            mIsSurfaceDestroy = false;
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsSurfaceDestroy = true;
        }

        public void surfaceCreated(SurfaceHolder holder) {
            mIsSurfaceDestroy = false;
            // Rebinds the player each time the surface is created, so output goes to the current
            // surface.
            mIjkMediaPlayer.setDisplay(mSurfaceHolder);
        }
    };

    public IjkVideoPlayer(Context context, SurfaceView view) {
        mIjkMediaPlayer = new IjkMediaPlayer();
        mSurfaceView = view;
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSHCallback);
        mIjkMediaPlayer.setOnPreparedListener(this);
        mIjkMediaPlayer.setOnCompletionListener(this);
        mIjkMediaPlayer.setOnErrorListener(this);

        mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_analyze_duration", 1L);// 通过修改此参数加速打开
    }

    private void setSize(int width, int height) {
        // Zero sizes leave the flag set, so a later call can still apply the size.
        if (mNeedSetFixedSize && width > 0 && height > 0 && mSurfaceHolder != null) {
            mNeedSetFixedSize = false;

            // Relies on MyAppContext.screenW and screenH being filled in before playback.
            int w = MyAppContext.screenW;
            int h = MyAppContext.screenH;

            // Compares the scale factors that fit width and height, then shrinks the other side to
            // match. With a 1080x1920 screen and a 1920x1080 video, 0.5625 is smaller than 1.78,
            // so the height becomes 1080*0.5625=607 and the view is 1080x607. With a 1920x1080
            // screen and a 640x480 video, 3 >= 2.25, so the width becomes 640*2.25=1440 and the
            // view is 1440x1080.
            if (w * 1.0f / width >= h * 1.0f / height) {
                w = (int) Math.min(width * (h * 1.0f / height), w);
            } else {
                h = (int) Math.min(height * (w * 1.0f / width), h);
            }

            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            mSurfaceView.setLayoutParams(lp);
            // Setting both the layout size and the holder's buffer size keeps the surface buffer
            // at the displayed size.
            mSurfaceHolder.setFixedSize(w, h);
            mSurfaceView.invalidate();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mIjkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mIjkMediaPlayer.getDuration();
    }

    @Override
    public float getSpeed() {
        return mIjkMediaPlayer.getSpeed(0);
    }

    @Override
    public int getVideoHeight() {
        return mIjkMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mIjkMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mIjkMediaPlayer.isPlaying();
    }

    @Override
    public boolean isSurfaceDestroy() {
        return mIsSurfaceDestroy;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void onConfigureChanged() {
        // Re-arms the one-time guard and reads the current video size from the player, so the view
        // is fitted again.
        mNeedSetFixedSize = true;
        mVideoWidth = mIjkMediaPlayer.getVideoWidth();
        mVideoHeight = mIjkMediaPlayer.getVideoHeight();
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mErrorListener != null) {
            mErrorListener.onError(this, what, extra);
            return false;
        }

        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The listener runs before the view is resized, so it still sees the old SurfaceView size.
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }

        mVideoWidth = getVideoWidth();
        mVideoHeight = getVideoHeight();
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void pause() {
        mIjkMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mIjkMediaPlayer.prepareAsync();
    }

    @Override
    public void reSize(int width, int height) {
        // Goes through the same one-time guard, so it has no effect after the first sizing until
        // onConfigureChanged runs.
        setSize(width, height);
    }

    @Override
    public void release() {
        mIjkMediaPlayer.release();
    }

    @Override
    public void resume() {
        if (mIjkMediaPlayer != null)
            mIjkMediaPlayer.start();
    }

    @Override
    public void seekTo(long msec) {
        mIjkMediaPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        try {
            mIjkMediaPlayer.setDataSource(context, uri, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Context context, String path) {
        try {
            mIjkMediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mIjkMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setKey(short[] a, short[] b) {
        mIjkMediaPlayer.setKey(a, b);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setSpeed(float speed) {
        if (null != mIjkMediaPlayer) {
            mIjkMediaPlayer.setSpeed(speed);
            // The soundtouch option is set to 0 on Android M and later and to 1 below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
            } else {
                mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            }
        }
    }

    @Override
    public void setSurfaceView(SurfaceView view) {
        // Binds to the given view's holder only until the next start call, which binds
        // mSurfaceHolder again.
        mIjkMediaPlayer.setDisplay(view.getHolder());
    }

    @Override
    public void start() {
        // Rebinding on every start puts the output back on the constructor's surface.
        mIjkMediaPlayer.setDisplay(mSurfaceHolder);
        mIjkMediaPlayer.start();
    }

    @Override
    public void stop() {
        mIjkMediaPlayer.stop();
    }

}
