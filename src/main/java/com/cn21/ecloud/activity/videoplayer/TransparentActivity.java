/*
 * Shows a full-screen loading animation while a video is prepared, then hands off to
 * VideoPlayer2Activity. onCreate reads the VideoBean, index and video list, starts the animation
 * and, when a bean is present, arms an auto-cancel job built by CancelTimerBuilder. The list comes
 * from the application's parameter store, or from saved state after recreation. goToPlay forwards
 * the bean, the load start time and flags to the player and closes this screen without animation.
 * resolveRedirectUrl resolves one 302 hop by hand, and reportPlayVideo records a play action whose
 * mode code comes from the bean.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransparentActivity extends BaseActivity {
    /**
     * Replaced in readIntentExtras, so it can end up null, and saved under "savedVideoList" in
     * onSaveInstanceState.
     */
    private List<File> videoList = new ArrayList<File>();
    private int index;
    private ImageView loadingAnimView;
    /**
     * Defaults to true; false locks this screen to portrait in onCreate, and the value is also
     * passed on to the player.
     */
    private boolean initOrientation;
    VideoBean videoBean;
    ConfirmDialog confirmDialog;
    /**
     * Holds the current cancel job; startAutoCancel cancels and replaces any earlier one so that
     * only one stays registered.
     */
    private AsyncJob autoCancelTask;
    View loadingView = null;
    /**
     * Taken before the extras and views are read, so the time handed to the player covers this
     * screen's whole loading phase.
     */
    private long startTime;

    boolean isHomeSpace = false;

    ApiLogger statsCollector = CollectorLog.create(3);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is showing is adjusted, so its window is sized again after a
        // rotation.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.adjustWindow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.transparent);
        CommonUtils.setStatusBarColor(this, Color.GRAY);

        // 记录开始加载时间
        startTime = System.currentTimeMillis();

        // 获取传参
        readIntentExtras(savedInstanceState);
        initView();

        if(videoBean != null){
            // When a bean is present its playFile must be non-null, since its id is read here.
            startAutoCancel(videoBean.playType, videoBean.playFile.id);
        }

        // initOrientation为false时固定为竖屏
        if (!initOrientation) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    final void goToPlay(VideoBean videoBean) {
        // The player opens only when the bean and its playFile name are present; otherwise only a
        // log line is written and this screen stays open.
        if (videoBean != null && !TextUtils.isEmpty(videoBean.playFile.name)) {
            Intent intent = new Intent(this, VideoPlayer2Activity.class);
            intent.putExtra("startTime", startTime);

            intent.putExtra("VideoBean", videoBean);
            intent.putExtra("isHomeSpace", isHomeSpace);
            intent.putExtra("initOrientation", this.initOrientation);
            startActivity(intent);

            this.finish();
            // Called right after finish, overridePendingTransition(0, 0) turns off the exit and
            // enter animations of this hand-off.
            overridePendingTransition(0, 0);
        } else {
            Logger2.i("TransparentActivity", "goToPlay -- fileName is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity;
        // nulling it stops onConfigurationChanged from touching it.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save the current index to the intent
        getIntent().putExtra("index", this.index);
        // "savedVideoList" is the key readIntentExtras falls back to when the application store
        // returns no list.
        outState.putParcelableArrayList("savedVideoList", (ArrayList) this.videoList);

        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the bean to a videoMode. A local file gives 4; playType 2 gives 6 when onLineFlags is
     * 1, else 5; playType 3 gives 1; any other playType gives 3 when onLineFlags is 1, else 2. For
     * example, playType 2 with onLineFlags 0 records 5. result and errorCode are always 0 and 6,
     * and videoBean must be non-null.
     */
    final void reportPlayVideo() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (videoBean.isLoaclFile){
            params.put("videoMode", 4);
        } else{
            if (videoBean.playType == 2) {
                if (videoBean.onLineFlags == 1) {
                    params.put("videoMode", 6);
                } else {
                    params.put("videoMode", 5);
                }
            } else{
                if (videoBean.playType == 3) {
                    params.put("videoMode", 1);
                } else {
                    if (videoBean.onLineFlags == 1){
                        params.put("videoMode", 3);
                    } else{
                        params.put("videoMode", 2);
                    }
                }
            }
        }
        params.put("result", 0);
        params.put("errorCode", 6);
        CommonUtils.recordUserAction("playVideo", params);
    }

    /**
     * Any earlier job is removed from auto-cancel and cancelled before a new one is built, so
     * repeated calls leave only the newest job registered via autoCancel.
     */
    final void startAutoCancel(int playType, long id) {
        if (autoCancelTask != null) {
            removeAutoCancel(autoCancelTask);
            autoCancelTask.cancel();
        }
        CancelTimerBuilder builder = new CancelTimerBuilder(this, this, playType);
        autoCancelTask = builder.start(getMainExecutor(), id);
        autoCancel(autoCancelTask);
    }

    /**
     * Opens the URL without following redirects and returns the Location header on a 302, or the
     * input unchanged otherwise. Null or empty input, any other status such as 301, and any
     * exception all return targetUrl. A 302 without a Location header returns null. Only one hop
     * is resolved. This is blocking network I/O with 10-second connect and read timeouts, so it
     * must not run on Android's main thread.
     */
    static String resolveRedirectUrl(String targetUrl){
        HttpURLConnection conn = null;
        String statusStr = null;
        try {
            if (!TextUtils.isEmpty(targetUrl)){
                Logger2.i("TransparentActivity", "flat302Url: try to check:" + targetUrl);
                Logger2.write2File("TransparentActivity", "flat302Url: try to check:" + targetUrl);
                URL target = new URL(targetUrl);
                conn = (HttpURLConnection) target.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                // getInputStream sends the request; a status of 400 or more makes it throw, which
                // lands in the catch and returns targetUrl.
                conn.getInputStream();
                int statusCode = conn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP){
                    String location = conn.getHeaderField("Location");
                    Logger2.i("TransparentActivity", "flat302Url statusCode:" + statusCode + ", location:" + location);
                    Logger2.write2File("TransparentActivity", "flat302Url: 302 redirect to:" + location);
                    statusStr = location;
                } else{
                    statusStr = targetUrl;
                    Logger2.write2File("TransparentActivity", "flat302Url: No redirect.");
                }
            } else{
                statusStr = targetUrl;
            }
        } catch (Exception e) {
            statusStr = targetUrl;
            CommonUtils.logException(e);
            Logger2.write2File("TransparentActivity", "flat302Url: No redirect.");
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return statusStr;
    }


    /**
     * Every value comes from the launching intent. The video list is taken from the application's
     * parameter store under videoListKey and falls back to saved state only when the store returns
     * null and a saved Bundle exists. A first launch with nothing in the store therefore leaves
     * videoList null.
     */
    private void readIntentExtras(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        videoBean = (VideoBean) intent.getSerializableExtra("VideoBean");

        // 视频列表通过ApplicationEx传递
        String videoListKey = intent.getStringExtra("videoListKey");
        index = intent.getIntExtra("index", 0);
        isHomeSpace = intent.getBooleanExtra("isHomeSpace", false);

        videoList = (List<File>) ((ApplicationEx) getApplication()).receiveInternalActivityParam(videoListKey);
        if (videoList == null && savedInstanceState != null) {
            videoList = savedInstanceState.getParcelableArrayList("savedVideoList");
        }

        // A caller that omits this extra gets true, so the screen is not locked to portrait.
        initOrientation = intent.getBooleanExtra("initOrientation", true);
    }

    private void initView() {
        loadingView = findViewById(R.id.video_loading_normal_onstart);
        loadingAnimView = (ImageView) findViewById(R.id.video_normal_ani);

        // Get the drawable, which has been compiled to an AnimationDrawable
        // object.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingAnimView.getDrawable();
        // The layout's video_normal_ani image must hold an AnimationDrawable for the cast above; a
        // null drawable only skips starting the animation.
        if(frameAnimation != null) {
            frameAnimation.start();
        }
    }


}
