/*
 * Plays a single cloud or local video full screen and drives its controls, gestures, buffering
 * display and usage reporting. onCreate reads a VideoBean from the launching intent, builds the
 * views, then creates a VlcMediaPlayer on the SurfaceView with the URL chosen by playType;
 * playback starts in the onVout callback once the video size is known. While the activity is
 * resumed, a ProgressTask polls every 500 ms and compares the player position with lastPosition to
 * show or hide the loading panel and count stalls. A Handler receives numbered delayed messages,
 * always sent through sendDelayedMessage, to hide the control bars, refresh progress and hide the
 * lock icon. Scroll gestures seek, or change volume or brightness, and are gated by the shared
 * locked, controlsVisible and seeking flags. Errors are reported once per activity and switch the
 * current URL from https to http before a reload.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.player.VideoPlayer;
import com.cn21.ecloud.common.player.VlcMediaPlayer;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosTrafficStatus;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Receives completion, error and video-output callbacks from the VideoPlayer it creates;
 * preparePlayer registers this activity as all three listeners on every new player.
 */
public class VideoPlayer2Activity extends BaseActivity implements VideoPlayer.OnCompletionListener, VideoPlayer.OnErrorListener, VideoPlayer.OnVideoOutListener {

    private static final String TAG = "VideoPlayer2Activity";
    /**
     * Inflated anew by each showPlayModeChoice call; hideControls and onDestroy dismiss the popup
     * and null the field.
     */
    private View modeChoiceView = null;
    private PopupWindow modeChoicePopup = null;
    private ConfirmDialog exitDialog = null;
    /**
     * Created by showQosGuide each time it runs, even when the dialog is then not shown.
     */
    SpeedTipDialog guideDialog = null;
    @InjectView(R.id.surfaceviewPlayer)
    SurfaceView mSurfaceView;
    @InjectView(R.id.surfaceFramePlayer)
    FrameLayout mSurfaceFrame;
    @InjectView(R.id.net_error_tip_tv)
    TextView mNetErrorTipTv;
    @InjectView(R.id.video_playback_failed_ll)
    LinearLayout mVideoPlaybackFailedLl;
    @InjectView(R.id.video_error_title)
    TextView mVideoErrorTitle;
    @InjectView(R.id.video_reload)
    TextView mVideoReload;
    @InjectView(R.id.video_btn_replay)
    ImageView mIvVideoReplay;
    @InjectView(R.id.iv_video_dlna)
    ImageView mIvVideoDlna;
    @InjectView(R.id.tv_video_play_mode)
    TextView mTvVideoPlayMode;
    @InjectView(R.id.videoPlayModeLl)
    LinearLayout mVideoPlayModeLl;
    @InjectView(R.id.video_screen_mode)
    ImageView mIvVideoScreenMode;
    @InjectView(R.id.tv_video_close)
    ImageView mTvVideoClose;

    @InjectView(R.id.video_playorpause)
    ImageView mPlayorPause;
    @InjectView(R.id.vodeo_hasplayedtime_txt)
    TextView mCurrentTimeTv;
    @InjectView(R.id.video_newSeekbar)
    SeekBar mPositionSeekBar;
    @InjectView(R.id.video_endtime_txt)
    TextView mEndTimeTv;
    @InjectView(R.id.video_file_txt)
    TextView mFileNameTv;

    /**
     * Read from the intent in loadDataFromIntent; when it is null, onCreate finishes before any
     * other setup. relaunchWithPlayType changes its playType, and switchUrlsToHttp rewrites its
     * URLs in place.
     */
    VideoBean videoBean;
    /**
     * Intent flag passed on to ExtraController and copied into the intent that relaunches the
     * player.
     */
    private boolean isHomeSpace = false;
    /**
     * Taken from the intent's "startTime" extra, or the creation time when absent; onVout measures
     * loadTime from it.
     */
    private long mStartTime;
    /**
     * Configuration orientation constant, set in onCreate and updated in onConfigurationChanged;
     * isLandscape compares it with ORIENTATION_LANDSCAPE.
     */
    private int orientation;
    /**
     * Defaults to true; false makes onCreate force portrait and also suppresses the QoS guide
     * dialog.
     */
    private boolean initOrientation;
    /**
     * Created in initPlayer, which onCreate runs before preparePlayer; every play, pause and
     * gesture path calls it without a null check.
     */
    SoundBrightnessController playerController;
    private LoadingView loadingPanel;

    @InjectView(R.id.iv_locked_Video)
    ImageView mIvLockedVideo;
    /**
     * While true, gesture handlers and showControls do nothing, and a tap toggles only the lock
     * icon.
     */
    boolean locked;// 锁屏状态
    private BatteryTimeView batteryIndicator;

    //低流一键加速
    private CloudQosPanel speedUpView;

    @InjectView(R.id.video_top_control)
    RelativeLayout mTopControlRl;
    @InjectView(R.id.video_bottom_control)
    LinearLayout mBottomControlRl;
    GestureDetector gestureDetector;
    GestureListener gestureListener;
    ExtraController extraController;
    /**
     * Last positive playback position in ms, updated by ProgressTask and checkBuffering. It is the
     * stall reference and the position that onResume and rebuffer restart from, and it is saved in
     * onSaveInstanceState.
     */
    long lastPosition = 0;
    // 加载耗时
    private long loadTime;
    /**
     * Incremented once per stall episode (only when the loading panel is not already shown) and
     * sent in the playVideo report.
     */
    private int stuckTimes = 0;
    /**
     * Makes onError2 report only the first error; onDestroy sends the success report only while it
     * is still false.
     */
    private boolean errorReported = false;

    /**
     * seeking is true from the start of a horizontal seek drag until it ends, so refreshProgress
     * does not overwrite the bar the finger is moving.
     */
    boolean controlsVisible, seeking;

