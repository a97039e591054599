/*
 * Adapts a LibVLC media player to the VideoPlayer interface and draws into a given SurfaceView.
 * Native events arrive through EventForwarder at onEventNative, which records whether the stream
 * can pause and seek. It also posts completion, error and video-output notifications to the main
 * looper as small Runnable tasks. When the native video layout changes, VideoLayoutListener passes
 * the frame size to setSize and then calls pauseIfNeededAfterLoad; setSize fits the surface to the
 * screen once per updateVideoSize request. A pause requested before the stream can pause is
 * remembered in needPauseAfterLoaded and carried out later, and start or resume cancels it.
 */
package com.cn21.ecloud.common.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.utils.CommonUtils;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.util.LogUtils;
import org.videolan.vlc.util.VLCInstance;

public class VlcMediaPlayer implements VideoPlayer {
    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    /**
     * Package-visible so SurfaceCallback can replace it when a new surface is created; setSize
     * skips resizing while it is null.
     */
    SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private Handler mainHandler;
    /**
     * These two flags change only on SeekableChanged and PausableChanged events. Until those
     * events arrive, seekTo is ignored and pause is deferred.
     */
    private boolean canSeek = false;
    private boolean canPause = false;
    /**
     * Set when pause() runs before the stream can pause. start() and resume() clear it, and
     * PauseRunnable checks it again when its delay ends.
     */
    boolean needPauseAfterLoaded = false;
    /**
     * Starts true so the first valid layout resizes the surface. setSize clears it, and only
     * updateVideoSize sets it again.
     */
    private boolean needSizeUpdate = true;
    /**
     * Last frame size reported by VideoLayoutListener, reused by updateVideoSize; it is zero until
     * the first layout event.
     */
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    boolean surfaceDestroyed = false;
    /**
     * Field initializers run before the constructor body, so these helpers already exist when the
     * constructor registers them.
     */
    private MediaPlayer.EventListener eventListener = new EventForwarder(this);
    private IVLCVout.OnNewVideoLayoutListener layoutListener = new VideoLayoutListener(this);
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    VideoPlayer.OnCompletionListener completionListener;
    VideoPlayer.OnVideoOutListener videoOutListener;
    VideoPlayer.OnErrorListener errorListener;


