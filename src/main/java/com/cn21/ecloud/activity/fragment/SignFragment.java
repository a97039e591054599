/*
 * Drives a sign button found in the view passed to initView2. initView2 wires the button, starts
 * SignCheckTask2 on the activity's serial executor, and at once applies any result cached in
 * AppConfig2; the task applies the fresh result later through applySignResult. A result of 1 goes
 * to onSignSuccess, and any other value starts the shake animation chain. onResume checks again
 * when ResidentMessageManager holds a message for 3 with content 301, and the drawer layout is
 * found in onCreateView for the open and close helpers.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.api.UserSignHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.service.residentmessage.ResidentMessageManager;
import com.cn21.ecloud.ui.widget.ExDrawerLayout;

/**
 * 签到
 *
 */
public class SignFragment extends BaseTrackedFragment {

    /**
     * Shared by SignClickListener and onResume, so both report through the same callback.
     */
    ResultCallback<UserSignCheckResult> signCallback = new SignCallback(this);
    View.OnClickListener mOnClickListener = new SignClickListener(this);
    BaseActivity mContext;
    ImageView signView;
    private ExDrawerLayout drawerLayout;
    /**
     * Counts shake restarts; SignAnimationListener increments it and stops chaining once it
     * reaches 1.
     */
    int signCount;

    static void applySignResult(SignFragment fragment, UserSignCheckResult result) {
        fragment.handleSignResult(result);
    }

    private void handleSignResult(UserSignCheckResult result){
        if (result != null) {
            if (result.result == 1) {
                onSignSuccess();
            } else {
                playShakeAnimation();
            }
        }
    }

    private void querySignStatus() {
        SignCheckTask2 task = new SignCheckTask2(this, mContext);
        mContext.autoCancel(task.executeOn(mContext.getSerialExecutor(), new Void[0]));
    }

    private void playShakeAnimation(){
        // Seeds the Integer tag that SignAnimationListener reads to choose 500 or 1200 ms; without
        // it aniCount would stay 0.
        signView.setTag(0);
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.sign_btn_shake);
        animation.reset();
        // Keeps the button at the animation's final transformation after the shake ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new SignAnimationListener(this));
        signView.startAnimation(animation);
    }

    final void onSignSuccess(){
    }

    private void findDrawerLayout(){
        View view = mContext.findViewById(R.id.drawer);
        if (view instanceof ExDrawerLayout) {
            drawerLayout = (ExDrawerLayout)view;
        }

    }

    public SignFragment (){
    }

    public void initView2(View view) {
        signView = (ImageView) view.findViewById(R.id.head_left_sign);
        signView.setOnClickListener(mOnClickListener);
        signView.setVisibility(View.VISIBLE);
        querySignStatus();

        // The cached result may be null or stale; null is ignored, and the task started above
        // applies the fresh result when it returns.
        handleSignResult(AppConfig2.signCheckResult);
    }

    public void closeDrawer(){
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public boolean isDrawerOpen(){
        return drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.LEFT) : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // querySignStatus, via initView2, and findDrawerLayout both use mContext, so they rely on
        // onCreate having run first.
        mContext = (BaseActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findDrawerLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger2.d("msg", "onResume");
        super.onResume();

        ResidentMessageManager.ResidentMessage signResMsg = ResidentMessageManager.getInstance().getMessage(3);
        if (signResMsg != null && signResMsg.content == 301) {
            UserSignHelper.checkSign(mContext, signCallback);
        }

    }
}