    /**
     * Log session for collector entries; onError2 submits it and replaces it with a new session,
     * so later errors get a fresh session.
     */
    private ApiLogger trackingSession;
    /**
     * Only one monitor runs at a time: startBufferMonitor cancels the previous task before
     * assigning a new one.
     */
    private ProgressTask bufferTask;
    private ExecutorService bufferExecutor;
    /**
     * While this dialog is showing, shouldResume blocks automatic playback in onResume.
     */
    VideoNetworkDialog popupDialog;
    /**
     * Reset to false by each preparePlayer and set to true in onVout.
     */
    private boolean prepared = false;

    VideoPlayer mediaPlayer;

    //防止切换竖屏时播放
    boolean replayPending = false;

    /**
     * Position to seek to after a rebuilt player reports video output; onVout applies it only
     * above 2000 ms and then clears it.
     */
    private long pendingSeekPosition = 0;

    /**
     * The log session and the single-thread executor exist before onCreate; onDestroy shuts the
     * executor down.
     */
    public VideoPlayer2Activity() {
        super();
        this.trackingSession = CollectorLog.create(3);
        this.bufferExecutor = ThreadPools.newExecutor(1, "videoPlayerBuffer");
    }

    /**
     * One click listener serves every control button; initView attaches it.
     */
    private View.OnClickListener mOnClickListener = new ControlClickListener(this);


    /**
     * onTouchEvent feeds activity-level touches to this listener with a null view.
     */
    private View.OnTouchListener touchListener = new PlayerTouchListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * Receives the numbered messages (10, 11, 16, 17) scheduled through sendDelayedMessage and is
     * also passed to SoundBrightnessController.
     */
    Handler mHandler = new PlayerHandler(this);

    /**
     * Ends a buffering episode: optionally restarts playback at lastPosition, hides the loading
     * panel and replaces the monitor task. The stop-then-start order gives a monitor that begins
     * again from its own onPreExecute state.
     */
    final void rebuffer(boolean play) {
        if (play && !isPlaying()) {
            startPlaybackAt(lastPosition);
        }
        loadingPanel.hideLoading();
        stopBufferMonitor();
        startBufferMonitor();
    }

    /**
     * Shows the pause image while playing and the play image otherwise; it skips the update when
     * the view was not injected.
     */
    private void updatePlayPauseIcon(boolean playing) {
        if (mPlayorPause != null) {
            if (playing) {
                mPlayorPause.setImageResource(R.drawable.controller_pause_selector);
            } else {
                mPlayorPause.setImageResource(R.drawable.controller_play_selector);
            }
        }
    }

    /**
     * The second showLoading argument is true for positions of 0 or 1 ms, which is the value
     * onPreExecute passes. The failure panel is hidden, and when unlocked the lock icon is shown
     * and scheduled to hide after 5 s.
     */
    private void showBufferingState(long position) {
        loadingPanel.showLoading(isLandscape(), position <= 1);
        mVideoPlaybackFailedLl.setVisibility(View.GONE);
        //判断是否处于锁定状态
        if (!locked) {
            mIvLockedVideo.setVisibility(View.VISIBLE);
            sendDelayedMessage(16, 5000); // 隐藏锁屏图标
        }
    }

