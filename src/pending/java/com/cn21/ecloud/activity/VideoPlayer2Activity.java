/*
 * Full-screen video player that reads a VideoBean from the launching intent, picks a stream URL by
 * its playType and drives a SystemMediaPlayer wrapped around the layout's VideoView. A background
 * BufferTask polls the player every 500 ms and keeps lastPosition current. It also shows a
 * buffering overlay whenever the position stops moving. That position is what playback seeks back
 * to after a resume, a saved-state restore, a network change or a return from the casting screen.
 * Scroll gestures on the frame change seek position, volume or brightness, and mHandler schedules
 * the delayed hiding of controls, bars and the lock icon. A bound service supplies UPnP discovery:
 * found MediaRenderer devices fill a popup list, and picking one opens DlnaControllerActivity for
 * a result.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.media.MediaPlayer;
import com.cn21.ecloud.common.media.SystemMediaPlayer;
import com.cn21.ecloud.device.DlnaDevice;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;
import com.cn21.ecloud.stats.StatsSession;
import com.cn21.ecloud.stats.StatsUtil;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.DeviceListAdapter;
import com.cn21.ecloud.ui.menu.PopupMenu;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.AdInterspace;
import com.cyrovio.ads.view.AdSize;
import com.umeng.analytics.MobclickAgent;

import org.fourthline.cling.android.AndroidUpnpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频播放界面
 */
