/*
 * Plays one cloud video clip full screen in an IjkPlayerView, using a URL, name and key/iv short
 * arrays passed as intent extras, and offers upload and download of that clip. onCreate reads the
 * extras, builds the views and registers a connectivity receiver. onResume and the receiver both
 * call showFlowTipIfNeeded, which for clips of 10 MiB or more on a non-Wi-Fi connection shows a
 * traffic warning overlay and holds playback until the continue button is tapped. The flags
 * started and resumed decide whether the player is initialized or only resumed, and keep the
 * receiver from acting while paused. When a log bean was passed in, prepare and error events fill
 * it with timing data and upload it as JSON.
 */
package com.cn21.yj.cloud.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ijkplayer.IjkPlayerView;
import com.cn21.ijkplayer.video.IVideoPlayer;
import com.cn21.ijkplayer.video.VideoPlayerUtils;
import com.cn21.ijkplayer.widget.PlayerToast;
import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.NetworkUtils2;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.cloud.logic.CloudFileLogic;
import com.cn21.yj.cloud.logic.CloudUploadLogic;
import com.cn21.yj.cloud.model.CloudLogBean;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerViewActivity extends Activity implements View.OnClickListener {
    private String url;
    private String name;

    /**
     * Decryption material handed unchanged to playerView.setData together with url and name.
     */
    private short[] key;
    private short[] iv;

    private String fileId;
    private String deviceCode;
    private String cameraNickname;
    /**
     * Clip size compared against 10 * 1024 * 1024 and formatted into the traffic tip; it is 0 when
     * the extra is absent, which keeps the tip from ever showing.
     */
    private long size;
    /**
     * When true the upload button is hidden in initViews.
     */
    private boolean fromShare;

    RelativeLayout titleBar;
    ImageView closeBtn;
    TextView fileNameTv;
    IjkPlayerView playerView;
    private static final String TAG = PlayerViewActivity.class.getCanonicalName();
    private CloudUploadLogic uploadLogic;
    private CloudFileLogic downloadLogic;
    ImageView uploadBtn;
    ImageView downloadBtn;

    /**
     * Stays null unless startWithLog passed non-empty JSON; every log step checks for null first.
     */
    private CloudLogBean logBean;
    /**
     * Set in onCreate; the logged td is the milliseconds from here to the prepare or error event.
     */
    private long startTime;

    private NetworkChangeReceiver networkReceiver;
    private IntentFilter networkFilter;

    /**
     * 启动视频播放
     */
    public static void start(Context context, String url, String fileName, short[] key, short[] iv, String fileId, String deviceCode, String cameraNickname, long size, boolean fromShare) {
        // The extra keys must match the ones read in loadIntentData.
        Intent intent = new Intent(context, PlayerViewActivity.class);
        intent.putExtra("yj_url", url);
        intent.putExtra("yj_name", fileName);
        intent.putExtra("yj_key", key);
        intent.putExtra("yj_iv", iv);
        intent.putExtra("fileId", fileId);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("cameraNickname", cameraNickname);
        intent.putExtra("yj_size", size);
        intent.putExtra("fromShare", fromShare);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the JSON form of a CloudLogBean under "videoOnlineLogBean", which
     * enables playback event logging.
     */
    public static void startWithLog(Context context, String url, String fileName, short[] key, short[] iv, String fileId, String deviceCode, String cameraNickname, long size, boolean fromShare, String logData) {
        Intent intent = new Intent(context, PlayerViewActivity.class);
        intent.putExtra("yj_url", url);
        intent.putExtra("yj_name", fileName);
        intent.putExtra("yj_key", key);
        intent.putExtra("yj_iv", iv);
        intent.putExtra("fileId", fileId);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("cameraNickname", cameraNickname);
        intent.putExtra("yj_size", size);
        intent.putExtra("fromShare", fromShare);
        intent.putExtra("videoOnlineLogBean", logData);
        context.startActivity(intent);
    }

    /**
     * Needs context assigned first, as onCreate does, because the dialog is built from it. On an
     * empty url or name it toasts and finishes, leaving the url and name fields unassigned.
     */
    private void loadIntentData() {
        trafficDialog = new ConfirmDialog2(context);
        Intent intent = getIntent();
        String json = intent.getStringExtra("videoOnlineLogBean");
        if (!TextUtils.isEmpty(json))
            logBean = new Gson().fromJson(json, CloudLogBean.class);
        String url = intent.getStringExtra("yj_url");
        String name = intent.getStringExtra("yj_name");
        key = intent.getShortArrayExtra("yj_key");
        iv = intent.getShortArrayExtra("yj_iv");
        fileId = intent.getStringExtra("fileId");
        deviceCode = intent.getStringExtra("deviceCode");
        cameraNickname = intent.getStringExtra("cameraNickname");
        size = intent.getLongExtra("yj_size", 0);
        fromShare = intent.getBooleanExtra("fromShare", false);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "参数有误，无法播放");
            this.finish();
            return;
        }
        this.url = url;
        this.name = name;
    }

    private LinearLayout flowLayout;
    private LinearLayout playLayout;
    private LinearLayout ignoreLayout;
    TextView flowTipTv;
    ImageView ignoreCheckImg;

    /**
     * Must run after setContentView and loadIntentData, since it looks up layout views and passes
     * url, name, key and iv to the player.
     */
    private void initViews() {
        flowTipTv = (TextView) findViewById(R.id.flowTipTv);
        playLayout = (LinearLayout) findViewById(R.id.playLayout);
        playLayout.setOnClickListener(this);
        ignoreCheckImg = (ImageView) findViewById(R.id.ignoreImg);
        ignoreLayout = (LinearLayout) findViewById(R.id.ignoreLayout);
        ignoreLayout.setOnClickListener(this);
        flowLayout = (LinearLayout) findViewById(R.id.flowLayout);
        flowLayout.setOnClickListener(this);
        // Depends on flowLayout having been looked up just above.
        adjustLayoutSize();

        closeBtn = (ImageView) findViewById(R.id.yj_tv_video_close);
        fileNameTv = (TextView) findViewById(R.id.yj_video_file_txt);
        titleBar = (RelativeLayout) findViewById(R.id.yj_video_top_control);
        uploadBtn = (ImageView) findViewById(R.id.yj_upload_image_btn);
        uploadBtn.setOnClickListener(uploadClickListener);

        downloadBtn = (ImageView) findViewById(R.id.yj_download_image_btn);
        downloadBtn.setOnClickListener(downloadClickListener);
        // Shared clips lose only the upload button; lite mode hides both upload and download.
        if (fromShare)
            uploadBtn.setVisibility(View.GONE);
        if (AppConfig.isLiteMode) {
            uploadBtn.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
        }

        playerView = (IjkPlayerView) findViewById(R.id.yj_playerView);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        fileNameTv.setText(name);

        // Data is set here so that the initMediaPlayer call in onResume or onClick has a source to
        // open.
        playerView.setData(url, name, key, iv);
        playerView.setCurrentOrientation(VideoPlayerUtils.getActivityOrientation(this));
        //设置自定义控制栏Contoller的显示、隐藏监听器
        playerView.setOnContorlViewChangeListener(new IjkPlayerView.OnContorlViewVisibleChangeListener() {
            @Override
            public void onContorlViewVisibleChange(View view, boolean isVisible) {
                // While the traffic overlay is not gone, the title bar is left as it is, so
                // controller toggles do not bring it back over the overlay.
                if (flowLayout.getVisibility() == View.GONE)
                    titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
        playerView.setOnPlayViewListener(playViewListener);
        // The listener is static on IjkMediaPlayer and is cleared in onDestroy; each player log
        // message is appended to logBean until the activity is finishing.
        IjkMediaPlayer.setOnLogCallBackListener(new IjkMediaPlayer.OnLogCallBackListener() {
            @Override
            public void onLogCallBack(String msg) {
                if (isFinishing())
                    return;
                NetworkUtils.appendLog(logBean, msg);
            }
        });
    }

    /**
     * Reports playback outcome through logBean; onCompletion does nothing.
     */
    private IjkPlayerView.OnPlayViewListener playViewListener = new IjkPlayerView.OnPlayViewListener() {
        @Override
        public void onCompletion(IVideoPlayer videoPlayer) {
        }

        @Override
        public boolean onError(IVideoPlayer videoPlayer, int errorCode, int reasonCode) {
            // Fills the shared logBean with elapsed time, a fresh UUID request id and a timestamp
            // in the form yyyyMMdd-HHmmss.SSS, then uploads it; rt differs from the success path
            // so the two outcomes can be told apart.
            if (logBean != null) {
                logBean.td = System.currentTimeMillis() - startTime;
                logBean.msg = "播放失败";
                logBean.rt = 400005;
                logBean.at = 2;
                logBean.ri = UUID.randomUUID().toString();
                logBean.cr = 2;
                logBean.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
                EventTracker.uploadLog(context, new Gson().toJson(logBean));
            }
            return false;
        }

        @Override
        public void onPrepared(IVideoPlayer player) {
            // Mirrors onError with the success message and code; the same bean instance is
            // mutated, so an earlier upload's fields are overwritten.
            if (logBean != null) {
                logBean.td = System.currentTimeMillis() - startTime;
                logBean.at = 2;
                logBean.msg = "播放成功";
                logBean.rt = 400004;
                logBean.ri = UUID.randomUUID().toString();
                logBean.cr = 2;
                logBean.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
                EventTracker.uploadLog(context, new Gson().toJson(logBean));
            }
        }
    };

    /**
     * Creates CloudUploadLogic lazily on the first tap and reuses it; the clip start time passed
     * to upload comes from the file name.
     */
    private View.OnClickListener uploadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (uploadLogic == null) {
                uploadLogic = new CloudUploadLogic(PlayerViewActivity.this);
            }
            uploadLogic.upload(deviceCode, fileId, cameraNickname, parseStartTimestamp(name), new CloudUploadLogic.UploadCallback() {
                @Override
                public void onFailed(int errCode, String msg) {
                    // Code 100017 shows the server message in a confirm dialog instead of a toast;
                    // the isShowing check keeps repeated taps from reopening it.
                    if (errCode == 100017) {
                        if (trafficDialog == null || !trafficDialog.isShowing()) {
                            if (trafficDialog == null)
                                trafficDialog = new ConfirmDialog2(context);
                            trafficDialog.setContent(null, msg, null);
                            trafficDialog.setConfirmButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trafficDialog.dismiss();
                                }
                            });
                            trafficDialog.show();
                        }
                    } else {
                        PlayerToast.showToast(PlayerViewActivity.this, msg);
                    }
                }

                @Override
                public void onSuccess(String msg) {
                    // Disabled after success so the same clip is not uploaded twice from this
                    // screen.
                    uploadBtn.setEnabled(false);
                    PlayerToast.showToast(PlayerViewActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.yj_ijk_upload_success) : msg);
                }
            });
        }
    };

    /**
     * Returns epoch seconds as a string: the text before the first '-' is parsed as yyyyMMddHHmmss
     * in the default time zone, and the current time in seconds is used when the name is empty,
     * has no '-', or fails to parse.
     */
    private String parseStartTimestamp(String fileName) {
        String timeValue = String.valueOf((System.currentTimeMillis() / 1000));
        if (!TextUtils.isEmpty(fileName) && fileName.contains("-")) {
            // Only the first segment is used; anything after the first '-' is ignored.
            String timeStr = fileName.split("-")[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            try {
                Date time = sdf.parse(timeStr);
                timeValue = String.valueOf(time.getTime() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeValue;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1; the result comes back through
     * onRequestPermissionsResult into PermissionUtils. A clip already found locally by name
     * disables the button instead of downloading again.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PermissionUtils.requestPermissions(context, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (NetworkUtils.isVideoDownloaded(name)) {
                        downloadBtn.setEnabled(false);
                        PlayerToast.showToast(context, "该视频已保存至本地\n请在下载目录中查看");
                        return;
                    }
                    downloadVideo();
                }

                @Override
                public void onDenied() {
                    PlayerToast.showToast(context, "下载功能需要存储权限");
                }
            });
        }
    };

    /**
     * Lazily creates CloudFileLogic. Only onDownloadReady and onDownloadFailed act here; the other
     * CloudFileCallback methods are left empty.
     */
    private void downloadVideo() {
        if (downloadLogic == null)
            downloadLogic = new CloudFileLogic(context);
        downloadLogic.requestDownloadUrl(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onDownloadReady(String taskId, String recordId, String type) {
                // The returned taskId is handed to the download starter with the clip name, and
                // the button is disabled so no second task is created.
                NetworkUtils.startDownload(context, taskId, name);
                downloadBtn.setEnabled(false);
                PlayerToast.showToast(context, "已新建下载任务");
            }

            @Override
            public void onVideoListFailed(String errMsg) {
            }

            @Override
            public void onVideoList(List<CloudVideo> cloudVideos) {
            }

            @Override
            public void onCalendarFailed(String errMsg) {
            }

            @Override
            public void onCalendarDays(List<CalendarDay> list) {
            }

            @Override
            public void onDownloadFailed(String msg) {
                PlayerToast.showToast(context, msg);
            }
        }, deviceCode, fileId, null, null, 1);
    }

    /**
     * Toggled by ignoreLayout; when set at the moment continue is tapped, the seven-day
     * acknowledgement is stored.
     */
    private boolean ignoreFlow;

    /**
     * Returns true only when the overlay was shown and playback paused. Sizes below 10,485,760
     * bytes and the no-network case return false, so the caller goes on to start playback. On
     * Wi-Fi, or within 604,800,000 ms (seven days) after a stored acknowledgement, an already
     * started player is resumed and false is returned.
     */
    public boolean showFlowTipIfNeeded() {
        if (size < 10 * 1024 * 1024)
            return false;
        // Reset first so the overlay reflects only the current network state.
        flowLayout.setVisibility(View.GONE);
        if (NetworkUtils2.isNetworkConnected(context)) {
            if (NetworkUtils2.isWifi(context)
                    || (PreferenceUtils.getBoolean(context, "is_cheched_flow")
                    && System.currentTimeMillis() <= (PreferenceUtils.getLong(context, "cheched_flow_time") + 7 * 24 * 60 * 60 * 1000))) {
                // Only an already initialized player is resumed here; when not started, the caller
                // does the initialization.
                if (playerView != null && started)
                    playerView.onResume();
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                if (size != 0)
                    flowTipTv.setText("正在使用非Wi-Fi网络，播放将消耗" + NetworkUtils.formatSize(size) + "流量");
                if (playerView != null)
                    playerView.onPause();
                // Showing the tip drops any stored acknowledgement, so the user has to tick the
                // option again to skip it next time.
                PreferenceUtils.putBoolean(context, "is_cheched_flow", false);
                PreferenceUtils.putLong(context, "cheched_flow_time", 0L);
                return true;
            }
        }
        return false;
    }

    /**
     * started becomes true after initMediaPlayer; resumed follows onResume and onPause so the
     * receiver acts only while in the foreground.
     */
    private boolean started = false;
    private boolean resumed = false;

    /**
     * On each connectivity broadcast while resumed, re-evaluates the tip: an already started
     * player is resumed or paused inside showFlowTipIfNeeded, and an unstarted one is initialized
     * here when no tip is needed.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!resumed)
                return;
            if (!showFlowTipIfNeeded() && !started && playerView != null) {
                playerView.initMediaPlayer();
                started = true;
                playerView.onResume();
            }
        }
    }

    private Context context;
    ConfirmDialog2 trafficDialog;

    protected void hideSystemUi() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY is available from API 19, so older versions take this
        // branch.
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Stretches the traffic overlay to the full display size; it is called again on configuration
     * changes because width and height swap on rotation.
     */
    public void adjustLayoutSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = flowLayout.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        flowLayout.setLayoutParams(layoutParams);
    }

    /**
     * playLayout is the continue button of the traffic overlay; ignoreLayout toggles the "skip for
     * seven days" check image.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playLayout) {
            if (ignoreFlow) {
                // The stored time starts the seven-day window checked in showFlowTipIfNeeded.
                PreferenceUtils.putBoolean(PlayerViewActivity.this, "is_cheched_flow", true);
                PreferenceUtils.putLong(PlayerViewActivity.this, "cheched_flow_time", System.currentTimeMillis());
                EventTracker.onEvent("yj_trafficHint_7day_click");
            }
            flowLayout.setVisibility(View.GONE);
            EventTracker.onEvent("yj_trafficHint_continue_click");
            // An initialized player only needs resuming; otherwise it is initialized first and
            // marked started.
            if (started) {
                if (playerView != null)
                    playerView.onResume();
            } else {
                if (playerView != null) {
                    playerView.initMediaPlayer();
                    playerView.onResume();
                    started = true;
                }
            }
        } else if (v.getId() == R.id.ignoreLayout) {
            if (ignoreFlow) {
                ignoreFlow = false;
                ignoreCheckImg.setImageResource(R.drawable.yj_icon_white_check_normal);
            } else {
                ignoreFlow = true;
                ignoreCheckImg.setImageResource(R.drawable.icon_white_check_press);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the fullscreen window flag and portrait clears it; the overlay is resized
        // before the player gets the new configuration.
        int orientation = newConfig.orientation;
        adjustLayoutSize();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        playerView.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi();
        setContentView(R.layout.yj_activity_playerview);
        // context must be set before loadIntentData builds the dialog, and startTime before any
        // player event can compute td.
        context = this;
        startTime = System.currentTimeMillis();
        loadIntentData();
        initViews();
        // The receiver is registered last and ignores broadcasts until onResume sets resumed.
        networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onDestroy() {
        // Releases the player, unregisters the receiver registered in onCreate and clears the
        // static log listener so it no longer refers to this activity.
        playerView.onDestroy();
        unregisterReceiver(networkReceiver);
        IjkMediaPlayer.destoryLogCallBackListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before pausing the player so connectivity broadcasts in the background cannot
        // restart playback.
        resumed = false;
        playerView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required for the PermissionUtils callback used by the download button to
        // fire.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // When no tip is needed the player is initialized and resumed; otherwise playback waits
        // for the continue button or a network change.
        if (!showFlowTipIfNeeded()) {
            playerView.initMediaPlayer();
            started = true;
            playerView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (playerView != null) {
            Log.v(TAG, "onSaveInstanceState,lastPosition-->" + playerView.getLastPosition());
            Log.d(TAG, "onSaveInstanceState");
            // The current playback position is saved under "lastPosition".
            outState.putLong("lastPosition", playerView.getLastPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the player first, then to the default activity handling.
        playerView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}