    /**
     * Requests audio focus even when there is no player. The seek runs before start so playback
     * begins at ms; for example, startPlaybackAt(42000) resumes 42 s in.
     */
    final void startPlaybackAt(long ms) {
        Log.v(TAG, "开始播放");
        playerController.requestAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
            mediaPlayer.start();
        }
    }

    /**
     * Builds the playVideo user-action record. videoMode is 4 for a local file, 2 for onLineFlags
     * 0 and 3 otherwise. loadTime is sent in whole seconds by long division, so 2500 ms becomes 2.
     */
    private void reportPlayEvent(boolean error, int errorMode) {
        if (hasVideo()) {
            Map<String, Object> params = new HashMap<>();
            if (videoBean.isLoaclFile) {
                params.put("videoMode", 4);
            } else {
                if (videoBean.onLineFlags == 0) {
                    params.put("videoMode", 2);
                } else {
                    params.put("videoMode", 3);
                }
            }
            params.put("loadTime", loadTime / 1000);
            params.put("stuckTimes", stuckTimes);
            params.put("result", 1);
            if (error) {
                // Error codes: IO gives 2, MALFORMED 3, TIMED_OUT 5, UNSUPPORTED keeps the default
                // 4, and any other value gives 1. onError2 passes the extra value here, not what.
                int errorCode = 4;
                if (errorMode == MediaPlayer.MEDIA_ERROR_IO) {
                    errorCode = 2;
                } else if (errorMode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    errorCode = 3;
                } else if (errorMode == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    errorCode = 5;
                } else if (errorMode != MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    errorCode = 1;
                }
                params.put("errorCode", errorCode);
                String url = "";
                // Chooses the same URL that preparePlayer played for this playType.
                if (videoBean.playType == 2) {
                    url = videoBean.hdmiUrl;
                } else if (videoBean.playType == 3) {
                    url = videoBean.originalUrl;
                } else {
                    url = videoBean.normalUrl;
                }
                params.put("url", url);
            }
            if (NetApiConfig.DEBUG) {
                Logger2.write2File(TAG, "doInserUserAction: " + params.toString());
            }
            CommonUtils.recordUserAction("playVideo", params);
        }
    }

    /**
     * Choosing the current quality only closes the popup. Any other choice closes it, finishes
     * this activity and starts a new one with the new playType.
     */
    final void switchPlayType(int playType) {
        if (videoBean.playType == playType) {
            modeChoicePopup.dismiss();
        } else {
            modeChoicePopup.dismiss();
            finish();
            relaunchWithPlayType(playType);
        }
    }

    /**
     * Reuses the original intent, so extras such as "startTime" carry over. Passing the current
     * landscape state as initOrientation keeps the new instance in portrait when this one was
     * portrait.
     */
    private void relaunchWithPlayType(int playType) {
        Intent intent = getIntent();
        videoBean.playType = playType;
        intent.putExtra("VideoBean", videoBean);
        intent.setClass(this, TransparentActivity.class);
        intent.putExtra("isHomeSpace", isHomeSpace);
        intent.putExtra("initOrientation", isLandscape());
        startActivity(intent);
    }

    /**
     * Ends a gesture started by beginGesture and shrinks its overlay timeout to 500 ms. For a
     * seek, it converts bar progress back to ms as progress*duration/max. For example, max
     * 1,000,000, progress 250,000 and duration 200,000 ms seek to 50,000 ms. Clearing seeking lets
     * refreshProgress update the bar again.
     */
    private void applyGestureAction(int type) {
        if (!locked) {
            if (type == 2) {
                playerController.showVolumeControl(500);
            } else if (type == 3) {
                playerController.showBrightnessControl(500);
            } else if (type == 1) {
                playerController.showSeekProgress(500, !controlsVisible);
                if (getDuration() > 0 && mPositionSeekBar != null) {
                    int total = mPositionSeekBar.getMax();
                    seekTo((int) (mPositionSeekBar.getProgress() * (getDuration() * 1.0F) / total));
                }
                seeking = false;
                if (controlsVisible) {
                    showControls(isLandscape() ? 5000 : 3600000);
                }
            }
        }
    }

    /**
     * Shows the overlay for the gesture type with a 3,600,000 ms timeout so it stays up during the
     * drag; applyGestureAction later replaces the timeout.
     */
    private void beginGesture(int type) {
        if (!locked) {
            if (type == 2) {
                playerController.showVolumeControl(3600000);
            } else if (type == 3) {
                playerController.showBrightnessControl(3600000);
            } else if (type == 1) {
                playerController.showSeekProgress(3600000, !controlsVisible);
                seeking = true;
            }
        }
    }

    /**
     * The seek bar is disabled while the duration is 0 or negative. The bars are shown only when
     * hidden (or while loading) and unlocked. Progress refresh is rescheduled every time, and a
     * delay of 0 schedules no auto-hide. Callers pass 5000 in landscape and 3,600,000 in portrait.
     */
    final void showControls(int delay) {
        //时长无效时进度条不可拖动
        if (mediaPlayer != null) {
            if (mediaPlayer.getDuration() <= 0) {
                mPositionSeekBar.setEnabled(false);
            } else {
                mPositionSeekBar.setEnabled(true);
            }
        }

        if ((!controlsVisible || loadingPanel.isLoading()) && !locked) {
            refreshProgress();

            if (mPlayorPause != null) {
                mPlayorPause.requestFocus();
            }

            if (mTopControlRl != null) {
                mTopControlRl.setVisibility(View.VISIBLE);
            }

            if (mBottomControlRl != null) {
                mBottomControlRl.setVisibility(View.VISIBLE);
            }
            controlsVisible = true;
        }
        updatePlayPauseIcon(isPlaying());
        sendDelayedMessage(11, 1000); // 刷新进度
        if (delay != 0) {
            sendDelayedMessage(10, delay); // 隐藏控制栏
        }
    }

    /**
     * Sends one event specific to the code and one generic video_play_error event, so the total
     * count does not depend on the code mapping.
     */
    private void reportPlayError(int errorMode) {
        String eventName = "video_play_error_unknown";
        if (errorMode == MediaPlayer.MEDIA_ERROR_IO) {
            eventName = "video_play_error_io";
        } else if (errorMode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            eventName = "video_play_error_malformed";
        } else if (errorMode == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            eventName = "video_play_error_timed_out";
        } else if (errorMode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            eventName = "video_play_error_unsupported";
        }

        if (NetApiConfig.DEBUG) {
            Logger2.write2File(TAG, "reportErrorMsg: errorKey=" + eventName + ", extra=" + errorMode);
        }
        CommonUtils.trackEvent(eventName, null);
        CommonUtils.trackEvent("video_play_error", null);
    }

    /**
     * Converts the scroll step into a fraction of the screen height. distanceY from
     * GestureDetector is positive when the finger moves up, so 100 px up on a 2000 px screen
     * adjusts by +0.05.
     */
    private void onSoundGesture(float distance) {
        if (!locked) {
            double percent = distance / getWindowManager().getDefaultDisplay().getHeight();
            Logger2.v(TAG, "onGestureEventForSound percent = " + percent);
            playerController.adjustVolume(percent);
        }
    }

    private void onBrightnessGesture(float distance) {
        if (!locked) {
            double percent = distance / getWindowManager().getDefaultDisplay().getHeight();
            playerController.adjustBrightness(percent);
        }
    }

    /**
     * Moves the bar on a fixed 0..1,000,000 scale. The step is percent*2.4E11/duration units,
     * which equals percent*240,000 ms whatever the duration. For example, with duration 600,000 ms
     * and a swipe of 10% of the width, the bar moves 40,000 units, which is 24,000 ms. The bar is
     * clamped to the ends, and only the displayed time changes until applyGestureAction seeks.
     */
    private void onSeekGesture(float distance) {
        if (locked || getDuration() <= 0) {
            return;
        }

        double percent = distance / getWindowManager().getDefaultDisplay().getWidth();

        float totalTime = 2.4E11F;
        double addedTime = totalTime / getDuration();
        int currentProguess = 0;
        if (mPositionSeekBar != null) {
            int total_proguess = mPositionSeekBar.getMax();
            int proguess = mPositionSeekBar.getProgress();
            double initPercent = (total_proguess == 0) ? 0 : (proguess * 1f / total_proguess) * 1f;
            currentProguess = (int) (percent * addedTime + (int) (initPercent * 1000000));
            if (currentProguess > 1000000) {
                currentProguess = 1000000;
            }
            if (currentProguess < 0) {
                currentProguess = 0;
            }
            mPositionSeekBar.setMax(1000000);
            mPositionSeekBar.setProgress(currentProguess);
        }
        // Converts bar units back to ms: 300,000 units of a 600,000 ms video give 180,000 ms.
        int progress = (int) (currentProguess * (getDuration() * 1.0F) * 1.0F / 1E06F);
        if (mCurrentTimeTv != null) {
            mCurrentTimeTv.setText(DateUtils.millisToString(progress));
        }
        playerController.updateSeekDisplay(distance, progress, getDuration());
    }

    /**
     * Used only when the intent carried no VideoBean.
     */
    private void finishActivity() {
        CommonUtils.enterMainPageIfLoggedIn(this);
        finish();
    }

    /**
     * Both accessors return 0 without a player, which callers treat as unknown duration.
     */
    private long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    private long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Missing extras fall back to: startTime = now, isHomeSpace = false, initOrientation = true.
     */
    private void loadDataFromIntent() {
        Intent intent = getIntent();
        videoBean = (VideoBean) intent.getSerializableExtra("VideoBean");
        mStartTime = intent.getLongExtra("startTime", System.currentTimeMillis());
        isHomeSpace = intent.getBooleanExtra("isHomeSpace", false);
        initOrientation = intent.getBooleanExtra("initOrientation", true);
        if (NetApiConfig.DEBUG) {
            Logger2.write2File(TAG, "loadDataFromIntent VideoBean: " + (videoBean != null ? videoBean.toString() : "null"));
        }
    }

    /**
     * Runs before the intent is read, so a recreated activity resumes from its saved position
     * rather than 0.
     */
    private void restoreLastPosition(Bundle paramBundle) {
        if (paramBundle != null) {
            lastPosition = paramBundle.getLong("lastPosition");
        }
    }



    /**
     * Requires a non-null videoBean. Long press is disabled so that a long hold followed by a drag
     * is still handled as a scroll. Local files hide DLNA, quality choice and the speed-up header,
     * because they have only one URL.
     */
    private void initView() {
        Logger2.d(TAG, "onCreateView()");
        mFileNameTv.setText(videoBean.playFile.name);
        mPositionSeekBar.setProgress(0);
        mPositionSeekBar.setOnSeekBarChangeListener(seekBarListener);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        //播放清晰度
        mVideoPlayModeLl.setOnClickListener(mOnClickListener);
        //全屏/半屏
        mIvVideoScreenMode.setOnClickListener(mOnClickListener);
        //关闭播放器
        mTvVideoClose.setOnClickListener(mOnClickListener);
        //播放/暂停
        mPlayorPause.setOnClickListener(mOnClickListener);
        //DLNA
        mIvVideoDlna.setOnClickListener(mOnClickListener);
        //锁定屏幕
        mIvLockedVideo.setOnClickListener(mOnClickListener);

        //重播按钮
        mIvVideoReplay.setVisibility(View.GONE);
        mIvVideoReplay.setOnClickListener(mOnClickListener);

        //播放失败重试
        mVideoPlaybackFailedLl.setOnClickListener(mOnClickListener);
        //视频播放失败重试按钮
        mVideoReload.setOnClickListener(mOnClickListener);
        mNetErrorTipTv.setOnClickListener(mOnClickListener);

        //创建低流量一键加速控件
        speedUpView = new CloudQosPanel(findViewById(R.id.video_speed_up_view), this);
        speedUpView.onCreate();

        loadingPanel = new LoadingView(findViewById(R.id.video_loading_panel));
        extraController = new ExtraController(this, videoBean, isHomeSpace);

        batteryIndicator = new BatteryTimeView(this, findViewById(R.id.video_top_battery));
        batteryIndicator.registerBatteryReceiver();

        if (videoBean.isLoaclFile) {
            mIvVideoDlna.setVisibility(View.GONE);
            mVideoPlayModeLl.setVisibility(View.GONE);
            speedUpView.setHeaderVisibility(View.GONE);
        }
    }

    final boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Hides the replay button when resuming, so a restart after playback has stopped also clears
     * that overlay.
     */
    final void togglePlayPause() {
        if (isPlaying()) {
            pausePlayer();
            updatePlayPauseIcon(false);
        } else {
            resumePlayer();
            updatePlayPauseIcon(true);
            mIvVideoReplay.setVisibility(View.GONE);
        }
    }

    /**
     * Places the popup above the quality button and centred on it. x = buttonX - (itemWidth -
     * buttonWidth)/2 and y = buttonY - 3*itemHeight, one height per option. For example, item
     * width 120 and button width 80 shift the popup 20 px left. The current playType is
     * highlighted.
     */
    final void showPlayModeChoice() {
        modeChoiceView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mode_choice_window, null);
        modeChoicePopup = new PopupWindow(modeChoiceView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        modeChoicePopup.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        mVideoPlayModeLl.getLocationInWindow(location);
        int offsetX = ((int) getResources().getDimension(R.dimen.video_mode_choice_item_width) - mVideoPlayModeLl.getWidth()) / 2;
        int height = ((int) getResources().getDimension(R.dimen.video_mode_choice_item_height));
        modeChoicePopup.showAtLocation(mVideoPlayModeLl, Gravity.TOP | Gravity.LEFT, location[0] - offsetX, location[1] - height * 3);
        modeChoicePopup.setOutsideTouchable(true);
        TextView modeNormalTv = (TextView) modeChoiceView.findViewById(R.id.tv_video_play_normal);
        TextView modeHighTv = (TextView) modeChoiceView.findViewById(R.id.tv_video_play_hdmi);
        TextView modeSuperTv = (TextView) modeChoiceView.findViewById(R.id.tv_video_play_original);
        if (videoBean.playType == 2) {
            modeHighTv.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (videoBean.playType == 3) {
            modeSuperTv.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            modeNormalTv.setTextColor(getResources().getColor(R.color.blue_light));
        }
        modeNormalTv.setOnClickListener(new FirstOptionClickListener(this));
        modeHighTv.setOnClickListener(new SecondOptionClickListener(this));
        modeSuperTv.setOnClickListener(new ThirdOptionClickListener(this));
    }

    /**
     * Unlocking brings the controls back and keeps the icon for 5 s. Locking hides the controls,
     * keeps the icon only 1.5 s and records the lock event.
     */
    final void toggleLock() {
        if (locked) {
            mIvLockedVideo.setImageResource(R.drawable.video_unlocked_selector);
            locked = false;
            showControls(isLandscape() ? 5000 : 3600000);
            sendDelayedMessage(16, 5000);
        } else {
            mIvLockedVideo.setImageResource(R.drawable.video_locked_selector);
            locked = true;
            hideControls();
            sendDelayedMessage(16, 1500);
            CommonUtils.recordUserAction("lock_videoScreen", null);
            CommonUtils.trackEvent("lock_videoScreen", null);
        }
    }

    /**
     * Stops any running monitor first, runs the new task on the single-thread executor and
     * registers it with autoCancel; stopBufferMonitor removes that registration.
     */
    final void startBufferMonitor() {
        stopBufferMonitor();
        bufferTask = new ProgressTask(this);
        bufferTask.executeOn(bufferExecutor);
        autoCancel(bufferTask);
    }

    private void stopBufferMonitor() {
        if (bufferTask != null) {
            bufferTask.cancel();
            removeAutoCancel(bufferTask);
            bufferTask = null;
        }
    }

    /**
     * While locked, a tap only shows the lock icon (for 5 s) or hides it. Otherwise the icon
     * appears and disappears together with the bars.
     */
    private void toggleControls() {
        if (locked) {
            if (mIvLockedVideo.getVisibility() == View.VISIBLE) {
                mIvLockedVideo.setVisibility(View.GONE);
            } else {
                mIvLockedVideo.setVisibility(View.VISIBLE);
                sendDelayedMessage(16, 5000);
            }
        } else {
            if (controlsVisible) {
                hideControls();
                mIvLockedVideo.setVisibility(View.GONE);
            } else {
                showControls(isLandscape() ? 5000 : 3600000);
                mIvLockedVideo.setVisibility(View.VISIBLE);
                sendDelayedMessage(16, 5000);
            }
        }
    }

    /**
     * Dismisses the quality popup even when the bars are already hidden. It cancels only the
     * progress-refresh message; a pending hide message later finds controlsVisible false and does
     * nothing.
     */
    final void hideControls() {
        if (modeChoicePopup != null) {
            modeChoicePopup.dismiss();
            modeChoicePopup = null;
        }
        if (controlsVisible) {
            mTopControlRl.setVisibility(View.GONE);
            mBottomControlRl.setVisibility(View.GONE);
            mHandler.removeMessages(11);
            controlsVisible = false;
        }
    }

    final void hideLockIcon() {
        if (mIvLockedVideo.getVisibility() == View.VISIBLE) {
            mIvLockedVideo.setVisibility(View.GONE);
        }
    }

    // 自动刷新进度
    final int refreshProgress() {
        // Returns 0 and leaves the bar alone while seeking or without a player. Setting max to the
        // duration puts the bar back in ms, undoing the 1,000,000 scale set by onSeekGesture.
        int pos = 0;
        if (mediaPlayer != null && !seeking) {
            pos = (int) getCurrentPosition();
            int duration = (int) getDuration();
            if (mPositionSeekBar != null) {
                if (duration > 0) {
                    mPositionSeekBar.setMax(duration);
                    mPositionSeekBar.setProgress(pos);
                } else {
                    mPositionSeekBar.setProgress(0);
                }
            }
            if (mEndTimeTv != null) {
                mEndTimeTv.setText(DateUtils.millisToString(duration));
            }
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(DateUtils.millisToString(pos));
            }
        }
        return pos;
    }

    /**
     * Gives up audio focus before pausing; resumePlayer requests it back before resuming.
     */
    final void pausePlayer() {
        if (mediaPlayer != null) {
            playerController.abandonAudioFocus();
            mediaPlayer.pause();
        }
    }

    final void resumePlayer() {
        if (mediaPlayer != null) {
            playerController.requestAudioFocus();
            mediaPlayer.resume();
        }
    }

    private void hideAllControls() {
        hideControls();
        mIvLockedVideo.setVisibility(View.GONE);
    }

    /**
     * Expects mediaPlayer to be non-null. Once the position has moved past lastPosition, it ends
     * the wait through rebuffer(false). Otherwise it checks again in 200 ms. lastPosition is
     * updated only for positive positions.
     */
    final void checkBuffering() {
        long currentPosition = mediaPlayer.getCurrentPosition();
        if (lastPosition < currentPosition) {
            Logger2.i(TAG, "checkVideoBuff:lastPosition < curPosition");
            rebuffer(false);
        } else {
            sendDelayedMessage(17, 200); // 继续检查缓冲
        }
        if (mediaPlayer.getCurrentPosition() > 0) {
            lastPosition = mediaPlayer.getCurrentPosition();
        }
    }

    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Registered in onResume and unregistered in onPause. The pairing matters because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    private void switchUrlsToHttp() {
        if (videoBean != null) {
            if (videoBean.playType == 2) {
                String hdmiUrl = videoBean.hdmiUrl;
                if (hdmiUrl != null && hdmiUrl.startsWith("https://")) {
                    hdmiUrl = hdmiUrl.replaceFirst("https://", "http://");
                    videoBean.hdmiUrl = hdmiUrl;
                }
            } else if (videoBean.playType == 3) {
                String originalUrl = videoBean.originalUrl;
                if (originalUrl != null && originalUrl.startsWith("https://")) {
                    originalUrl = originalUrl.replaceFirst("https://", "http://");
                    videoBean.originalUrl = originalUrl;
                }
            } else {
                String normalUrl = videoBean.normalUrl;
                if (normalUrl != null && normalUrl.startsWith("https://")) {
                    normalUrl = normalUrl.replaceFirst("https://", "http://");
                    videoBean.normalUrl = normalUrl;
                }
            }
        }
    }

    /**
     * Must run before preparePlayer and any play call, which all use playerController.
     */
    private void initPlayer() {
        playerController = new SoundBrightnessController(this, mHandler, new AudioFocusListener(this));
        playerController.requestAudioFocus();
    }

    /**
     * Automatic resume is blocked while the network dialog is showing or while the replay button
     * offers a manual restart.
     */
    private boolean shouldResume() {
        return (popupDialog == null || !popupDialog.isShowing()) && mIvVideoReplay.getVisibility() != View.VISIBLE;
    }

    private boolean hasVideo() {
        return videoBean != null;
    }

    final boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stops and releases any previous player before creating a new one, so at most one exists.
     * Remote videos get a parsed Uri and local files a path. prepareAsync returns immediately, so
     * playback starts later in onVout, not here.
     */
    final void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new VlcMediaPlayer(this, mSurfaceView);
        mSurfaceFrame.setDrawingCacheEnabled(false);
        Logger2.i(TAG, "new SystemMediaPlayer((VideoView)mSurface)");

        mediaPlayer.setOnVideoOutListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        String url = "";
        if (videoBean.playType == 2) {
            url = videoBean.hdmiUrl;
            // The normal type leaves the label as it is in the layout.
            mTvVideoPlayMode.setText("高清");
        } else if (videoBean.playType == 3) {
            url = videoBean.originalUrl;
            mTvVideoPlayMode.setText("超清");
        } else {
            url = videoBean.normalUrl;
        }
        Logger2.i(TAG, "playUrl: " + url);
        CollectorLog.log("play file", videoBean.toString(), this.trackingSession);
        CollectorLog.log("play url", url, this.trackingSession);
        if (!videoBean.isLoaclFile) {
            mediaPlayer.setDataSource(this, Uri.parse(url));
        } else {
            mediaPlayer.setDataSourcePath(this, url);
        }
        mediaPlayer.prepareAsync();
        prepared = false;
    }

    /**
     * Sets the trial flag (onDestroy clears it). The guide is shown only when the refreshed QoS
     * type is the trial VIP type and its info reports state 1; a missing info ends the method
     * silently.
     */
    private void showQosGuide() {
        QosTrafficStatus.getInstance().updateTrialFlag(true);
        guideDialog = new SpeedTipDialog(this);
        CloudQosManager cloudQosManager = CloudQosManager.getInstance();
        QosType qosType = cloudQosManager.refreshQosType();
        if (qosType == QosType.QOS_TRIAL_VIP) {
            QosInfo2 vipInfo = cloudQosManager.getQosInfo(qosType);
            if (vipInfo == null) {
                return;
            }
            if (vipInfo.getState() == 1) {
                Logger2.d(TAG, "can show guide tip");
                guideDialog.setSpeedState(2);
                guideDialog.setActionListener("马上试用", new VipFreeClickListener(this));
                guideDialog.setCancelListener(new DialogDismissClickListener(this));
                guideDialog.setOnCancelListener(new DialogCancelListener(this));
                guideDialog.show();
            }
        }
    }

    /**
     * Only requests the new orientation; onConfigurationChanged then updates the orientation field
     * and the layout.
     */
    final void toggleOrientation() {
        // 如果是竖屏划成横屏，横屏化成竖屏
        if (isLandscape()) {
            CommonUtils.trackEvent("video_change_to_portrait", null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            CommonUtils.trackEvent("video_change_to_landscape", null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Removing pending messages with the same code first means only the latest schedule fires, so
     * repeated taps extend a timeout instead of stacking them. Negative delays are clamped to 0.
     */
    private void sendDelayedMessage(int message, int delay) {
        mHandler.removeMessages(message);
        mHandler.sendEmptyMessageDelayed(message, delay < 0 ? 0 : delay);
    }

    final void seekTo(long pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * 视频播放完成后回调
     */
    @Override
    public void onCompletion(VideoPlayer player) {
        // Loops the video: a fresh player is prepared and PlaybackStartRunnable is posted 500 ms
        // later. Nothing restarts while the failure panel is visible.
        Log.v(TAG, "播放完成");
        if (mVideoPlaybackFailedLl.getVisibility() == View.GONE) {
            preparePlayer();
            mHandler.postDelayed(new PlaybackStartRunnable(this), 500);
        }
    }

    /**
     * 视频播放出错回调
     *
     * @return boolean 出错时返回值
     */
    @Override
    public boolean onError2(VideoPlayer player, int what, int extra) {
        // Stops the buffering display and monitor first, so the loading panel does not cover the
        // failure panel. With no connection it shows the network message and tip. Otherwise it
        // downgrades the URL to http for the next reload attempt. Returning true marks the error
        // as handled.
        Log.v(TAG, "onError()");
        loadingPanel.hideLoading();
        stopBufferMonitor();
        if (!errorReported) {
            CollectorLog.log("play error", "what=" + what + " extra=" + extra, this.trackingSession);
            CollectorLog.submitError(this.trackingSession, null);
            this.trackingSession = CollectorLog.create(3);

            // 错误上报
            reportPlayError(extra);
            reportPlayEvent(true, extra);

            errorReported = true;
        }
        if (NetworkStatus.getInstance().getNetworkState() != NetworkStatus.STATE_CONNECTED) { // 当前是无网的
            mVideoErrorTitle.setText(R.string.network_exception);
            mNetErrorTipTv.setVisibility(View.VISIBLE);
        } else {
            mVideoErrorTitle.setText("视频码率太高，我播不动");
            mNetErrorTipTv.setVisibility(View.GONE);
            //如果出错，则直接切换到http播放
            switchUrlsToHttp();
        }
        mVideoPlaybackFailedLl.setVisibility(View.VISIBLE);
        loadingPanel.hideLoading();
        return true;
    }

    /**
     * 当视频准备好后回调,播放开始之前调用
     */
    @Override
    public void onVout(VideoPlayer player) {
        // Starts the player only when both video dimensions are non-zero. A pending seek above
        // 2000 ms is applied and cleared, so a rebuilt player returns to where it stopped.
        // loadTime covers the time since mStartTime. In landscape, the controls are toggled on
        // once the video appears.
        updatePlayPauseIcon(true);
        Log.v(TAG, "onPrepared()");
        CollectorLog.log("play video", "onPrepared(), then start play", this.trackingSession);
        int videoW = player.getVideoWidth();
        int videoH = player.getVideoHeight();
        if (videoH == 0 || videoW == 0) {
        } else {
            player.start();
        }
        //重新初始化播放器后，跳到之前的播放进度
        if (pendingSeekPosition > 2000) {
            seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        loadTime = System.currentTimeMillis() - mStartTime;
        prepared = true;
        if (isLandscape()) {
            toggleControls();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled: it goes to extraController, and a successful result sets
        // lastPosition from "currentPosition", so the next onResume continues from there.
        if (requestCode == 0) {
            extraController.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                lastPosition = (int) data.getLongExtra("currentPosition", 0);
                Log.v(TAG, "lastPosition：" + lastPosition);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main page when logged in, then lets the default back handling finish the
        // activity.
        CommonUtils.enterMainPageIfLoggedIn(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Full-screen is forced only in landscape, where the battery view is also shown. The
        // speed-up header appears only in landscape and only for remote videos. The controls are
        // re-shown with the timeout for the new orientation before the video surface is resized.
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        if (isLandscape()) {// 横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVideoScreenMode.setImageResource(R.drawable.video_to_portrait_selector);
            batteryIndicator.setContentVisibility(View.VISIBLE);
            if (!videoBean.isLoaclFile) {
                speedUpView.setHeaderVisibility(View.VISIBLE);
            }
        } else {// 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVideoScreenMode.setImageResource(R.drawable.video_to_landscape_selector);
            batteryIndicator.setContentVisibility(View.GONE);
            speedUpView.setHeaderVisibility(View.GONE);
        }
        loadingPanel.setGuidanceMargins(isLandscape());
        showControls(isLandscape() ? 5000 : 3600000);
        if (mediaPlayer != null) {
            initScreenDeminsion();
            mediaPlayer.updateVideoSize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are injected before any use, the saved position is restored before
        // reading the intent, and a missing VideoBean finishes the activity early. initView
        // creates extraController and the labels that preparePlayer and bindUpnpService use, and
        // initPlayer must precede preparePlayer. The QoS guide appears only for a remote video
        // first opened in landscape.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orientation = CommonUtils.getScreenOrientation(this);
        setContentView(R.layout.video_player2);
        CommonUtils.setStatusBarColor(this, Color.GRAY);
        ButterKnife.inject(this);
        restoreLastPosition(savedInstanceState);
        loadDataFromIntent();
        if (!hasVideo()) {
            Toast.makeText(this, "视频播放：参数初始化失败！", Toast.LENGTH_SHORT).show();
            finishActivity();
            return;
        }
        CommonUtils.setStatusBarColor(this, getResources().getColor(R.color.video_player_background));
        // 初始化
        initView();
        if (!initOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initPlayer();
        preparePlayer();
        extraController.bindUpnpService();
        if (isLandscape() && initOrientation && !videoBean.isLoaclFile) {
            showQosGuide();
        }
        CommonUtils.trackEvent("video_play", null);
    }

    @Override
    public void onDestroy() {
        // Clears the trial flag that showQosGuide sets.
        QosTrafficStatus.getInstance().updateTrialFlag(false);
        if (speedUpView != null) {
            speedUpView.onDestroy();
        }
        if (batteryIndicator != null) {
            batteryIndicator.unregisterBatteryReceiver();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (popupDialog != null) {
            popupDialog.dismissDialog();
        }
        if (bufferTask != null) {
            bufferTask = null;
        }
        if (modeChoicePopup != null) {
            modeChoicePopup.dismiss();
            modeChoicePopup = null;
        }
        if (extraController != null) {
            extraController.unbindUpnpService();
        }
        // Sends the success report only when no error report was sent, so each activity reports at
        // most one playVideo record.
        if (!errorReported) {
            reportPlayEvent(false, 0);
        }
        if (loadingPanel != null) {
            loadingPanel.hideLoading();
        }
        // Stops the single-thread executor after the monitor reference has been dropped; this
        // activity submits no further tasks to it.
        bufferExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes both volume keys on press and only shows the volume overlay; onKeyUp makes the
        // actual step.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerController.showVolumeControl(5000);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            playerController.showVolumeControl(5000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each release changes volume by one seventh and keeps the overlay up for 2 s.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerController.showVolumeControl(2000);
            playerController.adjustVolume(-1d / 7);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            playerController.showVolumeControl(2000);
            playerController.adjustVolume(1d / 7);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses, stops the monitor, clears the loading panel and unregisters the network
        // receiver, matching what onResume starts.
        super.onPause();
        pausePlayer();
        stopBufferMonitor();
        loadingPanel.hideLoading();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onResume() {
        // Resumes unless shouldResume forbids it. If the surface was destroyed while in the
        // background, the player is rebuilt and pendingSeekPosition carries lastPosition to
        // onVout, because a seek before preparation may be lost. The monitor and network receiver
        // always restart.
        super.onResume();
        Log.v(TAG, "onResume 播放进度：" + lastPosition);
        mSurfaceView.requestFocus();
        if (shouldResume()) {
            //SurfaceView被销毁时，需要重新初始化MediaPlayer
            if (mediaPlayer.isSurfaceDestroyed()) {
                Logger2.i(TAG, "onResume surface has been Destroyed. Reinit MediaPlayer...");
                preparePlayer();
                pendingSeekPosition = lastPosition;
            }
            startPlaybackAt(lastPosition);
        }
        playerController.initBrightness();
        startBufferMonitor();
        registerNetworkReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        Log.v(TAG, "onSaveInstanceState,lastPosition-->" + lastPosition);
        Logger2.d(TAG, "onSaveInstanceState");
        paramBundle.putLong("lastPosition", lastPosition);
        super.onSaveInstanceState(paramBundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchListener.onTouch(null, event);
        return super.onTouchEvent(event);
    }

    /**
     * Modes: 1 seek, 2 volume, 3 brightness, -1 none. The mode is chosen on the first scroll of a
     * gesture and held until the next onDown, so a drag that later turns diagonal keeps its first
     * mode.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private int gestureMode = -1;
        private boolean gestureActive = false;

        private GestureListener() {}

        /**
         * Applies the gesture result only when a scroll actually began, so a plain tap triggers no
         * seek.
         */
        public void onGestureEnd(MotionEvent e) {
            if (gestureActive) {
                applyGestureAction(this.gestureMode);
            }
        }

        /**
         * A double tap toggles play and pause unless the screen is locked.
         */
        public boolean onDoubleTap(MotionEvent e) {
            if (!locked) {
                togglePlayPause();
            }
            return super.onDoubleTap(e);
        }

        /**
         * Resets the mode at each touch-down so every gesture chooses its own mode.
         */
        public boolean onDown(MotionEvent e) {
            gestureActive = false;
            gestureMode = -1;
            return super.onDown(e);
        }

        /**
         * On the first scroll event, dominant horizontal motion selects seek unless the replay
         * button is showing (the mode then stays -1 and nothing happens). Vertical motion selects
         * volume on the right half of the screen and brightness on the left. For example, on a
         * 1080 px wide screen a start at x = 600 means volume. Seek receives -distanceX, so a
         * swipe to the right moves forward.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                if (!gestureActive) {
                    int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                    float startX = e1.getRawX();
                    // 横向滑动
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        //显示重播按钮时不能快进
                        if (mIvVideoReplay.getVisibility() == View.GONE) {
                            gestureMode = 1;
                        }
                    } else {
                        if (startX >= windowWidth * 1d / 2d) {// 右边屏幕滑动
                            gestureMode = 2;
                            hideAllControls();
                        } else if (startX < windowWidth * 1d / 2d) {// 左边屏幕滑动
                            gestureMode = 3;
                            hideAllControls();
                        }
                    }
                    gestureActive = true;
                    beginGesture(gestureMode);
                }
                Logger2.v("GestureListener", "onScroll e1.getRawX=" + e1.getRawX()
                        + " and e2.getRawX()=" + e2.getRawX()
                        + " and distanceX=" + distanceX
                        + " and distanceY=" + distanceY);
                if (gestureMode == 1) {
                    onSeekGesture(-distanceX);
                } else if (gestureMode == 2) {
                    onSoundGesture(distanceY);
                } else if (gestureMode == 3) {
                    onBrightnessGesture(distanceY);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                return false;
            }
        }

        /**
         * Toggles the control bars and closes the extra menu; it fires only once a double tap has
         * been ruled out.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControls();
            if (extraController != null) {
                extraController.hideMenu();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Stall monitor: the background loop wakes every 500 ms, and the UI-thread update compares the
     * player position with lastPosition.
     */
    private class ProgressTask extends BaseAsyncTask<Void, Long, Void> {
        private ProgressTask(BaseActivity act) {
            super(act);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // While replayPending is set, the first position above 1 ms pauses playback and shows
            // the replay button. A position equal to lastPosition while playing, or stuck at 0 or
            // below, counts as a stall only on entry into loading. For example, lastPosition
            // 12,000 and current 12,000 while playing add one stall. Any exception is logged so
            // the monitor keeps running.
            super.onProgressUpdate(values);
            try {
                if (!isCancelled()) {
                    long currPosition = mediaPlayer.getCurrentPosition();
                    //防止切换竖屏后播放
                    if (replayPending && currPosition > 1) {
                        replayPending = false;
                        loadingPanel.hideLoading();
                        pausePlayer();
                        mIvVideoReplay.setVisibility(View.VISIBLE);
                    }
                    updatePlayPauseIcon(isPlaying());
                    if (currPosition == lastPosition && (isPlaying() || currPosition <= 0)) {// 卡顿
                        // 未在加载状态时才计数并显示加载界面
                        if (!loadingPanel.isLoading()) {
                            stuckTimes++;
                            showBufferingState(currPosition);
                        }
                    } else {
                        loadingPanel.hideLoading();
                    }

                    if (currPosition > 0) {
                        lastPosition = currPosition;
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }

        /**
         * The published value is only a tick: onProgressUpdate reads the position from the player
         * itself. The loop ends when the task is cancelled.
         */
        protected Void doInBackground(Void... params) {
            try {
                while (!isCancelled()) {
                    publishProgress(lastPosition);
                    SystemClock.sleep(500);
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            return null;
        }

        /**
         * Reuses onPostExecute so a cancelled monitor also clears the loading panel.
         */
        protected void onCancelled() {
            Log.v(TAG, "取消缓冲");
            onPostExecute(null);
        }

        /**
         * Skips hiding when the activity is finishing.
         */
        protected void onPostExecute(Void result) {
            if (!isFinishing() && loadingPanel.isLoading()) {
                loadingPanel.hideLoading();
            }
        }

        /**
         * Each new monitor starts in the buffering state; onProgressUpdate hides it as soon as the
         * position moves.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            showBufferingState(0);
        }
    }
}
