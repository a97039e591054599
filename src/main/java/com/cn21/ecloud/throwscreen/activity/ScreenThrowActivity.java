/*
 * Hosts the casting controls in a fullscreen ScreenThrowFragment, locked to portrait or landscape
 * as the caller asks. start passes the video and the orientation. initView reads them together
 * with throwState, fixes the orientation and hands all three to the fragment. System UI is hidden
 * on create, on regaining focus and on configuration change, and new intents are forwarded to the
 * fragment.
 */
package com.cn21.ecloud.throwscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.dlna.bean.VideoInfo2;
import com.cn21.ecloud.throwscreen.view.ScreenThrowFragment;
import com.cn21.ecloud.utils.ToastUtils;

public class ScreenThrowActivity extends BaseActivity {

    private boolean throwState = true;

    //是否竖屏
    private boolean isVertical = true;

    //影片信息
    private VideoInfo2 videoInfo;

    private ScreenThrowFragment throwFragment;
    private void hideSystemUi(){
        View decorView = getWindow().getDecorView();
        ToastUtils.hideSystemUi(decorView);
    }

    public static void start(Context context, VideoInfo2 videoInfo, boolean isVertical) {
        ToastUtils.onEvent("video_screen_connect");
        Intent intent = new Intent(context, ScreenThrowActivity.class);
        intent.putExtra("videoInfo",videoInfo);
        intent.putExtra("isVertical",isVertical);
        context.startActivity(intent);

    }


    private void initView(){
        if(getIntent()!=null){
            videoInfo = (VideoInfo2)getIntent().getSerializableExtra("videoInfo");
            // start never puts throwState, so launches through it read true.
            throwState = getIntent().getBooleanExtra("throwState",true);
            isVertical = getIntent().getBooleanExtra("isVertical",true);
        }
        // Example: isVertical false locks landscape, and a missing extra defaults to portrait.
        if(isVertical){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        throwFragment = new ScreenThrowFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVertical",isVertical);
        bundle.putSerializable("videoInfo",videoInfo);
        bundle.putBoolean("throwState",throwState);
        throwFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.screen_throw_area,throwFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Runs only for configuration changes the activity handles itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View decorView = getWindow().getDecorView();

        // Replaces the whole visibility value with just the fullscreen flag, so other system-UI
        // flags set earlier are dropped.
        decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window exists before onCreate, so system UI and fullscreen flags are set before
        // super.onCreate and before the content view is installed.
        hideSystemUi();
        Window window = getWindow();
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_throw);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launching intent because setIntent is not called, and the
        // fragment receives no intent argument.
        if(throwFragment!=null){
            throwFragment.handleNewIntent();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bars shown while the window lacked focus are hidden again once it regains focus.
        if(hasFocus) {
            hideSystemUi();
        }
    }
}
