/*
 * Embeds an ijkplayer-backed video view with a bottom control bar, seek bar, lock button, replay
 * and failure panels, and swipe gestures for seeking, volume and brightness. A host calls setData,
 * then initMediaPlayer, and forwards onResume, onPause, onDestroy and configuration changes. The
 * player reports back through onPrepared, onCompletion and onError. A main-thread Handler keyed by
 * integer message ids drives delayed work such as the once-a-second progress refresh and
 * auto-hiding of the control bar and lock button. A CheckBufferTask polls the playback position
 * every 500 ms and shows a loading panel while it stops advancing. Shared mutable state such as
 * lastPosition, isDragState and isControlViewShow ties these paths together.
 */
package com.cn21.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ijkplayer.video.IVideoPlayer;
import com.cn21.ijkplayer.video.NotMultiClickListener;
import com.cn21.ijkplayer.video.SoundBrightnessControl;
import com.cn21.ijkplayer.video.VideoPlayerLoadingView;
import com.cn21.ijkplayer.video.VideoPlayerUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements the player callbacks itself, so initMediaPlayer registers this view as the prepared,
 * completion and error listener and then forwards each event to onPlayViewListener.
 */
public class IjkPlayerView extends LinearLayout implements IVideoPlayer.OnCompletionListener, IVideoPlayer.OnErrorListener, IVideoPlayer.OnPreparedListener {

    private static final String TAG = "IjkPlayerView";

    /*
     * 1000ms 默认更新时间 ms
     */
    private static final int DEFAULT_UPDATE_PROGRESS_INTERVAL = 1000;
    /**
     * Auto-hide delay for the control bar and lock button in landscape, in milliseconds.
     */
    private static final int S_DEFAULT_TIMEOUT = 5000;
    /**
     * Lock button hide delay right after the screen is locked.
     */
    private static final int S_DEFAULT_HIDE_LOCK_TIMEOUT = 1500;
    /**
     * Overlay display time once a swipe gesture ends.
     */
    private static final int S_DEFAULT_SHOW_SHORT_TIME = 500;
    /**
     * One hour. Portrait mode and active drags pass this as the hide timeout, so the view in
     * effect stays up.
     */
    private static final int S_DEFAULT_SHOW_LONG_TIME = 60 * 60 * 1000;
    /**
     * 视频静音状态
     */
    public static boolean isVideoVoiceClose = true;

    /**
     * Last playback position in ms that was above zero. The buffer task and checkVideoBuff update
     * it, and onResume restarts from it.
     */
    public long lastPosition = 0;

    /**
     * Set in onPrepared and cleared in initMediaPlayer. onError uses it to choose between a
     * network message and a pre-start message.
     */
    private boolean isBeganPlaying = false;
    /**
     * 为true时，开始播放后立即暂停并显示重播
     **/
    private boolean mPauseAfterBegain = false;
    /**
     * Position to seek to once prepared. onPrepared applies it only above 2000 ms, so shorter
     * offsets start from the beginning.
     */
    private long mInitPlayPosition = 0;
    /**
     * 屏幕方向
     */
    private int mCurrentOrientation;

    /**
     * 控制条是否显示
     */
    private boolean isControlViewShow;

    private Activity mActivity;
    private IVideoPlayer mVideoPlayer;

    /**
     * At most one task is referenced at a time; startCheckBufferTask cancels the previous one
     * first.
     */
    private CheckBufferTask mCheckBufferTask;
    private String mVideoUrl;
    private String mVideoName;
    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;
    /**
     * 声音、亮度和进度控制
     */
    private SoundBrightnessControl mSoundBrightControl;
    /**
     * Passed to mVideoPlayer.setKey only when both this and mIv are non-null; setData stores them
     * even when the URL check fails.
     */
    private short[] mKey;
    private short[] mIv;

    /**
     * 是否锁定
     */
    private boolean isLockedVideo;
    /**
     * 屏幕切换
     */
    ImageView mIvVideoScreenMode;
    SurfaceView mSurfaceView;
    FrameLayout mSurfaceFrame;
    SeekBar mPositionSeekBar;
    TextView mCurrentTimeTv;
    TextView mEndTimeTv;

    LinearLayout mBottomControlRl;
    ImageView mIvLockedVideo;
    TextView mVideoErrorTitle;
    LinearLayout mVideoPlaybackFailedLl;
    TextView mVideoReload;
    private ImageView mPlayorVideoImg;
    private ImageView mPlayorPause;
    private VideoPlayerLoadingView mLoadingView;
    TextView mIvVideoReplay;

    /**
     * 是否拖拽状态， 如果是的话，不更新进度
     */
    private boolean isDragState;

    /**
     * A horizontal swipe across the full screen width moves playback by up to 240 seconds; see
     * onGestureEventForPlay.
     */
    private static final int MAX_DRAG_PROGRESS_TIME = 240 * 1000;

    private OnContorlViewVisibleChangeListener onContorlViewVisibleChangeListener;
    private OnPlayViewListener onPlayViewListener;
    /**
     * Set by setPlayorVideoImgVISIBLE; switches the screen-mode icons used in
     * onConfigurationChanged.
     */
    private boolean isDoorbell = false;