    public VlcMediaPlayer(Context context, SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(surfaceCallback);

        if(null == libVLC) {
            libVLC = VLCInstance.get(context.getApplicationContext());
        }
        mediaPlayer = new MediaPlayer(libVLC);
        mediaPlayer.setEventListener(eventListener);
        // Every listener notification is posted through this main-looper handler, so listeners run
        // on the main thread whatever thread delivers the player events.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Dispatches one native event. Most types are only logged; a few update the capability flags
     * or post a listener task.
     */
    final void onEventNative(MediaPlayer.Event event) {
        switch(event.type) {
            case MediaPlayer.Event.TimeChanged: // 267
                LogUtils.d("VlcMediaPlayer", "TimeChanged" + event.getTimeChanged());
                break;
            case MediaPlayer.Event.PositionChanged: // 268
                LogUtils.d("VlcMediaPlayer", "PositionChanged" + event.getPositionChanged());
                break;
            case MediaPlayer.Event.Playing: // 260
                LogUtils.i("VlcMediaPlayer", "Playing");
                break;
            case MediaPlayer.Event.Paused: // 261
                LogUtils.i("VlcMediaPlayer", "Paused");
                break;
            case MediaPlayer.Event.Buffering: // 259
                // Logs buffering only when the reported value equals exactly 100.
                if (event.getBuffering() == 100.0F) {
                    LogUtils.i("VlcMediaPlayer", "MediaPlayer.Event.Buffering" + event.getBuffering());
                }
                break;
            case MediaPlayer.Event.Opening: // 258
                LogUtils.i("VlcMediaPlayer", "Opening");
                break;
            case MediaPlayer.Event.EndReached: // 265
            // End of media and stop both report completion, so an explicit stop() also reaches the
            // completion listener once the player reports Stopped.
            case MediaPlayer.Event.Stopped: // 262
                mainHandler.post(new CompletionRunnable(this));
                LogUtils.i("VlcMediaPlayer", "EndReached");
                break;
            case MediaPlayer.Event.EncounteredError: // 266
                LogUtils.i("VlcMediaPlayer", "EncounteredError");
                mainHandler.post(new ErrorRunnable(this));
                break;
            case MediaPlayer.Event.ESAdded: // 276
                LogUtils.i("VlcMediaPlayer", "ESAdded");
                break;
            case MediaPlayer.Event.ESDeleted: // 277
                LogUtils.i("VlcMediaPlayer", "ESDeleted");
                break;
            case MediaPlayer.Event.PausableChanged: // 270
                // These flags gate pause() and seekTo().
                canPause = event.getPausable();
                LogUtils.i("VlcMediaPlayer", "PausableChanged=" + canPause);
                break;
            case MediaPlayer.Event.SeekableChanged: // 269
                canSeek = event.getSeekable();
                LogUtils.i("VlcMediaPlayer", "SeekableChanged=" + canSeek);
                break;
            case MediaPlayer.Event.Vout: // 274
                LogUtils.i("VlcMediaPlayer", "Vout" + event.getVoutCount());
                // Notifies the video-out listener only while at least one video output exists, not
                // when the count drops to zero.
                if (event.getVoutCount() > 0) {
                    mainHandler.post(new VoutRunnable(this));
                }
                break;
            case MediaPlayer.Event.MediaChanged: // 256
                LogUtils.i("VlcMediaPlayer", "MediaChanged=" + event.getEsChangedType());
                break;
            default:
                LogUtils.i("VlcMediaPlayer","event.type="+event.type);
                break;
        }

    }

    final void setSize(int width, int height) {
        Logger2.log("VlcMediaPlayer", "on video size changed w: %d, h: %d", width, height);
        // Returns early when no resize is pending, the size is not yet known (zero or negative),
        // or there is no holder. The pending flag stays set in those cases, so a later valid
        // layout still resizes.
        if(!this.needSizeUpdate || width <= 0 || height <= 0 || this.mSurfaceHolder == null) {
            return;
        }

        this.needSizeUpdate = false;
        int targetWidth = AppConfig2.screenWidth;
        int targetHeight = AppConfig2.screenHeight;
        // Uses the smaller of the two ratios so the whole frame fits the screen with its aspect
        // ratio kept. Example: screen 1080x1920 and video 1920x1080 give widthScale 0.5625 and
        // heightScale about 1.78. The else branch then sets the height to min(607.5, 1920),
        // truncated to 607, so the view becomes 1080x607.
        float widthScale = 1.0F * (float)targetWidth / (float)width;
        float heightScale = 1.0F * (float)targetHeight / (float)height;
        if(widthScale >= heightScale) {
            targetWidth = (int)Math.min((float)width * heightScale, (float)targetWidth);
        } else {
            targetHeight = (int)Math.min((float)height * widthScale, (float)targetHeight);
        }

        // Both the view's layout params and the holder's buffer size are set to the same target,
        // so the drawn frame matches the view.
        ViewGroup.LayoutParams layoutParams = this.mSurfaceView.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        this.mSurfaceView.setLayoutParams(layoutParams);
        this.mSurfaceHolder.setFixedSize(targetWidth, targetHeight);
        Logger2.log("VlcMediaPlayer", "setFixedSize w: %d, h: %d. isPlaying:%d", targetWidth, targetHeight, this.isPlaying()?1:0);
        this.mSurfaceView.invalidate();

    }

    final void pauseIfNeededAfterLoad() {
        Logger2.log("VlcMediaPlayer", "setFixedSize needPauseAfterLoaded:%d", this.needPauseAfterLoaded?1:0);
        // Runs after each new video layout. PauseRunnable checks the flag again after 500 ms, so a
        // start or resume in between cancels the pause.
        if(this.needPauseAfterLoaded) {
            // 视频布局完成后延迟暂停
            this.mainHandler.postDelayed(new PauseRunnable(this), 500L);
        }

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnVideoOutListener(OnVideoOutListener listener) {
        this.videoOutListener = listener;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 after release and clamps negative times from the player to 0.
        long ret = 0L;
        if(mediaPlayer != null) {
            ret = mediaPlayer.getTime();
            if(ret < 0.0F) {
                ret = 0L;
            }
        }
        return ret;
    }

    @Override
    public long getDuration() {
        // Same clamping as getCurrentPosition: 0 after release or when the reported length is
        // negative.
        long ret = 0L;
        if(mediaPlayer != null) {
            ret = mediaPlayer.getLength();
            if(ret < 0L) {
                ret = 0L;
            }
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // False after release, because the player reference is then null.
        boolean ret = false;
        if(mediaPlayer != null) {
            ret = mediaPlayer.isPlaying();
        }
        return ret;
    }

    @Override
    public void setDataSourcePath(Context context, String path) {
        try {
            // Builds a Media from the path, hands it to the player and releases this local
            // reference. Any exception is logged and swallowed, so callers get no error signal
            // from here.
            Media media = new Media(libVLC, path);
            media.setEventListener(null);
            mediaPlayer.setMedia(media);
            media.release();

            IVLCVout vlcVout = this.mediaPlayer.getVLCVout();
            // Views are attached only the first time a source is set; layoutListener then receives
            // every later layout change.
            if(!vlcVout.areViewsAttached()) {
                vlcVout.setVideoView(this.mSurfaceView);
                vlcVout.attachViews(this.layoutListener);
            }

        } catch (IllegalArgumentException e) {
            CommonUtils.logException(e);
        } catch (SecurityException e) {
            CommonUtils.logException(e);
        } catch (IllegalStateException e) {
            CommonUtils.logException(e);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void pause() {
        // Pauses at once when the stream has reported that it can pause. Otherwise it only records
        // the request, which pauseIfNeededAfterLoad carries out after the next video layout.
        if(this.canPause && this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        } else {
            this.needPauseAfterLoaded = true;
        }
    }

    @Override
    public void prepareAsync() {

    }

    @Override
    public void release() {
        // Releases the native player at most once and drops the reference. Afterwards the getters
        // return defaults, and pause, resume, seekTo and stop check for null.
        if(this.mediaPlayer != null && !this.mediaPlayer.isReleased()) {
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
    }

    @Override
    public void resume() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.play();
        }

        // Cancels any deferred pause, so a pending PauseRunnable does nothing.
        this.needPauseAfterLoaded = false;
    }

    @Override
    public void seekTo(long time) {
        // Silently ignored unless the last SeekableChanged event reported the media as seekable.
        if(this.canSeek && this.mediaPlayer != null) {
            this.mediaPlayer.setTime(time);
        }

    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        try {
            // Same steps as setDataSourcePath, but the Media is built from a Uri.
            Media media = new Media(this.libVLC, uri);

            media.setEventListener(null);
            this.mediaPlayer.setMedia(media);
            media.release();
            IVLCVout vlcVout = this.mediaPlayer.getVLCVout();
            if(!vlcVout.areViewsAttached()) {
                vlcVout.setVideoView(this.mSurfaceView);
                vlcVout.attachViews(this.layoutListener);
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.logException(e);
        } catch (SecurityException e) {
            CommonUtils.logException(e);
        } catch (IllegalStateException e) {
            CommonUtils.logException(e);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

    }

    @Override
    public void start() {
        this.mediaPlayer.play();
        // Clearing the flag cancels a pause requested before the stream could pause.
        this.needPauseAfterLoaded = false;
    }

    @Override
    public void stop() {

        if(this.mediaPlayer != null) {
            // If the player then reports Stopped, onEventNative posts a completion callback.
            this.mediaPlayer.stop();
        }

    }

    @Override
    public void updateVideoSize() {
        // Re-arms the one-shot resize and reapplies it with the last known frame size; nothing
        // changes while that size is still zero.
        this.needSizeUpdate = true;
        this.setSize(this.mVideoWidth, this.mVideoHeight);
    }

    @Override
    public boolean isSurfaceDestroyed() {
        return this.surfaceDestroyed;
    }


}