public class VideoPlayer2Activity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

    private static final String TAG = "VideoPlayer2Activity";

    /**
     * What codes for mHandler; each one hides a control group after a delay, except HIDE_PROGRESS,
     * which reschedules itself to refresh the time labels.
     */
    private static final int HIDE_CONTROLS = 10;
    private static final int HIDE_PROGRESS = 11;
    private static final int HIDE_BRIGHTNESS_BAR = 12;
    private static final int HIDE_VOLUME_BAR = 13;
    private static final int HIDE_SETTING_BAR = 14;
    private static final int HIDE_BRIGHTNESS_SETTING_BAR = 15;
    private static final int HIDE_HIDDENVIDEO_BAR = 16;
    private static final int HIDE_VIDEO_LOADING_BAR = 17;

    /**
     * What codes read by SetDevicesHandlerCallback; only MSG_DLNA_DEVICES_FOUND changes anything.
     */
    private static final int MSG_DLNA_DEVICES_FOUND = 0;
    private static final int MSG_DLNA_DEVICES_REMOVED = 1;

    @InjectView(R.id.vodeo_hasplayedtime_txt) TextView mCurrentTimeTv;
    @InjectView(R.id.video_endtime_txt) TextView mEndTimeTv;
    @InjectView(R.id.video_newSeekbar) SeekBar mPositionSeekBar;
    @InjectView(R.id.video_bottom_control) LinearLayout mBottomControlRl;
    @InjectView(R.id.video_top_control) RelativeLayout mTopControlRl;
    @InjectView(R.id.tv_video_play_mode) TextView mTvVideoPlayMode;
	@InjectView(R.id.videoPlayModeLl) LinearLayout mVideoPlayModeLl;
	@InjectView(R.id.tv_video_close) TextView mTvVideoClose;
	@InjectView(R.id.video_file_txt) TextView mFileNameTv;

	@InjectView(R.id.video_playback_failed_ll) LinearLayout mVideoPlaybackFailedLl;//播放失败
	@InjectView(R.id.net_error_tip_tv) TextView mNetErrorTipTv;
	@InjectView(R.id.video_error_title) TextView mVideoErrorTitle;//播放错误提示语句
	@InjectView(R.id.video_reload) TextView mVideoReload;//重新加载

	@InjectView(R.id.video_playorpause) ImageView mPlayorPause;
	@InjectView(R.id.iv_video_dlna) ImageView mIvVideoDlna;
	@InjectView(R.id.iv_locked_Video) ImageView mIvLockedVideo; // 锁音量，亮度

	@InjectView(R.id.surfaceFramePlayer) FrameLayout mSurfaceFrame;
	@InjectView(R.id.surfaceviewPlayer) SurfaceView mSurfaceView;

    /**
     * Buffering overlay and its backdrop, shown by BufferTask while the position is not advancing
     * and hidden again in onError.
     */
    @InjectView(R.id.videoBufferBackground) LinearLayout videoBufferBackground;
    @InjectView(R.id.videoBufferLl) LinearLayout videoBufferLl;
    // 亮度，音量 bar所在容器
    @InjectView(R.id.video_volume_rl) RelativeLayout mVideoVolumeRl;
    @InjectView(R.id.video_brightness_rl) RelativeLayout mVideoBrightnessRl;
    // 亮度，音量
    @InjectView(R.id.video_volume_seekbar) SeekBar video_volume_seekbar;
    @InjectView(R.id.video_brightness_seekbar) SeekBar video_brightness_seekbar;

    //播放器调用dlna
    AndroidUpnpService upnpService;
    /**
     * Registered with the UPnP service on connect and removed on unbind; its addDevice is also
     * reused by uiHandler to merge a whole device list.
     */
    DeviceListener deviceListener = new DeviceListener();

    //获取到的dlna设备列表
    List<DlnaDevice> deviceList = new ArrayList<DlnaDevice>();
    //选中的dlna设备
    DlnaDevice selectedDevice = null;

    /**
     * Holds one entry, the VideoBean's playFile, or null when the intent had no bean;
     * openDlnaControl casts index 0.
     */
    List<File> playList = new ArrayList<File>();
    /**
     * Built during field initialisation on the main thread, so its callback runs there and may
     * touch views directly.
     */
    final Handler uiHandler = new Handler(new SetDevicesHandlerCallback());
    /**
     * Launch timestamp from the intent, falling back to now; onPrepared subtracts it to get
     * loadTime, so loadTime includes time spent before this activity started.
     */
    private long mStartTime;
    private boolean isHomeSpace = false;
    /**
     * True while the seek bar is dragged or a horizontal scroll is active; updateProgress then
     * leaves the bar alone so the dragged value is not overwritten, and the HIDE_PROGRESS loop
     * stops rescheduling.
     */
    boolean isSeeking;

    /**
     * Whether the top and bottom control bars are on screen; showControls and hideControls are the
     * only writers.
     */
    boolean controlsVisible;//点击button是否可见
    /**
     * Playback position in ms; BufferTask updates it only with positive readings, onActivityResult
     * may replace it, and onResume and the network receiver seek to it.
     */
    private long lastPosition = 0;//上次播放记录
    /**
     * Set while the buffering overlay is up so that showControls re-runs its show branch even when
     * the controls are already visible.
     */
    private boolean keepControls;
    private boolean volumeVisible;//调节音量时bar是否可见
    private boolean brightnessVisible;
    private boolean isLocked;//播放界面是否锁定

    GestureDetector gestureDetector;
    GestureListener gestureListener;

    ConfirmDialog exitDialog;

    /**
     * The task and its single-thread executor are created together in startBufferTask and released
     * together in stopBufferTask.
     */
    private BufferTask bufferTask;
    private ExecutorService bufferExecutor;

    /**
     * Fetched lazily in requestAudioFocus and cleared in abandonAudioFocus, so after a pause it
     * stays null until focus is requested again.
     */
    private AudioManager audioManager;

    /**
     * The app's own player interface; it is replaced by initPlayer on reload and on network
     * change.
     */
    MediaPlayer mediaPlayer;
    private View playModeView;
    PopupMenu popupMenu;
    PopupWindow playModePopup;
    private ConfirmDialog confirmDialog;


    VideoBean videoBean;
    private View dlnaView;
    private ImageView dlnaBackIv;
    TextView dlnaCheckedTv;
    TextView dlnaSearchTv;
    LinearLayout connectingLl;
    XListView mListView;
    private AdInterspace adView;
    private final String adSlot = "829"; // adView id

    /**
     * Stays null on SDK 7 and below, where initAudioFocusListener returns early.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;//用来监听AudioFocus改变的混合情况

    /**
     * Counts each time BufferTask moves the overlay from hidden to shown; sent as stuckTimes in
     * the playVideo action.
     */
    private int stuckTimes = 0;//播放暂停次数
    /**
     * Guards the error reporting in onError so only the first error is recorded, and tells
     * onDestroy whether a success event still needs sending.
     */
    private boolean errorReported = false;
    /**
     * Milliseconds from mStartTime to onPrepared; reported in whole seconds, so 2750 ms becomes 2.
     */
    private long loadTime;//加载耗时
    /**
     * False until onPrepared; onError uses it to tell a failure mid-playback (network message plus
     * retry tip) from one before any frame was ready.
     */
    private boolean hasPrepared = false;

    /**
     * Replaced with a fresh session after the first error commits it, so later records do not land
     * in the committed one.
     */
    private StatsSession statsSession = StatsUtil.createSession(3);

    /**
     * Set by AdListener callbacks as the ad view loads, shows and closes.
     */
    private boolean adReceived = false;
    private boolean adDisplayed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player2);
        ButterKnife.inject(this);

        LogUtil.d("VideoPlayer2Activity","OnCreate");
        // Restored before onResume, which seeks to lastPosition, so a recreated activity resumes
        // where it stopped.
        restoreState(savedInstanceState);
        loadDataFromIntent();

        // Everything after this point dereferences videoBean, so without it the activity leaves
        // immediately.
        if (!hasVideoBean()) {
            Toast.makeText(this, "初始化失败！", Toast.LENGTH_SHORT).show();
            finishActivity();
            return;
        }

        initView();
        // The listener must exist before requestAudioFocus registers it; otherwise focus would be
        // requested with a null listener.
        initAudioFocusListener();
        requestAudioFocus();
        // prepareAsync starts here, while onResume calls start right after; onPrepared starts
        // playback itself once the video size is known.
        initPlayer();
        // Binding is asynchronous; upnpService stays null until upnpConnection is called, and
        // searchDevices tolerates that.
        bindUpnpService();

        MobclickAgent.onEvent(this, "video_play");
        CommonUtils.reportEvent("video_play", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("VideoPlayer2Activity", "播放进度：" + lastPosition);
        LogUtil.d("VideoPlayer2Activity","onResume");
        mSurfaceView.requestFocus();
        // Runs on every resume; on first launch this seeks to 0 on a player that may still be
        // preparing.
        startPlayback(lastPosition);
        // Resets the window to the system brightness, discarding any gesture adjustment made
        // before the pause.
        initBrightness();
        // Restarts stall detection; startBufferTask stops any earlier task first, so only one
        // poller runs.
        startBufferTask();
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also abandons audio focus and clears audioManager; the buffer task and network
        // receiver stop with it so neither acts on a paused player.
        pausePlayback();
        stopBufferTask();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.v("VideoPlayer2Activity","onSaveInstanceState,lastPosition-->" + lastPosition);
        LogUtil.d("VideoPlayer2Activity","onSaveInstanceState");
        // Only the position is saved; the VideoBean is read again from the intent on recreation.
        outState.putLong("lastPosition", lastPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Released first so nothing below can reach a player that is being torn down.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        if (exitDialog != null) {
            exitDialog = null;
        }

        if (bufferTask != null) {
            bufferTask = null;
        }

        // Removes the device listener before unbinding so discovery no longer calls into this
        // activity.
        unbindUpnpService();

        // A session that never hit onError still reports one playVideo action, with result 1 and
        // no errorCode.
        if (!errorReported) {
            reportPlayEvent(false, 0);
        }
        if(adView!=null) adView.destroy();

        super.onDestroy();
    }

    private void restoreState(Bundle bundle){
        if(bundle!=null){
            lastPosition = bundle.getLong("lastPosition");
        }
    }

    private void loadDataFromIntent() {
        final Intent intent = getIntent();
        videoBean = (VideoBean) intent.getSerializableExtra("VideoBean");
        // Adds null when the bean is missing; onCreate then finishes before playList is used.
        playList.add(videoBean != null ? videoBean.playFile : null);
        // Defaults to now when the caller gave no start time, which makes loadTime just the
        // preparation time.
        mStartTime = intent.getLongExtra("startTime", System.currentTimeMillis());
        isHomeSpace = intent.getBooleanExtra("isHomeSpace", false);

        if (NetApiConfig.DEBUG) {
            LogUtil.write2File(TAG, "loadDataFromIntent VideoBean: " + (videoBean != null ? videoBean.toString() : "null"));
        }
    }

    private boolean hasVideoBean() {
        return videoBean != null;
    }

    private void initView() {
        mFileNameTv.setText(videoBean.playFile._name);

        // Local files cannot be cast and have a single quality, so those two controls are hidden.
        if (videoBean.isLoaclFile) {
        	//如果是本地文件,则隐藏投屏和切换清晰度
        	mIvVideoDlna.setVisibility(View.INVISIBLE);
        	mVideoPlayModeLl.setVisibility(View.INVISIBLE);
        }

        mPositionSeekBar.setOnSeekBarChangeListener(seekListener);

        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(this, gestureListener);
        // With long press enabled, a finger held still before dragging would fire a long press and
        // stop scroll callbacks; disabling it keeps slow drags working as gestures.
        gestureDetector.setIsLongpressEnabled(false);

        // init dlna popup window
        dlnaView = getLayoutInflater().inflate(R.layout.dlna_right_view, null);
        // The casting panel is inflated once and reused; showDlnaMenu hands this same view to the
        // popup menu.
        dlnaBackIv = (ImageView) dlnaView.findViewById(R.id.dlna_back);
        dlnaCheckedTv = (TextView) dlnaView.findViewById(R.id.tv_dlna_checked);
        dlnaSearchTv = (TextView) dlnaView.findViewById(R.id.tv_dlna_search);
        connectingLl = (LinearLayout) dlnaView.findViewById(R.id.ll_connecting);
        mListView = (XListView) dlnaView.findViewById(R.id.listview);
        // Pulling the list down calls listListener, which clears and restarts the device search.
        mListView.setXListViewListener(listListener);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(mItemClickListener);

        LogUtil.d(TAG,"onCreateView()");

        // set on click listener
        mSurfaceView.setOnClickListener(mOnClickListener);
        mSurfaceView.setLongClickable(true);
        mSurfaceFrame.setOnClickListener(mOnClickListener);
        // Touches on the frame go through touchListener, which feeds gestureDetector and reports
        // the finger-up used to end a scroll.
        mSurfaceFrame.setOnTouchListener(touchListener);
        mSurfaceFrame.setLongClickable(true);
        dlnaBackIv.setOnClickListener(mOnClickListener);

        mVideoPlayModeLl.setOnClickListener(mOnClickListener);
        mTvVideoClose.setOnClickListener(mOnClickListener);
        mPlayorPause.setOnClickListener(mOnClickListener);
        mIvVideoDlna.setOnClickListener(mOnClickListener);
        mIvLockedVideo.setOnClickListener(mOnClickListener);
        mVideoPlaybackFailedLl.setOnClickListener(mOnClickListener);
        mVideoReload.setOnClickListener(mOnClickListener);
        mNetErrorTipTv.setOnClickListener(mOnClickListener);

        // The ad view starts loading immediately; AdListener records whether it arrived and was
        // shown.
        adView = new AdInterspace(this, adSlot, new AdSize(-2, -2));
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        adView.setAdInterspaceListener(new AdListener());
        adView.start();
    }

    /**
     * Called from onCreate, from the reload buttons and from the network receiver; each call
     * builds a new player and registers this activity for all three callbacks. The layout's
     * surfaceviewPlayer must be a VideoView or the cast fails.
     */
    final void initPlayer() {
        //创建播放器对象
        mediaPlayer = new SystemMediaPlayer((VideoView) mSurfaceView);
        mSurfaceFrame.setDrawingCacheEnabled(false);
        LogUtil.i(TAG,"new SystemMediaPlayer((VideoView)mSurface)");

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        String playUrl;
        // playType 3 plays hdmiUrl labelled 高清, 2 plays originalUrl labelled 超清, and any other
        // value plays normalUrl with the label left as the layout sets it.
        if (videoBean.playType == 3) {
            playUrl = videoBean.hdmiUrl;//高清
            mTvVideoPlayMode.setText("高清");
        } else if (videoBean.playType == 2) {
            playUrl = videoBean.originalUrl;//超清
            mTvVideoPlayMode.setText("超清");
        } else {
            playUrl = videoBean.normalUrl;
        }
        LogUtil.i(TAG,"playUrl: " + playUrl);
        StatsUtil.record("play url", playUrl, statsSession);
        mediaPlayer.setDataSource(this ,Uri.parse(playUrl));//播放地址
        mediaPlayer.prepareAsync();
        // Cleared so that an error from this new player before onPrepared shows the bitrate
        // message, not the network one.
        hasPrepared = false;
    }

    final void showPlayModeWindow() {
        getLayoutInflater();
		// A new popup is built on every open and anchored under the quality control.
		playModeView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mode_choice_window, null);
		// -2 is wrap-content for both sides; focusable true lets the popup take touches and back
		// presses.
		playModePopup = new PopupWindow(playModeView, -2, -2, true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		playModePopup.setBackgroundDrawable(new ColorDrawable());
		playModePopup.showAsDropDown(mVideoPlayModeLl);
		playModePopup.setOutsideTouchable(true);
		TextView tvNormal = (TextView)playModeView.findViewById(R.id.tv_video_play_normal);
		TextView tvHdmi = (TextView)playModeView.findViewById(R.id.tv_video_play_hdmi);
		TextView tvOriginal = (TextView)playModeView.findViewById(R.id.tv_video_play_original);
		
		// The current playType is highlighted with the same 3/2/other mapping used in initPlayer.
		if (videoBean.playType == 3) {
			tvHdmi.setTextColor(getResources().getColor(R.color.blue_light));
		}else if (videoBean.playType == 2) {
			tvOriginal.setTextColor(getResources().getColor(R.color.blue_light));
		}else {
			tvNormal.setTextColor(getResources().getColor(R.color.blue_light));
		}
		
		// Each choice restarts playback through switchPlayType; the popup itself is closed by
		// hideControls or an outside touch.
		tvNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                switchPlayType(VideoBean.T_PLAY_TYPE_NORMAL);
			}
		});
		
		tvHdmi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                switchPlayType(3);
			}
		});
		
		tvOriginal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                switchPlayType(2);
			}
		});
    }

    final void toggleLock() {
        // Unlocking shows the controls for 5 s; locking hides them. Both branches hide the lock
        // icon 5 s later.
        if (isLocked) {
            mIvLockedVideo.setImageResource(R.drawable.controller_unlock_selector);
            isLocked = false;
            showControls(5000);
            // The message is obtained before removeMessages but only queued after it, so the
            // removal clears older pending hides and leaves just this one.
            Message message = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
            mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
            mHandler.sendMessageDelayed(message, 5000L);
        }else {
            mIvLockedVideo.setImageResource(R.drawable.controller_lock_selector);
            isLocked = true;
            hideControls();
            Message message = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
            mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
            mHandler.sendMessageDelayed(message, 5000L);
            CommonUtils.insertUserAction("lock_videoScreen", null);
            CommonUtils.reportEvent("lock_videoScreen", null);
        }
    }

    final void switchPlayType(int type) {
        // Reuses the launching intent, so every extra it carried goes along to TransparentActivity
        // with the updated bean.
        final Intent intent = getIntent();
        // Changes the bean in place; initPlayer and reportPlayEvent in this activity will read the
        // new type too.
        videoBean.playType = type;
        intent.putExtra("VideoBean", videoBean);
        intent.setClass(this, TransparentActivity.class);
        intent.putExtra("isHomeSpace", isHomeSpace);
        startActivity(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("VideoPlayer2Activity", "播放完成");

        // When the failure panel is showing, completion leaves the activity open so the user can
        // still retry or exit from that panel.
        if (mVideoPlaybackFailedLl.getVisibility() == View.GONE) {
            finishActivity();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("VideoPlayer2Activity", "onError()");
        // Only the first error records, commits the stats session and sends the error events;
        // later errors only update the panel text.
        if (!errorReported) {
            StatsUtil.record("play error", "what=" + what + " extra=" + extra, statsSession);
            StatsUtil.commit(statsSession, null);
            statsSession = StatsUtil.createSession(3);
            reportErrorMsg(extra);
            reportPlayEvent(true, extra);
            errorReported = true;
        }
        // A failure after preparation shows the network message with the retry tip; one before it
        // shows a bitrate message with no tip.
        if (hasPrepared) {
            mVideoErrorTitle.setText(R.string.network_exception);
            mNetErrorTipTv.setVisibility(View.VISIBLE);
        }else {
            mVideoErrorTitle.setText("视频码率太高，我播不动");
            mNetErrorTipTv.setVisibility(View.GONE);
        }
        mVideoPlaybackFailedLl.setVisibility(View.VISIBLE);
        // The buffering overlay is hidden so it does not cover the failure panel.
        if (videoBufferLl.getVisibility() != View.GONE) {
			videoBufferLl.setVisibility(View.GONE);
			videoBufferBackground.setVisibility(View.GONE);
		}
        // Returning true tells the player the error was handled here.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The pause icon appears because playback is about to start, even when the zero-size check
        // below skips start.
        mPlayorPause.setImageResource(R.drawable.controller_pause_selector);
        Log.v("VideoPlayer2Activity", "onPrepared()");
        StatsUtil.record("play video", "onPrepared(), then start play", statsSession);
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        // 视频尺寸无效时不开始播放
        if (videoHeight != 0 && videoWidth != 0) {
            mp.start();
        }

        // Measured against the intent's start time; with startTime = 1000 and now = 3500 this
        // gives 2500 ms.
        loadTime = System.currentTimeMillis() - mStartTime;
        hasPrepared = true;
    }

    /**
     * Handles device lists posted to uiHandler; MSG_DLNA_DEVICES_FOUND expects a List<DlnaDevice>
     * in obj.
     */
    private final class SetDevicesHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DLNA_DEVICES_FOUND:
                    List<DlnaDevice> devices = (List<DlnaDevice>) msg.obj;
                    LogUtil.d(TAG,"get detected devices size is " + devices.size());

                    // The old list is dropped first, so the result is exactly the posted devices
                    // with duplicates removed.
                    VideoPlayer2Activity.this.deviceList.clear();

                    // This runs on the main thread, so each runOnUiThread inside addDevice runs at
                    // once and the identity check sees earlier additions.
                    for (DlnaDevice device : devices) {
                        deviceListener.addDevice(device);
                    }
                    // The first result replaces the connecting spinner with the list.
                    if (connectingLl.getVisibility() == View.VISIBLE) {
                        connectingLl.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                    // Stops the list's pull-refresh indicator before the final showDevices redraw.
                    refreshDevices();
                    VideoPlayer2Activity.this.showDevices(VideoPlayer2Activity.this.deviceList);
                    break;
                case MSG_DLNA_DEVICES_REMOVED:
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Called on finger-up after a scroll; volume and brightness bars then hide after 500 ms
     * instead of the long hold set at gesture start.
     */
    private void onGestureFinished(int gesture) {
        if (isLocked) {
            return;
        }
        if (gesture == GestureListener.GESTURE_SCROLL_SOUND) {
            showVolumeBar(500);
        } else if (gesture == GestureListener.GESTURE_SCROLL_BRIGHTNESS) {
            showBrightnessBar(500);
        } else if (gesture == GestureListener.GESTURE_SCROLL_PROGRESS) {
            showControls(3000);
            // Converts the bar position back to milliseconds: with max 1000, progress 250 and
            // duration 120000 the seek goes to 30000 ms.
            if (getDuration() > 0 && mPositionSeekBar != null) {
                int max = mPositionSeekBar.getMax();
                // The seek waits until the finger lifts, so adjustProgress only moves the bar and
                // label while dragging.
                seekTo((int) (mPositionSeekBar.getProgress() * (1.0f * getDuration()) / max));
            }
            // Cleared after the seek so updateProgress and the HIDE_PROGRESS loop take over the
            // bar again.
            isSeeking = false;
        }
    }

    /**
     * Runs once per scroll when its direction is chosen; the 300000 ms timeouts keep the bar up
     * through the drag, and onGestureFinished shortens them.
     */
    private void onGestureStarted(int gesture) {
        if (isLocked) {
            return;
        }
        if (gesture == GestureListener.GESTURE_SCROLL_SOUND) {
            showVolumeBar(300000);
        } else if (gesture == GestureListener.GESTURE_SCROLL_BRIGHTNESS) {
            showBrightnessBar(300000);
        } else if (gesture == GestureListener.GESTURE_SCROLL_PROGRESS) {
            showControls(300000);
            isSeeking = true;
        }
    }

    /**
     * distanceY from GestureDetector is the previous Y minus the current Y, so dragging upward
     * gives a positive value and raises the volume.
     */
    private void adjustVolume(float deltaYPercent) {
        if (isLocked) {
            return;
        }

        // The drag is scaled by screen height; a 10 px drag on a 1000 px screen gives 0.01.
        final float percent = deltaYPercent / getWindowManager().getDefaultDisplay().getHeight();
        LogUtil.v(TAG, "onGestureEventForSound percent = " + percent);

        int newProgress = 0;

        if (video_volume_seekbar != null) {
            final int max = video_volume_seekbar.getMax();
            final int progress = video_volume_seekbar.getProgress();
            final float percentProgress = max == 0 ? 0 : (1.0f * progress / max) * 1.0f;

            // The bar is mapped to 0..500 and the drag is weighted by 1000, so half the screen
            // height spans the full range. Example: progress 7 of 15 gives 233, plus 10 from the
            // drag is 243.
            newProgress = (int) ((int) (percentProgress * 500) + 1000 * percent);
            newProgress = newProgress > 500 ? 500 : newProgress;
            newProgress = newProgress < 0 ? 0 : newProgress;
            // Rescaling the bar to 0..500 here is undone by setSoundProgress the next time the bar
            // is shown.
            video_volume_seekbar.setMax(500);
            video_volume_seekbar.setProgress(newProgress);
        }

        // Change the volume
        if (audioManager != null) {
            // Maps 0..500 back onto the stream range: 243 with a maximum of 15 gives 3645 / 500 =
            // 7.
            int mVolume = (newProgress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 500;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
        }

    }

    /**
     * Called with -distanceX, so dragging right is positive and moves forward; it only previews
     * the target, and onGestureFinished performs the seek.
     */
    private void adjustProgress(float deltaXPercent) {
        if (isLocked) {
            return;
        }

        // With no known duration there is nothing to map the bar onto, so the gesture is ignored.
        if(getDuration() > 0){
            // The horizontal drag is divided by the display height, as the code stands, so the
            // same drag moves further on a taller screen.
            final float percent = deltaXPercent / getWindowManager().getDefaultDisplay().getHeight();

            int newProgress = 0;

            if(mPositionSeekBar != null){
                final int max = mPositionSeekBar.getMax();
                final int progress = mPositionSeekBar.getProgress();
                final float percentProgress = max == 0 ? 0 : (1.0f * progress / max) * 1.0f;

                // The bar is mapped to 0..1000. Example: progress 150000 of 600000 gives 250; a 20
                // px drag on a 1080 px display adds 18.5, and the int cast gives 268.
                newProgress = (int) ((int) (percentProgress * 1000) + 1000 * percent);
                newProgress = newProgress > 1000 ? 1000 : newProgress;
                newProgress = newProgress >= 0 ? newProgress : 0;
                // required
                mPositionSeekBar.setMax(1000);
                // Set the final value
                mPositionSeekBar.setProgress(newProgress);
            }

            if(mCurrentTimeTv != null){
                // Turns the 0..1000 preview back into time: 268 of a 600000 ms video shows 160800
                // ms.
                int mPos = (int) (newProgress * (getDuration() * 1.0f) / 1000);
                mCurrentTimeTv.setText(DateUtils.millisToString(mPos));
            }
        }
    }

    /**
     * Works like adjustVolume, with an upward drag brightening the screen, but it writes the
     * window's brightness override rather than a system setting.
     */
    private void adjustBrightness(float deltaYPercent) {
        if (isLocked) {
            return;
        }
        final float percent = deltaYPercent / getWindowManager().getDefaultDisplay().getHeight();

        int newProgress = 0;

        if (video_brightness_seekbar != null) {
            final int max = video_brightness_seekbar.getMax();
            final int progress = video_brightness_seekbar.getProgress();
            final float percentProgress = max == 0 ? 0 : (1.0f * progress / max) * 1.0f;

            // Same 0..500 mapping as volume; for example progress 50 of 100 plus a 0.02 drag gives
            // 250 + 20 = 270.
            newProgress = (int) ((int) (percentProgress * 500) + 1000 * percent);
            newProgress = newProgress > 500 ? 500 : newProgress;
            newProgress = newProgress >= 0 ? newProgress : 0;
            video_brightness_seekbar.setMax(500);
            video_brightness_seekbar.setProgress(newProgress);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 270 of 500 sets a window brightness of 0.54; the value stays in 0..1 because newProgress
        // is clamped.
        params.screenBrightness = newProgress * 1.0f / 500;
        getWindow().setAttributes(params);
    }

    /**
     * stopBufferTask runs first so restarting never leaves two pollers or two executors alive.
     */
    private void startBufferTask() {
        stopBufferTask();
        bufferTask = new BufferTask(this);
        // Each start gets its own single-thread executor, so stopping it does not affect other
        // tasks.
        bufferExecutor = Executors.newFixedThreadPool(1);
        bufferTask.runOnExecutor(bufferExecutor, new Void[0]);
        // Also handed to the activity's auto-cancel list, and removed again in stopBufferTask.
        addAutoCancelTask(bufferTask);
    }

    /**
     * Safe to call when nothing is running; both references are cleared so startBufferTask always
     * builds new ones.
     */
    private void stopBufferTask() {
        if (bufferTask != null) {
            bufferTask.cancel();
            removeAutoCancelTask(bufferTask);
            bufferTask = null;
        }
        if (bufferExecutor != null) {
            // shutdown does not interrupt the worker; the polling loop ends on its next
            // isCancelled check, within about 500 ms.
            bufferExecutor.shutdown();
            bufferExecutor = null;
        }
    }

    /**
     * 初始化亮度
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void initBrightness() {
        // Reads the system level (0..255) and copies it to this window as 0..1; 128 becomes about
        // 0.502. If the setting is missing, the window keeps its current value.
        try {
            int brightnessSystem = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            float brightness = brightnessSystem / 255.f;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = brightness;
            getWindow().setAttributes(layoutParams);
            LogUtil.v(TAG, "initBrightnessTouch set Window brightness = " + brightness);
        } catch (Settings.SettingNotFoundException e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     *
     * @param duration time to hide delay
     */
    private void showVolumeBar(int duration) {
        // Only the first call while hidden reads the stream level into the bar, and schedules
        // HIDE_SETTING_BAR, which clears the visible flags after 1 s.
        if (!volumeVisible) {
            volumeVisible = true;
            setSoundProgress();
            if (mVideoVolumeRl != null) {
                mVideoVolumeRl.setVisibility(View.VISIBLE);
            }
            mHandler.sendEmptyMessageDelayed(HIDE_SETTING_BAR, 1000);
        }

        // A positive duration replaces any pending HIDE_VOLUME_BAR, so the last caller's delay
        // wins: 300000 at gesture start, 500 at the end.
        if (duration > 0) {
            mHandler.removeMessages(HIDE_VOLUME_BAR);
            Message msg = mHandler.obtainMessage(HIDE_VOLUME_BAR);
            mHandler.sendMessageDelayed(msg, duration);
        }
    }

    /**
     * Also cancels a pending HIDE_SETTING_BAR so it cannot flip the flags after this hide.
     */
    final void hideVolumeBar() {
        if (volumeVisible) {
            volumeVisible = false;
            if (mVideoVolumeRl != null) {
                mVideoVolumeRl.setVisibility(View.GONE);
            }
        }
        mHandler.removeMessages(HIDE_SETTING_BAR);
    }

    /**
     * 根据当前音量和最大音量设置声音条个数
     */
    private int setSoundProgress() {
        // Both stay 0 when audioManager is null, which leaves the bar empty; the return value is
        // ignored by callers.
        int streamMax = 0;
        int streamProgress = 0;
        if (audioManager != null) {
            streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            streamProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        if (video_volume_seekbar != null) {
            // The bar's max becomes the stream maximum (15 in the example above) until the next
            // adjustVolume rescales it to 500.
            video_volume_seekbar.setMax(streamMax);
            video_volume_seekbar.setProgress(streamProgress);
        }
        LogUtil.v(TAG, "setSoundProgress max = " + streamMax + " and progress = " + streamProgress);
        return streamProgress;
    }

    /**
     *
     * @param duration to hide the time delay
     */
    private void showBrightnessBar(int duration) {
        // Mirrors showVolumeBar for brightness, using HIDE_BRIGHTNESS_SETTING_BAR and
        // HIDE_BRIGHTNESS_BAR.
        if (!brightnessVisible) {
            brightnessVisible = true;
            setLightnessProgress();
            if (mVideoBrightnessRl != null) {
                mVideoBrightnessRl.setVisibility(View.VISIBLE);
            }
            mHandler.sendEmptyMessageDelayed(HIDE_BRIGHTNESS_SETTING_BAR, 1000);
        }

        if (duration > 0) {
            mHandler.removeMessages(HIDE_BRIGHTNESS_BAR);
            Message msg = mHandler.obtainMessage(HIDE_BRIGHTNESS_BAR);
            mHandler.sendMessageDelayed(msg, duration);
        }

    }

    final void hideBrightnessBar() {
        if (brightnessVisible) {
            brightnessVisible = false;
            if (mVideoBrightnessRl != null) {
                mVideoBrightnessRl.setVisibility(View.GONE);
            }
        }
        mHandler.removeMessages(HIDE_BRIGHTNESS_SETTING_BAR);
    }

    /**
     * Reads the window's own brightness override, which initBrightness or adjustBrightness set in
     * 0..1; 0.5 gives 50 of 100.
     */
    private int setLightnessProgress() {
        int streamMax = 100;
        float percent = getWindow().getAttributes().screenBrightness;
        int streamProgress = (int) (percent*100);

        if (video_brightness_seekbar != null) {
            video_brightness_seekbar.setMax(streamMax);
            video_brightness_seekbar.setProgress(streamProgress);
        }
        LogUtil.v(TAG, "setLightnessProgress max = " + streamMax + " and progress = " + streamProgress);
        return streamProgress;
    }

    /**
     * Handles taps on the video surface and the single taps from GestureListener.
     */
    private void toggleControls() {
        // While locked, only the lock icon toggles, so the user can still reach it to unlock.
        if (isLocked) {
            if(mIvLockedVideo.getVisibility() == View.VISIBLE){
                mIvLockedVideo.setVisibility(View.GONE);
            }else {
                mIvLockedVideo.setVisibility(View.VISIBLE);
                Message msg = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
                mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
                mHandler.sendMessageDelayed(msg, 5000L);
            }
        }else {
            // Unlocked, the bars and lock icon toggle together, and both auto-hide after 5 s.
            if (controlsVisible) {
                hideControls();
                mIvLockedVideo.setVisibility(View.GONE);
            } else {
                showControls(5000);
                mIvLockedVideo.setVisibility(View.VISIBLE);
                Message msg = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
                mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
                mHandler.sendMessageDelayed(msg, 5000);
            }
        }
    }

    /**
     * The timeout is the auto-hide delay in ms; 0 leaves any pending hide as it is.
     */
    final void showControls(int timeout) {
        if (mediaPlayer != null) {
            // Seeking is disabled while the duration is unknown (0 or less), for example before
            // preparation.
            if (mediaPlayer.getDuration() <= 0) {
                mPositionSeekBar.setEnabled(false);
            } else {
                mPositionSeekBar.setEnabled(true);
            }
        }

        // Normally runs only when hidden, but keepControls forces a refresh during buffering;
        // while locked nothing is shown.
        if ((!controlsVisible || keepControls) && !isLocked) {
            updateProgress();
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
        // Starts the once-per-second label refresh that mHandler keeps rescheduling while playing.
        mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 1000);

        Message msg = mHandler.obtainMessage(HIDE_CONTROLS);
        // removeMessages runs first so repeated calls push the single auto-hide further out
        // instead of stacking several.
        if (timeout != 0) {
            mHandler.removeMessages(HIDE_CONTROLS);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The quality popup is dismissed even when the bars are already hidden.
     */
    final void hideControls() {
        if (playModePopup != null) {
            playModePopup.dismiss();
        }
        if (controlsVisible) {
            mTopControlRl.setVisibility(View.GONE);
            mBottomControlRl.setVisibility(View.GONE);
            // Stops the label refresh loop, since the labels are off screen.
            mHandler.removeMessages(HIDE_PROGRESS);
            controlsVisible = false;
        }
    }

    final void hideLockIcon() {
        if(mIvLockedVideo.getVisibility() == View.VISIBLE){
            mIvLockedVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the position in ms, which mHandler uses to align the next refresh; returns 0 with no
     * player or during a seek.
     */
    final int updateProgress() {
        int position = 0;

        if (mediaPlayer != null) {
            // Skipped during a seek so the dragged or gesture-scaled bar is not reset to the
            // playing position.
            if (!isSeeking) {
                position = (int) getCurrentPosition();
                int duration = (int) getDuration();
                if (mPositionSeekBar != null) {
                    if (duration > 0) {
                        // The max is the duration in ms, so progress is in ms too; seekListener
                        // depends on this when it seeks straight to getProgress().
                        mPositionSeekBar.setMax(duration);
                        mPositionSeekBar.setProgress(position);
                    } else {
                        mPositionSeekBar.setProgress(0);
                    }
                }

                if (mEndTimeTv != null) {
                	mEndTimeTv.setText(DateUtils.millisToString(duration));
                }
                if (mCurrentTimeTv != null) {
                	mCurrentTimeTv.setText(DateUtils.millisToString(position));
				}

            }
        }
        return position;
    }

    /**
     * Both getters return 0 when there is no player, which the callers treat as an unknown
     * duration.
     */
    private long getCurrentPosition() {
        long position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    private long getDuration() {
        long duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    /**
     * The icon is changed before the player call so it reflects the requested state at once.
     */
    final void togglePlayPause() {
        if (isPlaying()) {
            updatePlayPauseIcon(false);
            pausePlayback();
        } else {
            updatePlayPauseIcon(true);
            resumePlayback();
        }
    }

    private void updatePlayPauseIcon(boolean isToPlay) {
        if (mPlayorPause != null) {
            if (isToPlay) {
                mPlayorPause.setImageResource(R.drawable.controller_pause_selector);
            } else {
                mPlayorPause.setImageResource(R.drawable.controller_play_selector);
            }
        }
    }

    final boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Each resume seeks to lastPosition before starting, so a restored position wins over where
     * the player was.
     */
    private void startPlayback(long lastPosition) {
        Log.v("VideoPlayer2Activity", "开始播放");
        requestAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(lastPosition);
            mediaPlayer.start();
        }
    }

    final void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    final void pausePlayback() {
        if (mediaPlayer != null) {
            // Focus is abandoned whenever a pause happens, including pauses caused by focus loss
            // itself.
            abandonAudioFocus();
            mediaPlayer.pause();
        }
    }

    /**
     * Requests focus again before resuming, which also recreates audioManager if a pause cleared
     * it.
     */
    final void resumePlayback() {
        if (mediaPlayer != null) {
            requestAudioFocus();
            mediaPlayer.resume();
        }
    }

    @SuppressLint("NewApi")
    private void requestAudioFocus() {
        // The audio focus API is absent at SDK 7 and below, so all three focus methods return
        // early there.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        if (audioManager == null) {
            // Taken from the application context, so the manager does not hold on to this
            // activity.
            audioManager = (AudioManager)ApplicationEx.app.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            LogUtil.i(TAG, "Request audio focus");
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // A denied request is only logged; playback continues without focus.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.i(TAG, "request audio focus fail. " + result);
            }
        }
    }

    @SuppressLint("NewApi")
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        if (audioManager != null) {
            LogUtil.i(TAG, "Abandon audio focus");
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            // Cleared so the next requestAudioFocus fetches the manager again.
            audioManager = null;
        }
    }

    @SuppressLint("NewApi")
    private void initAudioFocusListener() {
        // Only the two loss cases act; a focus gain does nothing, so playback is never resumed
        // automatically.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch(focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Lost focus for an unbounded amount of time: stop playback
                        pausePlayback();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Lost focus for a short time, but we have to stop playback
                        if (isPlaying()) {
                            pausePlayback();
                        }
                        break;

                    default:
                        break;
                }

            }
        };

    }

    /**
     * Each open clears the device list and starts a new search; the popup is created once over the
     * decor view.
     */
    final void showDlnaMenu() {
        resetDevices();
        if (popupMenu == null) {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            popupMenu = new PopupMenu(this, decor);
            FrameLayout.LayoutParams rightViewParams = new FrameLayout.LayoutParams(-1, -1);
            popupMenu.setDimAmount(0.5f);
            popupMenu.setContentView(dlnaView, rightViewParams);
        }
        popupMenu.show();
    }

    final void dismissDlnaMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Every connectivity broadcast while a player exists releases it, builds a new one via
     * initPlayer and seeks it back to lastPosition.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mediaPlayer != null) {
            	Log.v("VideoPlayer2Activity","监听网络状态");
                mediaPlayer.release();
                initPlayer();
                mediaPlayer.seekTo(lastPosition);
                StatsUtil.record("network check", "network changed when playing video", statsSession);
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so the two must stay paired.
     */
    private void registerNetworkReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver , filter);
    }

    private void unregisterNetworkReceiver(){
        unregisterReceiver(networkReceiver);
    }

    /**
     * Stores the binder and attaches deviceListener when the bind completes; until then
     * upnpService is null.
     */
    private ServiceConnection upnpConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;

            // clear old searching devices
            upnpService.Mw().b(deviceListener);
            // Getting ready for future device advertisements
            upnpService.Mw().a(deviceListener);

            // Search asynchronously for all devices
            upnpService.Mw().QX();
            // Search for renderers
            upnpService.Mu().MS();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            upnpService = null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used in openDlnaControl; the returned position becomes
        // lastPosition, which onResume seeks to after this callback.
        if(requestCode == 0 && resultCode == RESULT_OK){
            // The int cast truncates the long before it is stored back into the long field.
            lastPosition = (int) data.getLongExtra("currentPosition", 0);
            connectingLl.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            dismissDlnaMenu();
            Log.v(TAG,"lastPosition：" + lastPosition);
        }
    }

    /**
     * Builds the playVideo user action: videoMode 4 for local files, 2 when onLineFlags is 0,
     * otherwise 3.
     */
    private void reportPlayEvent(boolean isFail, int extra) {
        if (hasVideoBean()) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (videoBean.isLoaclFile) {
                /** 本地播放 */
                params.put("videoMode", 4);
            } else if (videoBean.onLineFlags == 0) {
                params.put("videoMode", 2);
            } else {
                params.put("videoMode", 3);
            }
            params.put("loadTime", loadTime/1000);
            params.put("stuckTimes", stuckTimes);
            // result is 1 on both paths; a failure adds errorCode and the URL that was playing.
            params.put("result", 1);
            if (isFail) {
                int errorCode;
                // Maps the player's extra code: -1004 to 2, -1007 to 3, -1010 to 4, -110 to 5,
                // anything else to 1, matching the keys chosen in reportErrorMsg.
                if (extra == -1004) {
                    errorCode = 2;
                } else if (extra == -1007) {
                    errorCode = 3;
                } else if (extra == -110) {
                    errorCode = 5;
                } else if (extra == -1010) {
                    errorCode = 4;
                } else {
                    errorCode = 1;
                }
                params.put("errorCode", errorCode);
                params.put("url", videoBean.playType == 3 ?
                        videoBean.hdmiUrl : videoBean.playType == 2 ?
                        videoBean.originalUrl : videoBean.normalUrl);
            }

            if (NetApiConfig.DEBUG) {
                LogUtil.write2File(TAG, "doInserUserAction: " + params.toString());
            }
            CommonUtils.insertUserAction("playVideo", params);
        }
    }

    /**
     * BIND_AUTO_CREATE starts ThrowScreenService if it is not already running.
     */
    private void bindUpnpService(){
        bindService(new Intent(this, ThrowScreenService.class), upnpConnection, BIND_AUTO_CREATE);
    }

    private void unbindUpnpService(){
        // The listener is detached before unbinding, and only when the connection completed.
        if (upnpService != null && deviceListener != null) {
            upnpService.Mw().b(deviceListener);
        }
        if (upnpService != null && upnpConnection != null) {
            unbindService(upnpConnection);
        }
    }

    /**
     * Pull-down hides the list and restarts the search; showDevices makes it visible again once a
     * non-empty list arrives.
     */
    private XListView.PullRefreshListener listListener = new XListView.PullRefreshListener() {
            public void onPullRefresh() {
                mListView.setVisibility(View.GONE);
                resetDevices();
            }

            public void onLoadMore() {
            }
        };

        /**
         * Discovery listener: the overrides with one-letter names handle device events from the
         * registry, keeping only devices typed schemas-upnp-org:MediaRenderer.
         */
        class DeviceListener extends org.fourthline.cling.e.a {

            @Override
            public void a(org.fourthline.cling.e.g registry, org.fourthline.cling.c.d.l device) {
                LogUtil.i(TAG,"remoteDeviceDiscoveryStarted()");
            }

            @Override
            public void a(org.fourthline.cling.e.g registry, org.fourthline.cling.c.d.l device, Exception ex) {
                // Forwards to the two-argument b with the device cast, so this path is filtered
                // the same way.
                b(registry, (org.fourthline.cling.c.d.c) device);
            }

            @Override
            public void b(org.fourthline.cling.e.g registry, org.fourthline.cling.c.d.l device) {
                // Only a device whose type namespace is schemas-upnp-org and whose type is
                // MediaRenderer becomes a DlnaDevice; its description text is prefixed with
                // "(REMOTE) ".
                if (device.OT().getNamespace().equals("schemas-upnp-org") && device.OT().getType().equals("MediaRenderer")) {
                    String devName = device.OU().Pk();
                    DlnaDevice dev = new DlnaDevice(device, devName, device.Pi(), "(REMOTE) " + device.OT().Pi());
                    addDevice(dev);
                }
            }

            @Override
            public void c(org.fourthline.cling.e.g registry, org.fourthline.cling.c.d.l device) {
                removeDevice(new DlnaDevice(device, device.Pi()));
            }

            @Override
            public void a(org.fourthline.cling.e.g registry, org.fourthline.cling.c.d.g device) {

            }

            /**
             * Discovery may call from another thread, so the list change and redraw are posted to
             * the UI thread.
             */
            public void addDevice(final DlnaDevice device) {
                VideoPlayer2Activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        boolean exists = false;
                        // Devices are matched by getIdentity; a repeat leaves the list unchanged
                        // but still redraws it.
                        for (DlnaDevice d : deviceList) {
                            if (d.getIdentity().equals(device.getIdentity())) {
                                exists = true;
                            }
                        }
                        if (!exists) {
                            deviceList.add(device);
                        }
                        showDevices(deviceList);
                    }
                });
            }

            /**
             * Removal relies on DlnaDevice equality and does not redraw the list.
             */
            public void removeDevice(final DlnaDevice device) {
                VideoPlayer2Activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        deviceList.remove(device);
                    }
                });
            }
        }

    /**
     * Clears first so devices found by the new search replace the old ones.
     */
    public void resetDevices() {
        if (deviceList != null) {
            deviceList.clear();
        }
        searchDevices();
    }

    /**
     * Ends the pull-refresh indicator and keeps pull-to-refresh enabled for the next search.
     */
    final void refreshDevices() {
        mListView.stopRefresh();
        mListView.stopLoadMore();

        mListView.setPullRefreshEnable(true);
    }


    final void searchDevices() {
        // Returns quietly before the service connects, so an early open of the panel only shows an
        // empty list.
        if(upnpService==null||upnpService.Mu()==null) return;
        upnpService.Mw().QX();
        upnpService.Mu().MS();
        LogUtil.i(TAG, "search devices");
    }

    final void showDevices(List<DlnaDevice> list) {
        // An empty or null list clears the adapter and shows the no-DLNA-TV text; otherwise a new
        // adapter is built on each call.
        if (list == null || list.size() < 1) {
            mListView.setAdapter(null);
            dlnaSearchTv.setVisibility(View.INVISIBLE);
            dlnaCheckedTv.setText("没有找到支持DLNA的电视");
        } else {
            mListView.setVisibility(View.VISIBLE);
            dlnaSearchTv.setVisibility(View.VISIBLE);
            dlnaCheckedTv.setText("已检测到：");
            DeviceListAdapter adapter = new DeviceListAdapter(list, this);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Only files with _type 3 can be cast; any other type gets a toast.
     */
    final void openDlnaControl(File file, DlnaDevice device) {
        String udn = device.getUdn().toString();
        LogUtil.i(TAG, "跳转到dlna控制页面 ，content format is " + file._type + " device's udn is " + udn);
        switch (file._type) {
        case 3:
            // The type-3 files in playList go through the application object under
            // DlnaControllerActivity's class name, and the intent carries that key.
            ArrayList<File> imageFileArray = CommonUtils.filterFilesByType(playList, 3);
            ApplicationEx app = (ApplicationEx) getApplication();
            app.setInternalActivityParam(DlnaControllerActivity.class.getName(), imageFileArray);
            Intent intent = new Intent();
            // index is the file's place in the filtered list; currentPosition lets the casting
            // screen start where local playback is.
            intent.putExtra("index", imageFileArray.indexOf(file));
            intent.putExtra("dlnaListKey", DlnaControllerActivity.class.getName());
            intent.putExtra("udn", udn);//设备信息
            intent.putExtra("currentPosition", getCurrentPosition());//播放位置
            intent.putExtra("isHomeSpace", isHomeSpace);
            intent.setClass(this, DlnaControllerActivity.class);//跳转到新页面
            try {
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                CommonUtils.handleException(e);
                // On launch failure the stored list is read back under the same key, so it is not
                // left in the application object.
                app.receiveInternalActivityParam(DlnaControllerActivity.class.getName());
            }
            break;
        default:
            CommonUtils.showToast(this, "此格式不支持云播");
            break;
        }
    }

    /**
     * Bar progress is in ms while updateProgress has set max to the duration, so progress is shown
     * and sought directly.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(DateUtils.millisToString(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
            // The pending auto-hide is cancelled so the controls stay while the finger is on the
            // bar.
            mHandler.removeMessages(HIDE_CONTROLS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            // The seek happens only on release, then the controls stay for another 5 s.
            seekTo(seekBar.getProgress());
            showControls(5000);
        }
    };

    /**
     * One listener for every clickable view, dispatching on view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_video_play_mode:
                break;
            // Clicks on the quality label reach the surrounding layout, which opens the quality
            // popup.
            case R.id.videoPlayModeLl:
            	showPlayModeWindow();
            	break;
            case R.id.tv_video_close:
                finishActivity();
                break;
            case R.id.video_playorpause:
                togglePlayPause();
                break;
            case R.id.iv_video_dlna:
                showDlnaMenu();
                break;
            case R.id.dlna_back:
                dismissDlnaMenu();
                break;
            case R.id.iv_locked_Video:
                toggleLock();
                break;
            case R.id.surfaceviewPlayer:
                toggleControls();
                if(popupMenu!=null && popupMenu.isShowing()) dismissDlnaMenu();
                break;
            case R.id.surfaceFramePlayer:
                if (popupMenu != null && popupMenu.isShowing()) {
                	dismissDlnaMenu();
                }
                if (controlsVisible) {
                    hideControls();
                    mIvLockedVideo.setVisibility(View.GONE);
                }
                break;
            case R.id.video_playback_failed_ll:
                // The dialog is created once with no dim and reused on later clicks; confirming
                // finishes the activity, and cancelling just closes it.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(VideoPlayer2Activity.this);
                    Window window = confirmDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.dimAmount = 0.0f;
                    window.setAttributes(lp);
                    confirmDialog.setConfirmDialogListener(new ConfirmDialog.IConfirmDialogListener() {
                        @Override
                        public void onEvent(ConfirmDialog dialog, ConfirmDialog.EventType eventType,
                                View sender) {
                            switch (eventType) {
                                case OKEvent:
                                    confirmDialog.dismiss();
                                    CommonUtils.insertUserAction(
                                            CommonUtils.eV_CLICK_VIDEOPLAYER_PLAYAGAIN,
                                            null);
                                    finishActivity();
                                        break;
                                case CancelEvent:
                                    confirmDialog.dismiss();
                                    break;
                            }
                        }
                    });

                }
                confirmDialog.setTitleAndMessage("提示", "确认重新编码然后回放？");
                confirmDialog.show();
                break;
            case R.id.video_reload:
            case R.id.net_error_tip_tv:
                //重新加载
                mVideoPlaybackFailedLl.setVisibility(View.GONE);
                // Both retry buttons drop the failed player and build a fresh one for the same
                // URL.
                mediaPlayer.release();
                mediaPlayer = null;
                initPlayer();
                break;
            }
        }
    };

    /**
     * GestureDetector reports no end of scroll, so ACTION_UP is passed to onScrollEnd before the
     * detector sees it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (gestureDetector != null) {
                    gestureListener.onScrollEnd(event);
                }
            }

            // The detector's result is returned, so touches it consumes do not also become clicks
            // on the frame.
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Tapping a device casts the current file; a Wi-Fi connection is required first.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                View view, int position, long id) {

            // Rows are shifted by one, so list row 1 maps to deviceList index 0.
            position = position - 1;

            if (!CommonUtils.isWIFIConnectivity()) {
                CommonUtils.showToast(VideoPlayer2Activity.this, getString(R.string.upnp_cibn_no_wifi));
                LogUtil.i(TAG, "with saved devices, not in wifi env");
                return;
            }

            // The size check keeps a tap beyond the list from reading past its end.
            if (deviceList != null && deviceList.size() > position) {
                selectedDevice = deviceList.get(position);
                if (playList != null && playList.size() > 0) {
                    openDlnaControl(playList.get(0), selectedDevice);
                }
            }

        }
    };

    /**
     * Sorts each drag into seek, volume or brightness from its first scroll event, then keeps that
     * choice until the finger lifts.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private final static int GESTURE_SCROLL_PROGRESS = 1;
        private final static int GESTURE_SCROLL_SOUND = 2;
        private final static int GESTURE_SCROLL_BRIGHTNESS = 3;
        /**
         * -1 until the first scroll of a touch picks a direction.
         */
        private int scrollDirection = -1;
        private boolean scrollStarted = false;

        @Override
        public boolean onDown(MotionEvent e) {
            // Reset on every touch-down so each drag is classified again.
            scrollStarted = false;
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once the double-tap timeout has passed, so a double tap does not also
            // toggle the controls.
            toggleControls();
            if((popupMenu!=null)&&(popupMenu.isShowing())){
                dismissDlnaMenu();
            }
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	if(!isLocked) togglePlayPause();
        	return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll event of a touch chooses the mode and calls onGestureStarted once.
            if(!scrollStarted){
                int currentScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
                float start_x = e1.getRawX();
                // A mostly horizontal first step means seeking; a vertical one on a 1080 px wide
                // screen means volume when it starts at x >= 540 and brightness when it starts
                // left of that.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    scrollDirection = GESTURE_SCROLL_PROGRESS;
                } else {
                    if (start_x >= currentScreenWidth * 1.0 / 2.0) {
                        scrollDirection = GESTURE_SCROLL_SOUND;
                    } else if (start_x < currentScreenWidth * 1.0 / 2.0) {
                        scrollDirection = GESTURE_SCROLL_BRIGHTNESS;
                    }
                }
                scrollStarted = true;
                onGestureStarted(scrollDirection);
            }

            LogUtil.v("GestureListener", "onScroll e1.getRawX=" + e1.getRawX() + " and e2.getRawX()=" + e2.getRawX() + " and distanceX=" + distanceX + " and distanceY=" + distanceY);

            if (scrollDirection == GESTURE_SCROLL_PROGRESS) {
                // Passed as -distanceX because GestureDetector gives the previous X minus the
                // current X; negating makes a rightward drag positive.
                adjustProgress(-distanceX);
            } else if (scrollDirection == GESTURE_SCROLL_SOUND) {
                adjustVolume(distanceY);
            } else if (scrollDirection == GESTURE_SCROLL_BRIGHTNESS) {
                adjustBrightness(distanceY);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Ends a gesture only if a scroll actually started, so a plain tap does not trigger a
         * seek.
         */
        public void onScrollEnd(MotionEvent e) {
            if (scrollStarted) {
                onGestureFinished(scrollDirection);
            }
        }

    }

    /**
     * Both exit paths call CommonUtils.onActivityExit before the activity finishes.
     */
    final void finishActivity() {
        CommonUtils.onActivityExit(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        CommonUtils.onActivityExit(this);
        super.onBackPressed();
    }

    /**
     * UI handler interface for updating UI
     * and also receive the hide message by timer to do something
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            // Dispatches the delayed what codes; most simply hide their view group when their
            // timer fires.
            switch (msg.what) {
            case HIDE_PROGRESS:
                pos = updateProgress();
                if (!isSeeking && isPlaying()) {
                    msg = obtainMessage(HIDE_PROGRESS);
                    // Reschedules at the next whole second of playback: position 12345 gives a
                    // delay of 1000 - 345 = 655 ms, so the label turns over on the second.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    updatePlayPauseIcon(isPlaying());
                }
                break;
            case HIDE_CONTROLS:
                hideControls();
                break;
            case HIDE_BRIGHTNESS_BAR:
                hideBrightnessBar();
                break;
            case HIDE_VOLUME_BAR:
                hideVolumeBar();
                break;
            // Both codes clear both flags without hiding any view, so the next showVolumeBar or
            // showBrightnessBar reads the current level again.
            case HIDE_SETTING_BAR:
            case HIDE_BRIGHTNESS_SETTING_BAR:
                brightnessVisible = false;
                volumeVisible = false;
                break;
            case HIDE_HIDDENVIDEO_BAR:
            	hideLockIcon();
            	break;
            // Hides the loading view and resumes the player if it is not playing.
            case HIDE_VIDEO_LOADING_BAR:
            	videoBufferLl.setVisibility(View.GONE);
            	if (!isPlaying()) mediaPlayer.resume();
            	break;
            default:
                break;
            }
        }
    };

    /**
     * Sends two events, the specific error key and the generic video_play_error.
     */
    private void reportErrorMsg(int extra) {
        String errorKey = null;
        if (extra == -1004) {
            errorKey = "video_play_error_io";
        } else if (extra == -1007) {
            errorKey = "video_play_error_malformed";
        } else if (extra == -110) {
            errorKey = "video_play_error_timed_out";
        } else if (extra == -1010) {
            errorKey = "video_play_error_unsupported";
        } else {
            errorKey = "video_play_error_unknown";
        }
        if (NetApiConfig.DEBUG) LogUtil.write2File(TAG, "reportErrorMsg: errorKey=" + errorKey + ", extra=" + extra);
        CommonUtils.reportEvent(errorKey, null);
        CommonUtils.reportEvent("video_play_error", null);
    }

    /**
     * Tracks the ad view's state in adReceived and adDisplayed and reports ad clicks.
     */
    class AdListener extends AdViewListener {
        @Override
        public void onReceiveAd(String id) {
            adReceived = true;
            LogUtil.d(TAG, "广告接收成功");
        }

        @Override
        public void onReceiveFailed(int errorCode) {
            LogUtil.d(TAG, "广告接收失败");
        }

        @Override
        public void onClickAd(int id, String url) {
            CommonUtils.handleAdClick(VideoPlayer2Activity.this, id, url);
            CommonUtils.reportEvent("click_ad_video_inter_space", null);
            LogUtil.d(TAG, "广告点击成功");
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onDisplayAd() {
            adDisplayed = true;
            LogUtil.d(TAG, "广告显示成功");
        }

        @Override
        public void onCloseAd() {
            adDisplayed = false;
        }
    }

    /**
     * Polls on a worker thread every 500 ms and does all view work in onProgressUpdate on the main
     * thread, until it is cancelled.
     */
    class BufferTask extends BaseAsyncTask<Void, Long, Void> {

        public BufferTask(BaseActivity context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay appears as soon as polling starts, which covers the time until the first
            // frame.
            videoBufferLl.setVisibility(View.VISIBLE);
            videoBufferBackground.setVisibility(View.VISIBLE);
            mVideoPlaybackFailedLl.setVisibility(View.GONE);

            // The lock icon is shown for 5 s unless the screen is locked.
            if (!isLocked) {
				mIvLockedVideo.setVisibility(View.VISIBLE);
                Message msg = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
                mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
                mHandler.sendMessageDelayed(msg, 5000L);
			}
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                while (!isCancelled()) {
                    // The published value is not read; onProgressUpdate compares the player
                    // against the lastPosition field.
                    publishProgress(lastPosition);
                    SystemClock.sleep(500);
                }
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            super.onProgressUpdate(progress);
            try {
                if (!isCancelled()) {
                    // A stall is a tick where the position has not moved and the player reports
                    // playing, or the position is still 0 or less; a paused player at a positive
                    // position does not count.
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    // 播放位置未变化则视为缓冲中
                    if ((currentPosition == lastPosition) && (mediaPlayer.isPlaying() || currentPosition <= 0)){
                        // stuckTimes grows only when the overlay goes from hidden to shown, so one
                        // long stall counts once.
                        if (videoBufferLl.getVisibility() == View.GONE) {
                        	stuckTimes++;
                            videoBufferLl.setVisibility(View.VISIBLE);
                            videoBufferBackground.setVisibility(View.VISIBLE);
                            mVideoPlaybackFailedLl.setVisibility(View.GONE);
                            keepControls = true;
                        }
                        
                        if (!VideoPlayer2Activity.this.isLocked) {
            				VideoPlayer2Activity.this.mIvLockedVideo.setVisibility(View.VISIBLE);
            			
	                        Message msg = mHandler.obtainMessage(HIDE_HIDDENVIDEO_BAR);
	                        mHandler.removeMessages(HIDE_HIDDENVIDEO_BAR);
	                        mHandler.sendMessageDelayed(msg, 5000L);
                    	}
                        // Repeated on every stalled tick, which keeps pushing the controls'
                        // auto-hide 5 s further out.
                        showControls(5000);
                    } else {
                        // Once the position moves, the overlay goes and keepControls is cleared.
                        if (videoBufferLl.getVisibility() == View.VISIBLE) {
                            videoBufferLl.setVisibility(View.GONE);
                            videoBufferBackground.setVisibility(View.GONE);
                            keepControls = false;
                        }
                    }
                    
                    // Only positive readings are kept, so a player that reports 0 after a rebuild
                    // does not erase the resume point.
                    if (currentPosition > 0) {
                        lastPosition = currentPosition;
					}
                }
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skipped when the activity is finishing, so views are not changed during teardown.
            if (!isFinishing()) {
                if (videoBufferLl.getVisibility() == View.VISIBLE) {
                    videoBufferLl.setVisibility(View.GONE);
                    videoBufferBackground.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCancelled() {
            Log.v("VideoPlayer2Activity", "取消缓冲");
            // Cancelling also hides the overlay, because stopBufferTask in onPause ends the task
            // this way.
            onPostExecute(null);
        }
    }
}