    /**
     * 手势监听
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector. ACTION_UP is forwarded by hand because
            // GestureDetector's listener has no up callback, and onUp ends the gesture. Returning
            // true keeps the whole gesture stream coming to this view.
            mGestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureListener.onUp(event);
            }
            return true;
        }
    };

    /**
     * Pause and replay clicks are ignored while locked or before a URL is set. Reload hides the
     * failure panel, rebuilds the player and resumes from lastPosition.
     */
    private View.OnClickListener mOnClickListener = new NotMultiClickListener() {

        @Override
        public void onNoMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.ijk_video_player_pause || id == R.id.ijk_video_btn_replay) {
                if (isLockedVideo || TextUtils.isEmpty(mVideoUrl)) {
                    return;
                }
                doPauseResume();
            } else if (id == R.id.ijk_video_screen_mode) {
                onScreenModeClick();
            } else if (id == R.id.ijk_iv_locked_video) {
                lockVideoScreen();
            } else if (id == R.id.ijk_video_voice_img) {
                setVideoVoice();
            } else if (id == R.id.ijk_video_reload) {
                mVideoPlaybackFailedLl.setVisibility(GONE);
                initMediaPlayer();
                onResume();
            }
        }

    };
    /**
     * Handles user drags on the position bar, whose scale is milliseconds while setVideoProgress
     * owns its max.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Previous user progress. The delta from it drives the overlay, and on release it is the
        // seek target.
        int mProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from the refresh loop also reach this listener and
            // must not move the overlay.
            if (!fromUser) {
                return;
            }

            if (seekBar.getId() == R.id.ijk_video_seekbar) {
                mSoundBrightControl.updateProgressController((progress - mProgress), progress,
                        seekBar.getMax());
                mProgress = progress;
                if (mCurrentTimeTv != null)
                    mCurrentTimeTv.setText(VideoPlayerUtils.millisToString(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The overlay stays up for the whole drag. Removing message 11 stops the refresh loop
            // from moving the thumb under the finger.
            int mShowTime = S_DEFAULT_SHOW_LONG_TIME;
            mSoundBrightControl.showProgressControllerView(mShowTime, !isControlViewShow);
            isDragState = true;
            if (mHandler != null)
                mHandler.removeMessages(11); // 进度更新
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "SeekBar onStopTrackingTouch()");
            if (seekBar.getId() == R.id.ijk_video_seekbar) {
                isDragState = false;
                // Drag ended, so the normal auto-hide applies again: 5 s in landscape, one hour in
                // portrait.
                if (isControlViewShow) {
                    int mShowTime = isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME;
                    showControllerView(mShowTime);
                }
                mSoundBrightControl.hideProgressControllerView();
                // After completion the replay button is showing, so a drag restarts playback at
                // the chosen point instead of only seeking.
                if (mIvVideoReplay.getVisibility() == View.VISIBLE) {
                    mIvVideoReplay.setVisibility(View.GONE);
                    startPlay(mProgress);
                } else {
                    seekTo(mProgress);
                }
            }
        }
    };
    /**
     * When true, hideControllerView leaves the bottom bar alone; set by the host through
     * setBottomControlVisibility.
     */
    private boolean isBottomControlVisibility = false;

    public IjkPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public IjkPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Polls through message 17 every 200 ms until the position moves past lastPosition. It then
     * hides the loading view and restarts the buffer task through normalPlayUI.
     */
    private void checkVideoBuff() {

        if (mVideoPlayer == null) {
            return;
        }
        long currentPosition = mVideoPlayer.getCurrentPosition();
        if (lastPosition < currentPosition) {
            Log.i(TAG, "checkVideoBuff:lastPosition < curPosition");
            normalPlayUI(false);
        } else {
            sendEmptyMsg(17, 200); // 检查缓冲
        }
        // Only positive readings are stored, so a reset or unknown position of 0 does not erase
        // the resume point.
        if (mVideoPlayer.getCurrentPosition() > 0)
            lastPosition = mVideoPlayer.getCurrentPosition();
    }

    /**
     * Toggles play and pause. If playback had completed (replay visible), it seeks to 0 first so
     * resume restarts from the beginning.
     */
    private void doPauseResume() {
        if (isPlaying()) {
            pausePlay();
            updatePausePlay(false);
        } else {
            if (mIvVideoReplay.getVisibility() == View.VISIBLE) {
                seekTo(0);
            }

            resumePlay();
            updatePausePlay(true);
            mIvVideoReplay.setVisibility(View.GONE);
        }
    }

    /**
     * Only releases this view's resources through onDestroy; the Activity is not closed.
     */
    private void finish() {
        onDestroy();
    }

    private long getCurrentPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    private long getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Does nothing while the bar is hidden or pinned. Removing message 11 stops the progress
     * refresh loop along with the bar.
     */
    private void hideControllerView() {
        if (isControlViewShow && !isBottomControlVisibility) {
            mBottomControlRl.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.removeMessages(11); // 进度更新
            }
            isControlViewShow = false;
            if (onContorlViewVisibleChangeListener != null) {
                onContorlViewVisibleChangeListener.onContorlViewVisibleChange(this, isControlViewShow);
            }
        }
    }

    /**
     * Bound to the main looper, so all delayed UI work runs on the UI thread. It is also handed to
     * SoundBrightnessControl, and onDestroy clears and nulls it, which is why callers check it for
     * null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11: // 进度更新
                    // The loop continues only while the bar is visible. The delay lines the next
                    // tick up with the next whole second: at pos 3400 it waits 1000 - 400 = 600
                    // ms.
                    int pos = setVideoProgress();
                    if (isControlViewShow) {
                        sendMessageDelayed(obtainMessage(11),
                                1000 - (pos % 1000));
                    }
                    break;
                case 10: // 隐藏控制条
                    // A hide that fires mid-drag is dropped; onStopTrackingTouch and
                    // onGestureEventEnd reschedule it.
                    if (!isDragState) {
                        hideControllerView();
                    }
                    break;
                case 13: // 隐藏音量控制
                    mSoundBrightControl.hideAudioControllerView();
                    break;
                case 12: // 隐藏亮度控制
                    mSoundBrightControl.hideBrightnessControllerView();
                    break;
                case 17: // 检查缓冲
                    checkVideoBuff();
                    break;
                case 18: // 隐藏进度控制
                    mSoundBrightControl.hideProgressControllerView();
                    break;
                case 16: // 隐藏锁屏按钮
                    hideLockView();
                    break;
            }
        }
    };

    private void initSoundAndBrightControl(View view) {
        // Losing focus for good pauses playback. Regaining focus only logs, so playback is not
        // resumed on its own.
        AudioManager.OnAudioFocusChangeListener audioFocusChange = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                Log.i(TAG, "focusChange------>>" + focusChange);
                switch (focusChange) {
                    //失去焦点，长时间失去焦点
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Log.i(TAG, "audio focus loss");
                        if (isPlaying()) {
                            pausePlay();
                        }
                        break;
                    //获得焦点
                    case AudioManager.AUDIOFOCUS_GAIN:
                        Log.i(TAG, "audio focus gain");
                        break;
                }
            }
        };

        // Needs mActivity and mHandler to exist already. Field initializers run before the
        // constructor body, and initView(Context) sets mActivity first.
        mSoundBrightControl = new SoundBrightnessControl(mActivity, mHandler, view, audioFocusChange);
        mSoundBrightControl.initBrightness();
    }

    /**
     * Wires listeners onto views already bound by injectView, so it must run after it. Disabling
     * long press keeps a slow hold from cancelling the scroll that drives seek, volume and
     * brightness.
     */
    private void initView() {
        Log.d(TAG, "onCreateView()");

        //视频播放进度条
        mPositionSeekBar.setProgress(0);
        //监听seekbar
        mPositionSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        //手势控制类
        mGestureListener = new MyGestureListener();
        mGestureDetector = new GestureDetector(mActivity, mGestureListener);
        //设置为false，可滑动
        mGestureDetector.setIsLongpressEnabled(false);

        mIvVideoScreenMode.setOnClickListener(mOnClickListener);

        mPlayorVideoImg.setOnClickListener(mOnClickListener);
        //播放、暂停按钮
        mPlayorPause.setOnClickListener(mOnClickListener);

        mIvLockedVideo.setOnClickListener(mOnClickListener);

        mIvVideoReplay.setVisibility(GONE);
        mIvVideoReplay.setOnClickListener(mOnClickListener);

        // 播放失败 重试
        mVideoPlaybackFailedLl.setOnClickListener(mOnClickListener);
        mVideoReload.setOnClickListener(mOnClickListener);

        // Wraps the loading panel. Buffer checks, error, completion and lifecycle paths all show
        // or hide it through this object.
        mLoadingView = new VideoPlayerLoadingView(findViewById(R.id.ijk_video_loading_panel));
    }

    private void initView(Context context) {
        // The context must be an Activity, because orientation requests, window metrics and
        // isFinishing all go through it.
        mActivity = (Activity) context;
        //加载ijk的加载库
        loadIjk();

        // Native libraries are loaded before the layout is inflated and bound. The sound and
        // brightness control is created last because it needs both the root view and the handler.
        View root = LinearLayout.inflate(context, R.layout.ijk_activity_ijk_player, this);
        /**
         * 加载控件
         */
        injectView(root);
        initView();
        initSoundAndBrightControl(root);
    }

    private void injectView(View root) {
        mPlayorVideoImg = root.findViewById(R.id.ijk_video_voice_img);
        mPlayorPause = root.findViewById(R.id.ijk_video_player_pause);
        mPositionSeekBar = root.findViewById(R.id.ijk_video_seekbar);
        mSurfaceView = root.findViewById(R.id.ijk_surfaceview_player);
        mSurfaceFrame = root.findViewById(R.id.ijk_surface_frame_player);
        mCurrentTimeTv = root.findViewById(R.id.ijk_video_hasplayedtime_txt);

        mEndTimeTv = root.findViewById(R.id.ijk_video_endtime_txt);
        mVideoErrorTitle = root.findViewById(R.id.ijk_video_error_title);

        // The top control bar is always hidden by this view.
        root.findViewById(R.id.ijk_video_top_control).setVisibility(GONE);
        mBottomControlRl = root.findViewById(R.id.ijk_video_bottom_control);

        mIvLockedVideo = root.findViewById(R.id.ijk_iv_locked_video);
        mVideoPlaybackFailedLl = root.findViewById(R.id.ijk_video_playback_failed);
        mVideoReload = root.findViewById(R.id.ijk_video_reload);
        mIvVideoScreenMode = root.findViewById(R.id.ijk_video_screen_mode);
        mIvVideoReplay = root.findViewById(R.id.ijk_video_btn_replay);
    }

    /**
     * mCurrentOrientation starts at 0, which is not ORIENTATION_LANDSCAPE, so this returns false
     * until onConfigurationChanged or setCurrentOrientation sets it.
     */
    private boolean isLandscape() {
        return mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 加载ijk的加载库
     */
    private void loadIjk() {
        // loadLibrariesOnce loads the ijk native libraries a single time per process. If loading
        // throws, a toast is shown and the view tears itself down.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "so文件加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 锁住视频界面
     */
    private void lockVideoScreen() {
        // Toggles the lock. Locking hides the controls and the lock icon after 1.5 s, while
        // unlocking shows the controls and keeps the icon for 5 s. While locked, gesture and pause
        // or replay handlers return early.
        if (isLockedVideo) {
            mIvLockedVideo.setImageResource(R.drawable.video_unlocked_selector);
            isLockedVideo = false;
            int mShowTime = isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME;
            showControllerView(mShowTime);
            sendEmptyMsg(16, S_DEFAULT_TIMEOUT); // 隐藏锁屏按钮
        } else {
            mIvLockedVideo.setImageResource(R.drawable.video_locked_selector);
            isLockedVideo = true;
            hideControllerView();
            sendEmptyMsg(16, S_DEFAULT_HIDE_LOCK_TIMEOUT); // 隐藏锁屏按钮
        }
    }

    /**
     * Playback is resumed only if it did not finish; a visible replay button marks completion.
     */
    private boolean needResumePlay() {
        return (mIvVideoReplay.getVisibility() != View.VISIBLE);
    }

    /**
     * With isManual true and the player stopped, playback restarts at lastPosition. Either way the
     * loading view is hidden and buffer monitoring restarts.
     */
    private void normalPlayUI(boolean isManual) {
        if (mVideoPlayer != null)
            if (isManual) {
                if (!mVideoPlayer.isPlaying()) {
                    startPlay(lastPosition);
                }
            }
        mLoadingView.hideLoadingView();
        stopCheckBufferTask();
        startCheckBufferTask();
    }

    /**
     * Starts the overlay for the gesture chosen in onScroll, held for one hour. For seeking,
     * isDragState also freezes setVideoProgress so the refresh loop cannot overwrite the dragged
     * value.
     */
    private void onGestureEventBegin(int flag) {
        if (isLockedVideo) {
            return;
        }

        int mShowTime = S_DEFAULT_SHOW_LONG_TIME;
        if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_VOLUME) { // 音频
            mSoundBrightControl.showAudioControllerView(mShowTime);
        } else if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_BRIGHTNESS) { // 亮度
            mSoundBrightControl.showBrightnessControllerView(mShowTime);
        } else if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_PLAY) { // 进度
            mSoundBrightControl.showProgressControllerView(mShowTime, !isControlViewShow);
            isDragState = true;
        }
    }

    /**
     * Shortens the overlay to 500 ms. For a seek gesture it converts the bar's fraction into
     * milliseconds and seeks there.
     */
    private void onGestureEventEnd(int flag) {
        if (isLockedVideo) {
            return;
        }

        int mShowTime = S_DEFAULT_SHOW_SHORT_TIME;
        if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_VOLUME) { // 音频
            mSoundBrightControl.showAudioControllerView(mShowTime);
        } else if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_BRIGHTNESS) { // 亮度
            mSoundBrightControl.showBrightnessControllerView(mShowTime);
        } else if (flag == MyGestureListener.GESTURE_MODIFY_PROGRESS_PLAY) { // 进度
            mSoundBrightControl.showProgressControllerView(mShowTime, !isControlViewShow);

            if (getDuration() > 0 && mPositionSeekBar != null) {
                int max = mPositionSeekBar.getMax();
                int progress = mPositionSeekBar.getProgress();
                // At this point the bar's max is 1,000,000 from onGestureEventForPlay. Progress
                // 290000 of a 600000 ms video gives 0.29 × 600000 = 174000 ms.
                seekTo((int) (getDuration() * 1.0f * progress / max));
            }
            // Clearing the drag flag lets the next refresh tick reset the bar's max to the
            // duration.
            isDragState = false;
            if (isControlViewShow) {
                mShowTime = isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME;
                showControllerView(mShowTime);
            }
        }
    }

    /**
     * 屏幕亮度变化
     */
    private void onGestureEventForBrightness(float distanceY) {
        if (isLockedVideo) {
            return;
        }
        // Swipe distance as a fraction of screen height. A positive distanceY, from an upward
        // finger move, gives a positive change.
        double percent = distanceY / mActivity.getWindowManager().getDefaultDisplay().getHeight();
        mSoundBrightControl.updateBrightnessBar(percent);
    }

    /**
     * 改变进度条
     *
     * @param value 需要改变的进度
     */
    private void onGestureEventForPlay(float value) {
        // Seeking is ignored for unknown or live lengths (duration 0 or less) and while locked.
        if (isLockedVideo) {
            return;
        }

        if (getDuration() <= 0) {
            return;
        }
        // Example on a 1080 px wide screen with a 600000 ms video and value 108: percent = 0.1,
        // maxTime = 240000 / 600000 = 0.4, step = 400000. Starting at bar fraction 0.25 (250000),
        // the new value is 290000, or 174000 ms.
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        double percent = value / width;
        double maxMillion = 1000000d;
        // When the duration is under 240 s, step exceeds 1,000,000, so a partial swipe can cover
        // the whole video; the clamp below bounds it.
        double maxTime = (MAX_DRAG_PROGRESS_TIME * 1.0f / getDuration());
        double step = maxMillion * maxTime;
        // 获取之前的progress
        int beforeChangeProgress = 0;
        if (mPositionSeekBar != null) {
            int max = mPositionSeekBar.getMax();
            int progress = mPositionSeekBar.getProgress();

            double persentBySeekbar;
            if (max == 0) {
                persentBySeekbar = 0;
            } else {
                persentBySeekbar = 1.0f * progress / max * 1.0f;
            }

            beforeChangeProgress = (int) (maxMillion * persentBySeekbar);
            int afterChangeProgress = (int) (beforeChangeProgress + percent * step);

            if (afterChangeProgress > maxMillion) {
                afterChangeProgress = (int) maxMillion;
            } else if (afterChangeProgress < 0) {
                afterChangeProgress = 0;
            }
            // The bar is rescaled to 0..1,000,000 during the swipe for fine steps.
            // setVideoProgress restores the max to the duration after the drag ends.
            mPositionSeekBar.setMax((int) maxMillion);
            mPositionSeekBar.setProgress(afterChangeProgress);
            beforeChangeProgress = afterChangeProgress;
        }

        int afterChangeDragTime = (int) (1.0f * beforeChangeProgress * getDuration() * 1.0f / maxMillion);
        if (mCurrentTimeTv != null)
            mCurrentTimeTv.setText(VideoPlayerUtils.millisToString(afterChangeDragTime));

        mSoundBrightControl.updateProgressController(value, afterChangeDragTime, getDuration());
    }

    /**
     * 改变音量
     */
    private void onGestureEventForSound(float value) {
        if (isLockedVideo) {
            return;
        }
        // Same height-fraction mapping as brightness, applied to the volume bar.
        double percent = value / mActivity.getWindowManager().getDefaultDisplay().getHeight();
        Log.v(TAG, "onGestureEventForSound percent = " + percent);
        mSoundBrightControl.updateSoundBar(percent);
    }

    /**
     * 转屏点击
     */
    private void onScreenModeClick() {
        // Only requests the rotation. Icons and the cached orientation change later in
        // onConfigurationChanged.
        if (isLandscape()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void onCompletion(IVideoPlayer mp) {
        Log.v(TAG, "播放完成");
        // A failed playback also completes; the replay button is shown only when the failure panel
        // is hidden, so the two do not overlap.
        if (mVideoPlaybackFailedLl.getVisibility() == GONE) {
            mLoadingView.hideLoadingView();
            mIvVideoReplay.setVisibility(View.VISIBLE);
        }

        if (onPlayViewListener != null) {
            onPlayViewListener.onCompletion(mp);
        }
    }

    private void pausePlay() {
        if (mVideoPlayer != null) {
            // Audio focus is released on every pause and requested again in startPlay.
            mSoundBrightControl.abandonAudioFocus();
            mVideoPlayer.pause();
        }
    }

    private void resumePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
    }

    private void seekTo(long seekTo) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(seekTo);
        }
    }

    /**
     * Removing pending messages with the same id first means repeated calls reset the timer
     * instead of stacking. Negative delays are clamped to 0.
     */
    private void sendEmptyMsg(int msgId, int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(msgId);
            mHandler.sendEmptyMessageDelayed(msgId, delay < 0 ? 0 : delay);
        }
    }

    /**
     * 设置进度条
     */
    private int setVideoProgress() {
        // Returns the position it shows, which the refresh loop uses to align its next tick. It
        // returns 0 with no player or during a drag, leaving the bar untouched.
        if (mVideoPlayer == null || isDragState) {
            return 0;
        }

        int currentPosition = (int) getCurrentPosition();
        int duration = (int) getDuration();

        // After completion, or while the pause-after-start flag is pending, the bar and time read
        // 0.
        if (mIvVideoReplay.getVisibility() == View.VISIBLE || mPauseAfterBegain) {
            currentPosition = 0;
        }

        if (mPositionSeekBar != null) {
            // With an unknown duration the bar is reset to 0 instead of using a max of 0.
            if (duration > 0) {
                mPositionSeekBar.setMax(duration);
                mPositionSeekBar.setProgress(currentPosition);
            } else {
                mPositionSeekBar.setProgress(0);
            }
        }

        if (mEndTimeTv != null)
            mEndTimeTv.setText(VideoPlayerUtils.millisToString(duration));
        if (mCurrentTimeTv != null)
            mCurrentTimeTv.setText(VideoPlayerUtils.millisToString(currentPosition));
        return currentPosition;
    }

    /**
     * 设置视频静音
     */
    private void setVideoVoice() {
        if (mSoundBrightControl == null) {
            return;
        }

        // Flips the static mute flag, which is shared by every instance of this view, then pushes
        // the new state and icon to SoundBrightnessControl.
        if (isVideoVoiceClose) {
            isVideoVoiceClose = false;
            mPlayorVideoImg.setImageResource(R.drawable.yj_voice_open);
        } else {
            isVideoVoiceClose = true;
            mPlayorVideoImg.setImageResource(R.drawable.yj_voice_close);
        }

        mSoundBrightControl.setVoiceSwitch(isVideoVoiceClose, mPlayorVideoImg);
    }

    /**
     * Seeking is disabled until a duration is known. The bar is shown again when hidden or when
     * the loading panel is up, but never while locked. The refresh loop restarts in 1 s in all
     * cases, and a timeout of 0 skips the auto-hide.
     */
    private void showControllerView(int timeout) {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getDuration() <= 0) {
                mPositionSeekBar.setEnabled(false);
            } else {
                mPositionSeekBar.setEnabled(true);
            }
        }

        if ((!isControlViewShow || mLoadingView.isBufferViewShow()) && !isLockedVideo) {
            setVideoProgress();
            if (mPlayorPause != null) {
                mPlayorPause.requestFocus();
            }
            if (mBottomControlRl != null)
                mBottomControlRl.setVisibility(View.VISIBLE);
            isControlViewShow = true;
            if (onContorlViewVisibleChangeListener != null) {
                onContorlViewVisibleChangeListener.onContorlViewVisibleChange(this, isControlViewShow);
            }
        }

        // The play and pause icon is refreshed even when the bar was already visible.
        boolean isPlaying = isPlaying();
        updatePausePlay(isPlaying);

        sendEmptyMsg(11, 1000); // 进度更新
        if (timeout != 0) {
            sendEmptyMsg(10, timeout); // 隐藏控制条
        }
    }

    /**
     * Shows the loading panel and clears the failure and replay panels. The second argument is
     * true only when playback has not moved past 1 ms. The lock button appears only when the voice
     * button is hidden, and it auto-hides after 5 s.
     */
    private void showLoadingPanel(long curPosition) {
        mLoadingView.showLoadingDialog(isLandscape(), curPosition <= 1);
        mVideoPlaybackFailedLl.setVisibility(GONE);
        mIvVideoReplay.setVisibility(View.GONE);
        if (!isLockedVideo) {
            if (mPlayorVideoImg.getVisibility() == GONE)
                mIvLockedVideo.setVisibility(View.VISIBLE);
            sendEmptyMsg(16, S_DEFAULT_TIMEOUT); // 隐藏锁屏按钮
        }
    }

    private void startCheckBufferTask() {
        // A one-thread executor per task. shutdown() still lets the submitted task run, and the
        // thread ends when the task returns after cancellation.
        ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(1);
        stopCheckBufferTask();
        mCheckBufferTask = new CheckBufferTask();
        mCheckBufferTask.executeOnExecutor(singleThreadExecutor);
        singleThreadExecutor.shutdown();
    }

    /**
     * 手势滑动开始
     */
    private void startGuestureControl() {
        // Runs when a vertical swipe begins, so the volume or brightness overlay is not covered by
        // the bar.
        hideControllerView();
        mIvLockedVideo.setVisibility(View.GONE);
    }

    /**
     * Requests audio focus, then seeks before starting so playback begins at position. onResume
     * passes lastPosition, and a post-completion drag passes the dragged point.
     */
    private void startPlay(long position) {
        Log.v(TAG, "开始播放");
        mSoundBrightControl.requestAudioFocus(mActivity.getApplication());
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(position);
            mVideoPlayer.start();
        }
    }

    /**
     * 切换视频控制的显示和隐藏
     */
    private void toggleControlsVisiblity() {
        // While locked, a tap only toggles the lock icon; otherwise it toggles the control bar and
        // lock icon together. Branches that hide return early, so no lock-hide timer is left
        // pending.
        if (isLockedVideo) {
            if (mIvLockedVideo.getVisibility() == VISIBLE) {
                mIvLockedVideo.setVisibility(GONE);
                return;
            } else {
                if (mPlayorVideoImg.getVisibility() == GONE)
                    mIvLockedVideo.setVisibility(View.VISIBLE);
            }
        } else {
            if (isControlViewShow) {
                hideControllerView();
                mIvLockedVideo.setVisibility(View.GONE);
                return;
            } else {
                int swTimeout = isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME;
                showControllerView(swTimeout);
                if (mPlayorVideoImg.getVisibility() == GONE)
                    mIvLockedVideo.setVisibility(View.VISIBLE);
            }
        }
        sendEmptyMsg(16, S_DEFAULT_TIMEOUT); // 隐藏锁屏按钮
    }

    private void updatePausePlay(boolean isPlaying) {
        if (mPlayorPause == null) {
            return;
        }
        mPlayorPause.setImageResource(isPlaying
                ? R.drawable.controller_pause_selector : R.drawable.controller_play_selector);
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /**
     * Returns 0 before a player exists or after onDestroy.
     */
    public float getSpeed() {
        return mVideoPlayer != null ? mVideoPlayer.getSpeed() : 0;
    }

    public int getVideoReplayVisibility() {
        return mIvVideoReplay.getVisibility();
    }

    /**
     * Target of message 16.
     */
    public void hideLockView() {
        if (mIvLockedVideo.getVisibility() == VISIBLE) {
            mIvLockedVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Needs setData first, because mVideoUrl is the data source. Any previous player is stopped
     * and released before a new one is built on the same SurfaceView. Preparing is asynchronous,
     * and playback starts in onPrepared.
     */
    public void initMediaPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }

        mVideoPlayer = new IjkVideoPlayer(mActivity, mSurfaceView);
        mSurfaceFrame.setDrawingCacheEnabled(false);

        Log.i(TAG, "new VlcMediaPlayer((VideoView)mSurface)");
        mVideoPlayer.setOnPreparedListener(this);
        mVideoPlayer.setOnCompletionListener(this);
        mVideoPlayer.setOnErrorListener(this);
        String videoUrl = mVideoUrl;
        if (mKey != null && mIv != null) {
            mVideoPlayer.setKey(mKey, mIv);
        }
        mVideoPlayer.setDataSource(mActivity, videoUrl);
        mVideoPlayer.prepareAsync();
        // Reset so an error before the next onPrepared is reported as a start-up failure.
        isBeganPlaying = false;
        // Screen metrics are stored before the player is told about the configuration, here and in
        // onConfigurationChanged.
        initScreenDeminsion();
        mVideoPlayer.onConfigureChanged();
    }

    /**
     * Copies the current display width, height and density into MyAppContext's static fields.
     */
    protected void initScreenDeminsion() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        MyAppContext.screenW = metrics.widthPixels;
        MyAppContext.screenH = metrics.heightPixels;
        MyAppContext.screenDensity = metrics.density;
    }

    public boolean isPlaying() {
        return mVideoPlayer != null ? mVideoPlayer.isPlaying() : false;
    }

    /**
     * Orientation is cached first, because the icon choice, the control timeout and isLandscape
     * all read it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentOrientation = newConfig.orientation;

        // Doorbell mode, set by setPlayorVideoImgVISIBLE, uses the fullscreen open and close icons
        // instead of the rotate icons.
        if (isLandscape()) {
            mIvVideoScreenMode.setImageResource((!isDoorbell) ? R.drawable.video_to_portrait_selector : R.drawable.video_fullscreen_close);
        } else {
            mIvVideoScreenMode.setImageResource((!isDoorbell) ? R.drawable.video_to_landscape_selector : R.drawable.video_fullscreen_open);
        }

        int mShowTime = isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME;
        showControllerView(mShowTime);
        if (mVideoPlayer != null) {
            initScreenDeminsion();
            mVideoPlayer.onConfigureChanged();
        }
    }

    /**
     * Releases the player, cancels buffer monitoring and drops every pending handler message. The
     * handler is nulled afterwards, so later sendEmptyMsg calls do nothing.
     */
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        if (mCheckBufferTask != null) {
            mCheckBufferTask.cancel(true);
            mCheckBufferTask = null;
        }

        mLoadingView.hideLoadingView();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    /**
     * Stops buffer monitoring so the loading panel is not shown again over the failure panel. The
     * message depends on whether playback had started and, if not, on network availability.
     */
    public boolean onError(IVideoPlayer mp, int what, int extra) {
        Log.v(TAG, "onError()");
        mLoadingView.hideLoadingView();
        stopCheckBufferTask();
        if (isBeganPlaying) {
            mVideoErrorTitle.setText(R.string.ijk_network_exception);
        } else if (VideoPlayerUtils.isNetworkAvailable(mActivity)) {
            mVideoErrorTitle.setText("视频码率太高，我播不动");
        } else {
            mVideoErrorTitle.setText(R.string.ijk_network_exception_tip);
        }

        mVideoPlaybackFailedLl.setVisibility(VISIBLE);
        mLoadingView.hideLoadingView();

        if (onPlayViewListener != null) {
            onPlayViewListener.onError(mp, what, extra);
        }

        return true;
    }

    /**
     * Pausing also gives up audio focus. The buffer task is stopped so a paused position is not
     * taken for a stall.
     */
    public void onPause() {
        pausePlay();
        stopCheckBufferTask();
        mLoadingView.hideLoadingView();
    }

    /**
     * Starts only when the stream reports a non-zero video size. A stored start position above 2 s
     * is applied once and then cleared. toggleControlsVisiblity shows the controls if they are
     * hidden.
     */
    public void onPrepared(IVideoPlayer mp) {
        updatePausePlay(true);
        Log.v(TAG, "onPrepared()");
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        if (videoHeight != 0 && videoWidth != 0) {
            mp.start();
        }

        if (mInitPlayPosition > 2000) {
            seekTo(mInitPlayPosition);
            mInitPlayPosition = 0;
        }
        isBeganPlaying = true;
        toggleControlsVisiblity();

        if (onPlayViewListener != null) {
            onPlayViewListener.onPrepared(mp);
        }
    }

    /**
     * Expects initMediaPlayer to have run, since mVideoPlayer is read directly. If the surface was
     * destroyed while in the background, the player is rebuilt and lastPosition is kept for
     * onPrepared. Playback then restarts unless it had already completed.
     */
    public void onResume() {
        Log.v(TAG, "onResume 播放进度：" + lastPosition);

        mSurfaceView.requestFocus();

        if (needResumePlay()) {

            if (mVideoPlayer.isSurfaceDestroy()) {
                Log.i(TAG, "onResume surface has been Destroyed. Reinit MediaPlayer...");
                initMediaPlayer();
                mInitPlayPosition = lastPosition;
            }
            startPlay(lastPosition);
        }
        startCheckBufferTask();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards the event to the same gesture pipeline; the view argument is not used by that
        // listener.
        mOnTouchListener.onTouch(null, event);
        super.onTouchEvent(event);
        return true;
    }

    public void setBottomControlVisibility(boolean bottomControlVisibility) {
        isBottomControlVisibility = bottomControlVisibility;
    }

    /**
     * Toggles the bottom bar directly and notifies the listener. isControlViewShow and the
     * auto-hide timers are not changed.
     */
    public void setControllerVisibility() {
        if (mBottomControlRl.getVisibility() == View.VISIBLE) {
            mBottomControlRl.setVisibility(GONE);
            if (onContorlViewVisibleChangeListener != null) {
                onContorlViewVisibleChangeListener.onContorlViewVisibleChange(this, false);
            }
        } else {
            mBottomControlRl.setVisibility(View.VISIBLE);
            if (onContorlViewVisibleChangeListener != null) {
                onContorlViewVisibleChangeListener.onContorlViewVisibleChange(this, true);
            }
        }
    }

    /**
     * Lets the host set the orientation before any configuration change arrives.
     */
    public void setCurrentOrientation(int orientation) {
        this.mCurrentOrientation = orientation;
    }

    public void setData(String videoUrl, String videoName, short[] key, short[] iv) {
        mKey = key;
        mIv = iv;

        // 对传入的Url和名称进行非空判断
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoName)) {
            // Both the URL and the name must be non-empty. Otherwise a toast is shown and the view
            // tears itself down through finish().
            mVideoUrl = videoUrl;
            mVideoName = videoName;
        } else {
            Toast.makeText(mActivity, "参数有误，无法播放", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void setOnContorlViewChangeListener(OnContorlViewVisibleChangeListener listener) {
        this.onContorlViewVisibleChangeListener = listener;
    }

    public void setOnPlayViewListener(OnPlayViewListener listener) {
        this.onPlayViewListener = listener;
    }

    /**
     * Acts only while the voice button is visible: 0 sets the muted icon and flag, and any other
     * value sets unmuted. It does not call SoundBrightnessControl, unlike setVideoVoice.
     */
    public void setPlayorVideoImgRes(int visible) {
        if (mPlayorVideoImg != null && mPlayorVideoImg.getVisibility() == View.VISIBLE) {
            if (visible == 0) {
                isVideoVoiceClose = true;
                mPlayorVideoImg.setImageResource(R.drawable.yj_voice_close);
            } else {
                isVideoVoiceClose = false;
                mPlayorVideoImg.setImageResource(R.drawable.yj_voice_open);
            }
        }
    }

    /**
     * Switches the view into doorbell mode: raw sets the voice button's visibility, imgResPosition
     * true means unmuted, and the replay button becomes a text-and-icon button. isDoorbell is set
     * even when the voice button is missing.
     */
    public void setPlayorVideoImgVISIBLE(int raw, boolean imgResPosition) {
        if (mPlayorVideoImg != null) {
            mPlayorPause.setImageResource(R.drawable.controller_play_selector);
            mPlayorVideoImg.setVisibility(raw);
            if (imgResPosition) {
                isVideoVoiceClose = false;
                mPlayorVideoImg.setImageResource(R.drawable.yj_voice_open);
            } else {
                isVideoVoiceClose = true;
                mPlayorVideoImg.setImageResource(R.drawable.yj_voice_close);
            }

            mIvVideoReplay.setBackground(null);
            mIvVideoReplay.setText("点击重播");
            Drawable drawable = getResources().getDrawable(R.drawable.video_replay_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mIvVideoReplay.setCompoundDrawables(drawable, null, null, null);
            mSoundBrightControl.setVoiceSwitch(isVideoVoiceClose, mPlayorVideoImg);
        }
        isDoorbell = true;
        mIvVideoScreenMode.setImageResource(R.drawable.video_fullscreen_open);
    }

    public void setSpeed(float speed) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSpeed(speed);
        }
    }

    /**
     * cancel(true) makes the task leave its loop at the next isCancelled check and triggers
     * onCancelled, which hides the loading view.
     */
    public void stopCheckBufferTask() {
        if (mCheckBufferTask != null) {
            mCheckBufferTask.cancel(true);
            mCheckBufferTask = null;
        }
    }

    /**
     * onPreExecute shows the loading panel. The background loop then publishes every 500 ms until
     * cancelled, and onProgressUpdate decides on the UI thread whether playback is stalled.
     */
    private class CheckBufferTask extends AsyncTask<Void, Long, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                while (!isCancelled()) {
                    publishProgress(lastPosition);
                    // SystemClock.sleep ignores interrupts, so after cancel(true) the loop ends
                    // within about 500 ms.
                    SystemClock.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            Log.v(TAG, "取消缓冲");
            // Reuses the normal finish path, so the loading view is hidden on cancellation too,
            // unless the Activity is finishing.
            onPostExecute(null);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mActivity.isFinishing()) {
                return;
            }
            if (mLoadingView.isBufferViewShow()) {
                mLoadingView.hideLoadingView();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingPanel(0);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            try {
                // The player may have been released by onDestroy between ticks.
                if (isCancelled() || mVideoPlayer == null) {
                    return;
                }
                long curPosition = mVideoPlayer.getCurrentPosition();
                // Pause-after-start: once the position passes 1 ms, playback is paused with the
                // replay button shown, and the flag is cleared so this happens only once.
                if (mPauseAfterBegain && curPosition > 1) {
                    mPauseAfterBegain = false;
                    mLoadingView.hideLoadingView();
                    pausePlay();

                    mIvVideoReplay.setVisibility(View.VISIBLE);
                }
                updatePausePlay(isPlaying());
                // The loading view hides when the position changed since the last tick, or when
                // the player is paused after progress. Example: last 5000, current 5000 and still
                // playing counts as a stall, and the panel shows.
                if (curPosition != lastPosition || (!mVideoPlayer.isPlaying() && curPosition > 0)) {
                    mLoadingView.hideLoadingView();
                } else {
                    if (!mLoadingView.isBufferViewShow()) {
                        showLoadingPanel(curPosition);
                    }
                }
                // Zero readings are skipped, so lastPosition keeps the last real position for
                // resume.
                if (curPosition > 0)
                    lastPosition = curPosition;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called whenever this view shows or hides the bottom bar, with the new visibility.
     */
    public interface OnContorlViewVisibleChangeListener {
        void onContorlViewVisibleChange(View view, boolean isVisible);
    }

    /**
     * IjkPlayerView的播放、错误、完成回调
     */
    public interface OnPlayViewListener {

        void onCompletion(IVideoPlayer mp);

        boolean onError(IVideoPlayer mp, int what, int extra);

        void onPrepared(IVideoPlayer mp);
    }

    /**
     * Classifies each swipe once, on its first scroll event, and keeps that mode until the next
     * onDown. onUp then closes the gesture through onGestureEventEnd.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * One of the three GESTURE_ constants, or -1 when no mode applies; every handler ignores
         * -1.
         */
        private int mGestureFlag = -1; // 手势标示
        private boolean hasDeterminedMode = false;
        public static final int GESTURE_MODIFY_PROGRESS_PLAY = 1; // 播放控制
        public static final int GESTURE_MODIFY_PROGRESS_VOLUME = 2; // 音频控制
        public static final int GESTURE_MODIFY_PROGRESS_BRIGHTNESS = 3;  // 亮度控制

        /**
         * Double tap toggles play and pause unless locked. Single taps wait for
         * onSingleTapConfirmed, so a double tap does not also toggle the controls.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isLockedVideo) {
                doPauseResume();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts unclassified.
            hasDeterminedMode = false;
            mGestureFlag = -1;
            return super.onDown(e);
        }

        /**
         * 首先判断横向还是竖向行动：
         * 1、横向：任意屏幕，调整视频进度
         * 2、竖向：
         * 2-1、左半屏：亮度控制
         * 2-2、右半屏：声音控制
         *
         * @param distanceX x方向的滚动距离
         * @param distanceY y方向的滚动距离
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            try {
                if (!hasDeterminedMode) {
                    int windowsWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
                    // A mostly horizontal first move seeks, but only while the replay button is
                    // gone; after completion it leaves the flag at -1. A vertical move picks
                    // volume or brightness by which half of the screen it started on.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        if (mIvVideoReplay.getVisibility() == View.GONE) {
                            mGestureFlag = GESTURE_MODIFY_PROGRESS_PLAY;
                        }
                    } else if (e1.getRawX() >= windowsWidth * 1.0 / 2.0) {
                        // 屏幕右半边
                        mGestureFlag = GESTURE_MODIFY_PROGRESS_VOLUME;
                        startGuestureControl();
                    } else if (e1.getRawX() < windowsWidth * 1.0 / 2.0) {
                        //屏幕左半边
                        mGestureFlag = GESTURE_MODIFY_PROGRESS_BRIGHTNESS;
                        startGuestureControl();
                    }

                    hasDeterminedMode = true;
                    onGestureEventBegin(mGestureFlag);
                }

                if (mGestureFlag == GESTURE_MODIFY_PROGRESS_PLAY) {
                    // GestureDetector reports distance as previous minus current position, so it
                    // is negated to make a rightward swipe move forward.
                    onGestureEventForPlay(-distanceX);
                } else if (mGestureFlag == GESTURE_MODIFY_PROGRESS_VOLUME) {
                    onGestureEventForSound(distanceY);
                } else if (mGestureFlag == GESTURE_MODIFY_PROGRESS_BRIGHTNESS) {
                    onGestureEventForBrightness(distanceY);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControlsVisiblity();
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Called from the touch listener on ACTION_UP; only a gesture that was classified gets an
         * end event.
         */
        public void onUp(MotionEvent e) {
            if (hasDeterminedMode) {
                onGestureEventEnd(mGestureFlag);
            }
        }
    }
}
