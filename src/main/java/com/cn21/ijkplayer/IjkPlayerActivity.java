/*
 * Shows a full-screen video player that draws an IVideoPlayer onto a SurfaceView and drives its
 * controls from the player's prepared, completion and error callbacks. onCreate must run
 * injectView before initView and initMediaPlayer, because both use the looked-up views. A
 * main-looper Handler carries timed messages that hide the controls, refresh progress every
 * second, hide the lock button and recheck buffering. A background CheckBufferTask ticks every 500
 * ms and compares the current position with lastPosition to show or hide the loading panel.
 * Touches go through a GestureDetector whose listener picks one mode per drag (seek, volume or
 * brightness) and reports its begin and end back to the activity.
 */
package com.cn21.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ijkplayer.video.IVideoPlayer;
import com.cn21.ijkplayer.video.SoundBrightnessControl;
import com.cn21.ijkplayer.video.VideoPlayerBatteryView;
import com.cn21.ijkplayer.video.VideoPlayerLoadingView;
import com.cn21.ijkplayer.video.VideoPlayerUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerActivity extends Activity implements
        IVideoPlayer.OnCompletionListener, IVideoPlayer.OnErrorListener,
        IVideoPlayer.OnPreparedListener {
    /**
     * Tag for every Log call in this class.
     */
    static final String TAG = IjkPlayerActivity.class.getCanonicalName();

    /**
     * A drag across the full screen width moves the position by at most this much (240000 ms),
     * whatever the video length; see onGestureEventForPlay.
     */
    private static final int MAX_DRAG_PROGRESS_TIME = 4 * 60 * 1000; // ms

    /**
     * Period of the progress refresh loop carried by handler message 11.
     */
    private static final int DEFAULT_UPDATE_PROGRESS_INTERVAL = 1000;

    /**
     * One hour, used as a "stay visible" timeout: portrait controls and overlays shown during a
     * drag use it.
     */
    private static final int S_DEFAULT_SHOW_LONG_TIME = 60 * 60 * 1000; // ms

    /**
     * onPrepared only applies a pending start position larger than this, so a resume point under 2
     * s is dropped and playback starts from the beginning.
     */
    private static final int S_DEFAULT_MEDIUM_TIME = 2000; // ms

    /**
     * How long the volume, brightness or progress overlay stays after a drag ends.
     */
    private static final int S_DEFAULT_SHOW_SHORT_TIME = 500; // ms

    /**
     * Auto-hide delay for landscape controls and for the lock button.
     */
    private static final int S_DEFAULT_TIMEOUT = 5000;

    /**
     * Shorter delay used to hide the lock button right after the screen is locked.
     */
    private static final int S_DEFAULT_HIDE_LOCK_TIMEOUT = 1500;

    public static final int REQUESTCODE_GO_DLNA = 0;

    private IVideoPlayer mVideoPlayer;

    private VideoPlayerBatteryView mBatteryView;

    private VideoPlayerLoadingView mLoadingView;

    SurfaceView mSurfaceView;
    FrameLayout mSurfaceFrame;

    ImageView mTvVideoClose, mPlayorPause;
    SeekBar mPositionSeekBar;
    TextView mFileNameTv, mCurrentTimeTv, mEndTimeTv;
    TextView mVideoErrorTitle;

    RelativeLayout mTopControlRl;
    LinearLayout mBottomControlRl;
    ImageView mIvLockedVideo;
    LinearLayout mVideoPlaybackFailedLl;
    TextView mVideoReload;

    ImageView mIvVideoScreenMode;
    // 重播按钮
    View mIvVideoReplay;

    /**
     * Last positive playback position in ms. The buffer task and checkVideoBuff write it,
     * onSaveInstanceState saves it, and onResume seeks back to it.
     */
    long lastPosition = 0;

    /**
     * While true, controls stay hidden, drag gestures and double taps are ignored, and a tap only
     * toggles the lock button.
     */
    boolean isLockedVideo;

    // 控制view是否显示中
    boolean isControlViewShow;

    SoundBrightnessControl mSoundBrightControl;
    GestureDetector mGestureDetector;
    MyGestureListener mGestureListener;

    // 是否已开始播放，出错时判断使用
    private boolean isBeganPlaying = false;

    private String mVideoUrl, mVideoName;

    /**
     * Read from the intent extras; both may be null, and they reach the player only when both are
     * present.
     */
    private short[] mKey, mIv;

    /**
     * The one buffer-polling task currently running, or null; startCheckBufferTask always cancels
     * the old one before replacing it.
     */
    private CheckBufferTask mCheckBufferTask;

    private PopupWindow popupWindow;

    /**
     * isDragState is true while the seek bar thumb or a horizontal drag is moving, so the 1 s
     * refresh does not overwrite the thumb. mPauseAfterBegain is set after completion so the
     * buffer task pauses the rebuilt player at its first frame.
     */
    boolean isDragState, mPauseAfterBegain;

    /**
     * Seek target applied once in onPrepared and then cleared; onResume sets it when it had to
     * rebuild the player.
     */
    private long mInitPlayPosition;

    private View videoPlayModeMenuView;

    // 当前屏幕方向
    private int mCurrentOrientation;

    /**
     * Loads the native libraries once per process. On an Exception it shows a toast and calls
     * finish, but finish only schedules closing, so onCreate still runs its later steps.
     */
    private void loadIjk() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(IjkPlayerActivity.this, "so文件加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Starts the player screen. The extra keys must match those read in loadDataFromIntent, and an
     * empty url or name closes the screen at once.
     */
    public static void openActivity(Context context, String url, String name, short[] key, short[] iv) {
        Intent intent = new Intent(context, IjkPlayerActivity.class);
        intent.putExtra("yj_url", url);
        intent.putExtra("yj_name", name);
        intent.putExtra("yj_key", key);
        intent.putExtra("yj_iv", iv);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Libraries are loaded before initMediaPlayer creates any player.
        loadIjk();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();
        // isLandscape() reads this field; onConfigurationChanged keeps it current afterwards.
        mCurrentOrientation = VideoPlayerUtils.getActivityOrientation(this);
        setContentView(R.layout.ijk_activity_ijk_player);
        // Views are looked up first because initView and initMediaPlayer dereference them.
        injectView();
        // Restoring before reading the intent lets a recreated activity resume at its saved
        // lastPosition in onResume.
        restoreDataFromInstanceState(savedInstanceState);
        loadDataFromIntent();
        // checkParamsValidity always returns true, so this early exit is never taken.
        if (!checkParamsValidity()) {
            Toast.makeText(IjkPlayerActivity.this, "视频播放：参数初始化失败！", Toast.LENGTH_SHORT).show();
            finishActivity();
            return;
        }
        // Order matters: startPlay uses mSoundBrightControl, so sound control is built before the
        // player can call back.
        initView();
        initSoundAndBrightControl();
        initMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume 播放进度：" + lastPosition);
        mSurfaceView.requestFocus();
        // needResumePlay is false while the replay button is visible, so finished playback is not
        // restarted on return.
        if (needResumePlay()) {
            // If the surface went away while paused, a new player is built and mInitPlayPosition
            // makes onPrepared seek again once it is ready.
            if (mVideoPlayer.isSurfaceDestroy()) {
                Log.i(TAG, "onResume surface has been Destroyed. Reinit MediaPlayer...");
                initMediaPlayer();
                mInitPlayPosition = lastPosition;
            }
            // Seeks to the saved position and starts at once; on a fresh launch lastPosition is 0.
            startPlay(lastPosition);
        }
        // Brightness is reapplied and polling restarted, since onPause stopped the buffer task.
        mSoundBrightControl.initBrightness();
        startCheckBufferTask();
    }

    private boolean needResumePlay() {
        return mIvVideoReplay.getVisibility() != View.VISIBLE;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pausePlay also gives up audio focus; polling stops so the loading panel is not toggled
        // while hidden.
        pausePlay();
        stopCheckBufferTask();
        mLoadingView.hideLoadingView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.v(TAG, "onSaveInstanceState,lastPosition-->" + lastPosition);
        Log.d(TAG, "onSaveInstanceState");
        // Only the position is saved; url, name and key arrays come back from the intent on
        // recreation.
        outState.putLong("lastPosition", lastPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView.
        if (mBatteryView != null) {
            mBatteryView.unRegisterBatteryReceiver();
        }
        if (mVideoPlayer != null) {
            // The field is nulled so isPlaying, getDuration and getCurrentPosition fall back to
            // their defaults afterwards.
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        // Only the reference is dropped here; cancelling happens in stopCheckBufferTask, which
        // onPause calls.
        if (mCheckBufferTask != null) {
            mCheckBufferTask = null;
        }
        mLoadingView.hideLoadingView();
        super.onDestroy();
    }

    /**
     * Shared click handler; each branch is chosen by the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ijk_video_screen_mode:
                    onScreenModeClick();
                    break;
                case R.id.ijk_video_player_pause:
                    doPauseResume();
                    break;
                case R.id.ijk_iv_locked_video:
                    lockVideoScreen();
                    break;
                case R.id.ijk_tv_video_close:
                    finishActivity();
                    break;
                case R.id.ijk_video_playback_failed:
                // Reload hides the failure panel, builds a fresh player (initMediaPlayer releases
                // the old one) and restarts polling, whose onPreExecute shows the loading panel.
                case R.id.ijk_video_reload:
                    // 重新加载
                    mVideoPlaybackFailedLl.setVisibility(View.GONE);
                    initMediaPlayer();
                    startCheckBufferTask();
                    break;
                case R.id.ijk_video_btn_replay:
                    // The button is hidden before doPauseResume runs, so its seek-to-start branch
                    // is skipped; the player rebuilt in onCompletion already sits near the start.
                    findViewById(R.id.ijk_video_btn_replay).setVisibility(View.GONE);
                    doPauseResume();
                    break;
            }
        }

    };

    // 触摸事件交给手势识别处理，抬起时结束当前手势
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // SimpleOnGestureListener has no callback for the end of a scroll, so the up event is
            // handed to onUp before the detector sees it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureListener.onUp(event);
            }
            return mGestureDetector.onTouchEvent(event);
        }

    };

    /**
     * Requests the opposite orientation; the icon and mCurrentOrientation are updated in
     * onConfigurationChanged.
     */
    final void onScreenModeClick(){
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Tears down any previous player and binds a new one to the same SurfaceView. After
     * prepareAsync, onPrepared continues the start, and onError or onCompletion are the other
     * exits.
     */
    final void initMediaPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }
        mVideoPlayer = new IjkVideoPlayer(IjkPlayerActivity.this, mSurfaceView);
        mSurfaceFrame.setDrawingCacheEnabled(false);
        String uri = mVideoUrl;
        Log.i(TAG, "new VlcMediaPlayer((VideoView)mSurface)");
        mVideoPlayer.setOnPreparedListener(this);
        mVideoPlayer.setOnCompletionListener(this);
        mVideoPlayer.setOnErrorListener(this);
        // The key arrays are passed only when both are non-null; otherwise the source is set
        // without them.
        if (mKey != null && mIv != null) {
            mVideoPlayer.setKey(mKey, mIv);
        }
        mVideoPlayer.setDataSource(this, uri);
        mVideoPlayer.prepareAsync();
        // Reset so that an error before the next onPrepared gets the "not yet playing" message in
        // onError.
        isBeganPlaying = false;
        // Screen metrics are written into the MyAppContext statics just before the player is told
        // to lay itself out again.
        initScreenDeminsion();
        mVideoPlayer.onConfigureChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen with the battery view shown and a to-portrait icon; portrait
        // clears full screen and hides the battery.
        mCurrentOrientation = newConfig.orientation;
        if (isLandscape()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVideoScreenMode.setImageResource(R.drawable.video_to_portrait_selector);
            mBatteryView.setVisible(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVideoScreenMode.setImageResource(R.drawable.video_to_landscape_selector);
            mBatteryView.setVisible(View.GONE);
        }
        // Controls reappear after rotation: they hide after 5 s in landscape and stay for an hour
        // in portrait.
        showControllerView(isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME);
        // The player may be null here, for example after onDestroy has released it.
        if (mVideoPlayer != null) {
            initScreenDeminsion();
            mVideoPlayer.onConfigureChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed also feed the shared gesture listener, with a null
        // view; its return value is ignored.
        mOnTouchListener.onTouch(null, event);
        return super.onTouchEvent(event);
    }

    /**
     * Stores the display width, height and density in the MyAppContext static fields, overwriting
     * them on each rotation or player rebuild.
     */
    protected void initScreenDeminsion() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyAppContext.screenW = dm.widthPixels;
        MyAppContext.screenH = dm.heightPixels;
        MyAppContext.screenDensity = dm.density;
    }

    private void initSoundAndBrightControl() {
        SoundBrightnessListener changeListener = new SoundBrightnessListener() {

            public void onUpdateVolume(long volume) {
            }

            // Brightness is capped at 1 with no lower bound, then applied to this window only.
            public void onUpdateBrightness(float brightness) {
                if (brightness >= 1) {
                    brightness = 1;
                }
                WindowManager.LayoutParams lp = IjkPlayerActivity.this
                        .getWindow().getAttributes();
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
            }

            // A progress change from the control seeks and starts playback in one step.
            public void onUpdateProgress(long milliSeconds) {
                startPlay(milliSeconds);
            }
        };
        // The control shares mHandler, so its timed messages run on the same main looper as this
        // class's.
        mSoundBrightControl = new SoundBrightnessControl(IjkPlayerActivity.this, mHandler, changeListener);
        mSoundBrightControl.requestAudioFocus(getApplication());
    }

    private void loadDataFromIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("yj_url");
        String name = intent.getStringExtra("yj_name");
        mKey = intent.getShortArrayExtra("yj_key");
        mIv = intent.getShortArrayExtra("yj_iv");
        // An empty url or name shows a toast and finishes; mVideoUrl and mVideoName then stay
        // unset.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            Toast.makeText(this, "参数有误，无法播放", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            this.mVideoUrl = url;
            this.mVideoName = name;
        }
    }

    private void restoreDataFromInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState; getLong yields 0 if it is
            // absent.
            lastPosition = savedInstanceState.getLong("lastPosition");
        }
    }

    private void finishActivity() {
        finish();
    }

    private boolean checkParamsValidity() {
        return true;
    }

    final boolean isLandscape() {
        return mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Only looks views up; listeners are attached later in initView.
     */
    private void injectView() {
        mFileNameTv = (TextView) findViewById(R.id.ijk_video_file_txt);
        mCurrentTimeTv = (TextView) findViewById(R.id.ijk_video_hasplayedtime_txt);
        mEndTimeTv = (TextView) findViewById(R.id.ijk_video_endtime_txt);
        mVideoErrorTitle = (TextView) findViewById(R.id.ijk_video_error_title);
        mTopControlRl = (RelativeLayout) findViewById(R.id.ijk_video_top_control);
        mBottomControlRl = (LinearLayout) findViewById(R.id.ijk_video_bottom_control);
        mIvLockedVideo = (ImageView) findViewById(R.id.ijk_iv_locked_video);
        mVideoPlaybackFailedLl = (LinearLayout) findViewById(R.id.ijk_video_playback_failed);
        mVideoReload = (TextView) findViewById(R.id.ijk_video_reload);
        mIvVideoScreenMode = (ImageView) findViewById(R.id.ijk_video_screen_mode);
        mIvVideoReplay = findViewById(R.id.ijk_video_btn_replay);
        mTvVideoClose = (ImageView) findViewById(R.id.ijk_tv_video_close);
        mPlayorPause = (ImageView) findViewById(R.id.ijk_video_player_pause);
        mPositionSeekBar = (SeekBar) findViewById(R.id.ijk_video_seekbar);
        mSurfaceView = (SurfaceView) findViewById(R.id.ijk_surfaceview_player);
        mSurfaceFrame = (FrameLayout) findViewById(R.id.ijk_surface_frame_player);
    }

    private void initView() {
        Log.d(TAG, "onCreateView()");
        mFileNameTv.setText(mVideoName);
        mPositionSeekBar.setProgress(0);
        mPositionSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        mGestureListener = new MyGestureListener();
        mGestureDetector = new GestureDetector(this, mGestureListener);
        // 设置是否长按
        mGestureDetector.setIsLongpressEnabled(false);

        mIvVideoScreenMode.setOnClickListener(mOnClickListener);
        mTvVideoClose.setOnClickListener(mOnClickListener);
        mPlayorPause.setOnClickListener(mOnClickListener);
        mIvLockedVideo.setOnClickListener(mOnClickListener);
        mIvVideoReplay.setVisibility(View.GONE);
        mIvVideoReplay.setOnClickListener(mOnClickListener);
        mVideoPlaybackFailedLl.setOnClickListener(mOnClickListener);
        mVideoReload.setOnClickListener(mOnClickListener);
        // The loading view wraps the panel that the buffer task shows and hides.
        mLoadingView = new VideoPlayerLoadingView(findViewById(R.id.ijk_video_loading_panel));
        mBatteryView = new VideoPlayerBatteryView(this, findViewById(R.id.ijk_video_top_battery));
        // Registered here and unregistered in onDestroy.
        mBatteryView.registerBatteryReceiver();
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // The fraction progress/max is scaled to the duration. After a drag gesture max is
        // 1000000, so progress 250000 of a 120000 ms video gives 30000 ms; after a refresh max
        // equals the duration, so progress is already in ms. startPlay also starts playback, so
        // releasing the thumb always resumes.
        public void onStopTrackingTouch(SeekBar seekBar) {
            int max = seekBar.getMax();
            int percent = seekBar.getProgress();
            startPlay((int) (1.0F * getDuration() * percent / max));
            // Cleared after seeking so the 1 s refresh can move the thumb again.
            isDragState = false;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isDragState = true;
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    /**
     * Copies the player position and duration into the seek bar and time labels, and returns the
     * shown position in ms (0 when there is no player or a drag is active). Setting max to the
     * duration undoes the 1000000 scale used by drag gestures.
     */
    final int setVideoProgress() {
        int curTime = 0;
        if (mVideoPlayer != null && !isDragState) {
            curTime = (int) getCurrentPosition();// 已经播放的时间
            int durTime = (int) getDuration();// 总的时间
            // A finished video (replay visible) or one waiting to auto-pause shows 0 instead of
            // the real position.
            if (mIvVideoReplay.getVisibility() == View.VISIBLE || mPauseAfterBegain) {
                curTime = 0;
            }
            if (mPositionSeekBar != null) {
                // With an unknown duration (0 or less) the thumb is parked at 0.
                if (durTime > 0) {
                    mPositionSeekBar.setMax(durTime);
                    // seekBar的当前值是根据已经播放的时间长短变化的
                    mPositionSeekBar.setProgress(curTime);
                } else {
                    mPositionSeekBar.setProgress(0);
                }
            }
            if (mEndTimeTv != null) {
                mEndTimeTv.setText(VideoPlayerUtils.millisToString(durTime));
            }
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(VideoPlayerUtils.millisToString(curTime));
            }
        }

        return curTime;
    }

    private long getCurrentPosition() {
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }

    private long getDuration() {
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    final void doPauseResume() {
        // Toggles between pause and resume and updates the button icon to match.
        if (isPlaying()) {
            pausePlay();
            updatePausePlay(false);
        } else {
            // 播放完毕后，重新播放
            if (mIvVideoReplay.getVisibility() == View.VISIBLE) {
                // 播放完后点击播放键，直接从头开始播放
                seekTo(0);
            }
            resumePlay();
            updatePausePlay(true);
            // Replay is hidden once playback resumes from any state.
            mIvVideoReplay.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    private void updatePausePlay(boolean isPlay) {
        if (mPlayorPause != null)
            if (isPlay) {
                mPlayorPause.setImageResource(R.drawable.controller_pause_selector);
            } else {
                mPlayorPause.setImageResource(R.drawable.controller_play_selector);
            }
    }

    final boolean isPlaying() {
        return mVideoPlayer != null ? mVideoPlayer.isPlaying() : false;
    }

    /**
     * Regains audio focus, then seeks and starts. It is used for resume, seek bar release, control
     * callbacks and the prepare path.
     */
    final void startPlay(long position) {
        Log.v(TAG, "开始播放");
        mSoundBrightControl.requestAudioFocus(getApplication());
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(position);
            mVideoPlayer.start();
        }
    }

    final void seekTo(long position) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(position);
        }
    }

    /**
     * Gives up audio focus before pausing; startPlay requests it again.
     */
    final void pausePlay() {
        if (mVideoPlayer != null) {
            mSoundBrightControl.abandonAudioFocus();
            mVideoPlayer.pause();
        }
    }

    /**
     * Resumes without seeking and without requesting audio focus, unlike startPlay.
     */
    private void resumePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
    }

    /**
     * Volume and brightness drags clear all controls, including the lock button, so the overlay is
     * the only UI shown.
     */
    private void startGuestureControl() {
        // 隐藏所有的控制view
        hideControllerView();
        mIvLockedVideo.setVisibility(View.GONE);
    }

    /**
     * Handler message 17 calls this. If the position has moved past lastPosition, for example from
     * 5000 to 5400, playback counts as flowing; if it is still 5000, the check repeats in 200 ms.
     */
    final void checkVideoBuff() {
        if (mVideoPlayer != null) {
            long curTime = mVideoPlayer.getCurrentPosition();
            //如果上次记录的播放时间大于当前播放时间，就说明还在缓冲
            if (lastPosition < curTime) {
                Log.i(TAG, "checkVideoBuff:lastPosition < curPosition");
                normalPlayUI(false);
            } else {
                sendEmptyMsg(17, 200);
            }

            //记录上次播放时间
            if (mVideoPlayer.getCurrentPosition() > 0) {
                lastPosition = mVideoPlayer.getCurrentPosition();
            }
        }
    }

    private void normalPlayUI(boolean fromPrepare) {
        // Only the prepare path restarts a stopped player, from lastPosition.
        if (mVideoPlayer != null && fromPrepare && !mVideoPlayer.isPlaying()) {
            startPlay(lastPosition);
        }
        mLoadingView.hideLoadingView();
        // Stop-then-start keeps a single task; the restarted task shows the loading panel again in
        // onPreExecute until one of its ticks sees movement.
        stopCheckBufferTask();
        startCheckBufferTask();
    }

    // 锁定屏幕
    final void lockVideoScreen() {
        // Unlocking shows the controls and hides the lock button after 5 s; locking hides the
        // controls and hides the lock button after 1.5 s.
        if (isLockedVideo) {
            mIvLockedVideo.setImageResource(R.drawable.video_unlocked_selector);
            isLockedVideo = false;
            showControllerView(isLandscape() ? S_DEFAULT_TIMEOUT : S_DEFAULT_SHOW_LONG_TIME);
            sendEmptyMsg(16, S_DEFAULT_TIMEOUT);
        } else {
            mIvLockedVideo.setImageResource(R.drawable.video_locked_selector);
            isLockedVideo = true;
            hideControllerView();
            sendEmptyMsg(16, S_DEFAULT_HIDE_LOCK_TIMEOUT);
        }

    }

    private void sendEmptyMsg(int msgType, int delayTIme) {
        // Pending messages of the same type are removed first, so only the latest delay counts; a
        // negative delay is treated as 0.
        mHandler.removeMessages(msgType);
        mHandler.sendEmptyMessageDelayed(msgType, delayTIme < 0 ? 0 : delayTIme);
    }

    private void toggleControlsVisiblity() {
        // While locked only the lock button toggles; otherwise the controls and the lock button
        // toggle together, and the lock button hides itself after 5 s.
        if(isLockedVideo){
            if (mIvLockedVideo.getVisibility() == View.VISIBLE) {
                mIvLockedVideo.setVisibility(View.GONE);
            }else{
                mIvLockedVideo.setVisibility(View.VISIBLE);
                sendEmptyMsg(16, S_DEFAULT_TIMEOUT);
            }
        }else{
            if (isControlViewShow) {
                hideControllerView();
                mIvLockedVideo.setVisibility(View.GONE);
            } else {
                showControllerView(isLandscape() ? S_DEFAULT_TIMEOUT
                        : S_DEFAULT_SHOW_LONG_TIME);
                mIvLockedVideo.setVisibility(View.VISIBLE);
                sendEmptyMsg(16, S_DEFAULT_TIMEOUT);
            }
        }
    }

    final void showControllerView(int timeout) {
        if (mVideoPlayer != null) {
            // A zero or unknown duration disables seeking through the bar.
            if (mVideoPlayer.getDuration() <= 0) {
                mPositionSeekBar.setEnabled(false);
            } else {
                mPositionSeekBar.setEnabled(true);
            }
        }
        // Panels are shown only when hidden or while buffering, and never while locked; the steps
        // after this run in every case.
        if ((!isControlViewShow || mLoadingView.isBufferViewShow())
                && !isLockedVideo) {
            setVideoProgress();
            if (mPlayorPause != null)
                mPlayorPause.requestFocus();
            if (mTopControlRl != null)
                mTopControlRl.setVisibility(View.VISIBLE);
            if (mBottomControlRl != null) {
                mBottomControlRl.setVisibility(View.VISIBLE);
            }
            isControlViewShow = true;

        }

        updatePausePlay(isPlaying());
        // Restarts the 1 s refresh loop and, unless timeout is 0, schedules the hide for that
        // timeout.
        sendEmptyMsg(11, DEFAULT_UPDATE_PROGRESS_INTERVAL);
        if (timeout != 0) {
            sendEmptyMsg(10, timeout);
        }
    }

    final void hideControllerView() {
        if (isControlViewShow) {
            mTopControlRl.setVisibility(View.GONE);
            mBottomControlRl.setVisibility(View.GONE);
            // Removing message 11 stops the self-rescheduling refresh loop, so progress updates
            // only while the controls are visible.
            mHandler.removeMessages(11);
            isControlViewShow = false;

        }
    }

    final void hideLockView() {
        if (mIvLockedVideo.getVisibility() == View.VISIBLE) {
            mIvLockedVideo.setVisibility(View.GONE);
        }
    }

    public void onCompletion(IVideoPlayer mp) {
        Log.v(TAG, "播放完成");
        // If the failure panel is showing, nothing happens. Otherwise the player is rebuilt on the
        // same source and mPauseAfterBegain makes the buffer task pause it at its first frame,
        // leaving a ready-to-replay player.
        if (mVideoPlaybackFailedLl.getVisibility() == View.GONE) {

            // 播放完成后重新加载视频
            initMediaPlayer();
            mPauseAfterBegain = true;

            // The replay button appears after 500 ms unless the activity is closing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!IjkPlayerActivity.this.isFinishing()) {
                        mIvVideoReplay.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }

    public boolean onError(IVideoPlayer mp, int what, int extra) {
        Log.v(TAG, "onError()");
        // Polling stops so the loading panel cannot come back over the failure panel.
        mLoadingView.hideLoadingView();
        stopCheckBufferTask();
        // 视频加载失败，网络错误
        if (isBeganPlaying) {
            mVideoErrorTitle.setText(R.string.network_exception);
        } else {
            // 未播放时出错
            if (!VideoPlayerUtils.isNetworkAvailable(this)) {
                mVideoErrorTitle.setText(R.string.network_exception_tip);
            } else {
                // 网络正常，但播放出错，可能是媒体格式等问题
                mVideoErrorTitle.setText("视频码率太高，我播不动");
            }
        }
        mVideoPlaybackFailedLl.setVisibility(View.VISIBLE);
        mLoadingView.hideLoadingView();
        return true;
    }

    /**
     * The worker thread only wakes every 500 ms and publishes; all player reads happen in
     * onProgressUpdate on the main thread. The published value is not read.
     */
    private class CheckBufferTask extends AsyncTask<Void, Long, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Position 0 makes showLoadingPanel treat this as a first load.
            showLoadingPanel(0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                while (!isCancelled()) {
                    publishProgress(lastPosition);
                    // SystemClock.sleep does not stop on interrupt, so a cancelled task leaves at
                    // its next isCancelled check.
                    SystemClock.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            try {
                if (!isCancelled()) {
                    // Any exception raised here, such as one from a released player, is only
                    // printed.
                    long curPosition = mVideoPlayer.getCurrentPosition();
                    // After a completion rebuild, the first position above 1 pauses the player,
                    // hides the loader and shows replay.
                    if (mPauseAfterBegain && curPosition > 1) {
                        mPauseAfterBegain = false;
                        mLoadingView.hideLoadingView();
                        pausePlay();
                        mIvVideoReplay.setVisibility(View.VISIBLE);
                    }
                    updatePausePlay(isPlaying());
                    // Buffering means an unchanged position while playing, or no position yet.
                    // With lastPosition 8000 and current 8000: if playing the loader shows; if
                    // paused it hides.
                    if (curPosition == lastPosition && (mVideoPlayer.isPlaying() || curPosition <= 0)) {
                        // 播放位置没有变化，说明正在缓冲
                        if (!mLoadingView.isBufferViewShow()) {
                            showLoadingPanel(curPosition);
                        }
                    } else {
                        mLoadingView.hideLoadingView();
                    }

                    // Only positive positions replace the resume point.
                    if (curPosition > 0) {
                        lastPosition = curPosition;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // When the task ends the loader is hidden, unless the activity is closing.
            if (!IjkPlayerActivity.this.isFinishing()
                    && mLoadingView.isBufferViewShow()) {
                mLoadingView.hideLoadingView();
            }
        }

        @Override
        protected void onCancelled() {
            Log.v(TAG, "取消缓冲");
            // cancel(true) leads here rather than to onPostExecute, so the same cleanup is reused.
            onPostExecute(null);
        }
    }

    public void onPrepared(IVideoPlayer mp) {
        // The pause icon is shown even when the player is not started below.
        updatePausePlay(true);

        Log.v(TAG, "onPrepared()");

        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        // Start happens only when the video reports non-zero dimensions.
        if (height != 0 && width != 0) {
            mp.start();
        }
        // A pending position is applied only above 2000 ms: 1500 is ignored, while 90000 seeks to
        // 1.5 min. It is then cleared so a later reload starts from 0.
        if (mInitPlayPosition > S_DEFAULT_MEDIUM_TIME) {
            seekTo(mInitPlayPosition);
            mInitPlayPosition = 0;
        }

        //开始检测是否播放
        isBeganPlaying = true;
        // In landscape the controls toggle once, which shows them if hidden.
        if (isLandscape()) {
            toggleControlsVisiblity();
        }
    }

    // 消息：10 隐藏控制栏，11 更新进度，16 隐藏锁屏按钮，17 检查缓冲
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 11 re-sends itself every second; only hideControllerView breaks the loop.
            switch (msg.what) {
                case 17:
                    checkVideoBuff();
                    break;
                case 10:
                    hideControllerView();
                    break;
                case 16:
                    hideLockView();
                    break;
                case 11:
                    setVideoProgress();
                    mHandler.sendEmptyMessageDelayed(11, DEFAULT_UPDATE_PROGRESS_INTERVAL);
                    break;
            }
        }

    };

    private void onGestureEventEnd(int GESTURE_FLAG) {
        // A drag that started or ended while locked does nothing.
        if (isLockedVideo) {

        } else {
            if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_VOLUME) {
                // Volume and brightness overlays shrink to a short 0.5 s display once the finger
                // lifts.
                mSoundBrightControl.showAudioControllerView(S_DEFAULT_SHOW_SHORT_TIME);
            } else if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_BRIGHTNESS) {
                mSoundBrightControl.showBrightnessControllerView(S_DEFAULT_SHOW_SHORT_TIME);
            } else if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_PLAY) {
                mSoundBrightControl.showProgressControllerView(S_DEFAULT_SHOW_SHORT_TIME, !isControlViewShow);
                // Seeks to the thumb fraction: progress 500000 of max 1000000 on a 600000 ms video
                // gives 300000 ms. seekTo does not start playback, so a paused video stays paused.
                if (getDuration() > 0 && mPositionSeekBar != null) {
                    int max = mPositionSeekBar.getMax();
                    long time = (int) (mPositionSeekBar.getProgress() * (1.0F * getDuration()) / max);
                    seekTo(time);
                }
                isDragState = false;
                if (isControlViewShow) {
                    // 5000 here is the same value as S_DEFAULT_TIMEOUT.
                    showControllerView(isLandscape() ? 5000
                            : S_DEFAULT_SHOW_LONG_TIME);
                }
            }
        }

    }

    private void onGestureEventBegin(int GESTURE_FLAG) {
        if (isLockedVideo) {

        } else {

            if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_VOLUME) {
                // Overlays open with the one-hour timeout so they stay up for the whole drag;
                // onGestureEventEnd shortens them.
                mSoundBrightControl.showAudioControllerView(S_DEFAULT_SHOW_LONG_TIME);
            } else if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_BRIGHTNESS) {
                mSoundBrightControl.showBrightnessControllerView(S_DEFAULT_SHOW_LONG_TIME);
            } else if (GESTURE_FLAG == MyGestureListener.GESTURE_MODIFY_PROGRESS_PLAY) {
                mSoundBrightControl.showProgressControllerView(S_DEFAULT_SHOW_LONG_TIME, !isControlViewShow);
                // Set so the 1 s refresh leaves the seek bar to the drag.
                isDragState = true;
            }
        }

    }


    /**
     * Holds the gesture mode chosen at the first scroll of each touch and routes later scroll
     * deltas to the seek, volume or brightness handler.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        public static final int GESTURE_MODIFY_PROGRESS_PLAY = 1;
        public static final int GESTURE_MODIFY_PROGRESS_VOLUME = 2;
        public static final int GESTURE_MODIFY_PROGRESS_BRIGHTNESS = 3;

        /**
         * -1 means no mode; none of the begin, end or scroll branches act on it.
         */
        private int mGestureFlag = -1;
        private boolean hasDeterminedMode = false;

        private MyGestureListener() {
        }

        // 按下，重置手势模式
        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch clears the mode, so every drag decides afresh.
            hasDeterminedMode = false;
            mGestureFlag = -1;
            return super.onDown(e);
        }

        public void onUp(MotionEvent e) {
            // Called from mOnTouchListener on ACTION_UP; ends the drag only if a mode was picked.
            if (hasDeterminedMode) {
                onGestureEventEnd(mGestureFlag);
            }
        }

        //单击，如果之后未发生双击则准确的是抬起
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //点击屏幕，显示控制栏
            toggleControlsVisiblity();
            // Runs only once the detector rules out a double tap, so a single tap waits briefly
            // before toggling.
            return super.onSingleTapConfirmed(e);
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles playback except while locked.
            if (!isLockedVideo) {
                doPauseResume();
            }
            return super.onDoubleTap(e);
        }

        //拖动

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // The mode is fixed at the first scroll. A mostly horizontal move seeks unless replay
            // is visible. A vertical move uses the start x: on a 1080-wide display, x 700 picks
            // volume and x 300 picks brightness.
            if (!hasDeterminedMode) {
                // Despite its name, this holds the display width in pixels.
                int rotation = getWindowManager().getDefaultDisplay().getWidth();
                float x = e1.getRawX();
                float absx = Math.abs(distanceX);
                float absy = Math.abs(distanceY);
                if (absx >= absy) {
                    //避免和重播按钮拖动起冲突，如果重播按钮显示则屏蔽拖动
                    if (mIvVideoReplay.getVisibility() == View.GONE) {
                        mGestureFlag = GESTURE_MODIFY_PROGRESS_PLAY;
                    }
                } else {
                    if (x >= rotation * 1.0 / 2.0) {
                        mGestureFlag = GESTURE_MODIFY_PROGRESS_VOLUME;
                        startGuestureControl();
                    } else if (x < rotation * 1.0 / 2.0) {
                        mGestureFlag = GESTURE_MODIFY_PROGRESS_BRIGHTNESS;
                        startGuestureControl();
                    }

                }
                // Marked as decided even when no mode was chosen, so a blocked horizontal drag
                // stays inert until the next touch.
                hasDeterminedMode = true;
                onGestureEventBegin(mGestureFlag);
            }
            Log.v("GestureListener", "onScroll e1.getRawX=" + e1.getRawX()
                    + " and e2.getRawX()=" + e2.getRawX()
                    + " and distanceX=" + distanceX + " and distanceY="
                    + distanceY);
            if (mGestureFlag == GESTURE_MODIFY_PROGRESS_PLAY) {
                // distanceX is the previous minus the current x, so it is negated to make a
                // rightward drag positive.
                onGestureEventForPlay(-distanceX);
            } else if (mGestureFlag == GESTURE_MODIFY_PROGRESS_VOLUME) {
                onGestureEventForSound(distanceY);
            } else if (mGestureFlag == GESTURE_MODIFY_PROGRESS_BRIGHTNESS) {
                onGestureEventForBrightness(distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    private void onGestureEventForSound(float detal) {
        if (isLockedVideo) {
            return;
        } else {
            // The delta becomes a fraction of the display height: 54 px on a 1080 px display gives
            // 0.05. distanceY is positive when the finger moves up.
            double percent = detal / getWindowManager().getDefaultDisplay().getHeight();
            Log.v(TAG, "onGestureEventForSound percent = " + percent);
            mSoundBrightControl.updateSoundBar(percent);
        }
    }

    private void onGestureEventForBrightness(float deltaY) {
        if (isLockedVideo) {
            return;
        } else {
            // Same height-based fraction as volume, passed to the brightness bar.
            double percent = deltaY / getWindowManager().getDefaultDisplay().getHeight();
            mSoundBrightControl.updateBrightnessBar(percent);
        }
    }

    private void onGestureEventForPlay(float movingX) {
        if (isLockedVideo) {
            return;
        } else {
            // Without a known duration there is nothing to seek.
            if (getDuration() <= 0) {
                return;
            }
            int progress = 0;
            double percentX = movingX / getWindowManager().getDefaultDisplay().getWidth();
            // On a 1200000 ms video, 108 px on a 1080-wide display gives percentX 0.1 and
            // passPercent 0.2, so the move is 0.02 of the duration.
            double passPercent = MAX_DRAG_PROGRESS_TIME * 1.0F / getDuration();
            double moved = percentX * passPercent;
            if (mPositionSeekBar != null) {
                int max = mPositionSeekBar.getMax();

                int myPosition = mPositionSeekBar.getProgress();
                // A max of 0 is treated as a previous fraction of 0.
                double percentPrevious = max == 0 ? 0.0F : myPosition * 1.0f / max * 1.0f;
                int theMoved = (int) (percentPrevious * 1000000);
                // Continuing that example from a thumb at half, progress is 500000 + 20000 =
                // 520000, clamped to 0..1000000.
                progress = (int) (theMoved + moved * 1000000);
                if (progress > 1000000)
                    progress = 1000000;
                if (progress < 0)
                    progress = 0;
                // The bar is rescaled to a fixed 1000000 range; setVideoProgress restores max to
                // the duration on its next run.
                mPositionSeekBar.setMax(1000000);
                mPositionSeekBar.setProgress(progress);

            }
            // Only the label and overlay move during the drag (520000 gives 624000 ms above); the
            // actual seek happens in onGestureEventEnd.
            int newPosition = (int) (progress * (getDuration() * 1.0F) * 1.0F / 1000000F);
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(VideoPlayerUtils.millisToString(newPosition));
            }
            mSoundBrightControl.updateProgressController(movingX, newPosition, getDuration());
        }
    }

    private void startCheckBufferTask() {
        // Each task gets its own single-thread executor, so its endless loop does not hold the
        // shared AsyncTask serial executor.
        ExecutorService exec = Executors.newFixedThreadPool(1);
        // The old task is cancelled first so only one task ever polls.
        stopCheckBufferTask();
        mCheckBufferTask = new CheckBufferTask();
        mCheckBufferTask.executeOnExecutor(exec);
        // shutdown lets the thread end once the task finishes; it does not cancel the running
        // task.
        exec.shutdown();

    }

    private void stopCheckBufferTask() {
        if (mCheckBufferTask != null) {
            // cancel(true) leads to onCancelled on the main thread, which hides the loader.
            mCheckBufferTask.cancel(true);
            mCheckBufferTask = null;
        }
    }

    private void showLoadingPanel(long lastPosition) {
        // The second argument is true when the position is at most 1, separating a first load from
        // mid-playback buffering.
        mLoadingView.showLoadingDialog(isLandscape(), lastPosition <= 1);
        mVideoPlaybackFailedLl.setVisibility(View.GONE);
        // While unlocked the lock button is shown and then hidden after 5 s.
        if (!isLockedVideo) {
            mIvLockedVideo.setVisibility(View.VISIBLE);
            sendEmptyMsg(16, S_DEFAULT_TIMEOUT);
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            //for new api versions.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }
    }
}
