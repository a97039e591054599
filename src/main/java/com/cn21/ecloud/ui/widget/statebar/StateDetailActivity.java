/*
 * A full-screen overlay over a half-transparent black background that lists a bar for each state
 * returned by StateProvider. onCreate binds the views, makes a tap on the background close the
 * overlay, and starts a worker thread. That thread fades the overlay in and posts one StateBar per
 * state to the UI thread, 100 ms apart, so the bars open one after another. finish is overridden
 * to hide every bar and fade the overlay out before the activity really finishes.
 */
package com.cn21.ecloud.ui.widget.statebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.hubert.guide.util.ScreenUtils;
import com.cn21.ecloud.R;

import java.util.List;

public class StateDetailActivity extends Activity {

    private FrameLayout container;

    LinearLayout stateList;

    private void initListeners(){
        // finish here runs animateOut rather than closing at once.
        container.setOnClickListener(v -> finish());
        // The thread only posts work and sleeps; every view change goes through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                showStateBars();
            }
        }.start();
    }

    private void initViews(){
        container = (FrameLayout) findViewById(R.id.flContaner);
        stateList = (LinearLayout) findViewById(R.id.ll_list);
        container.setBackgroundColor(Color.parseColor("#80000000"));
    }

    /**
     * Every call to finish goes through the exit animation. The real Activity.finish runs only
     * when the fade-out ends.
     */
    @Override
    public void finish() {
        animateOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_detail);
        initViews();
        initListeners();
    }

    /**
     * A null activity is ignored. The same anim_no resource is used for enter and exit, both here
     * and when the overlay closes.
     */
    public static void start2(Activity activity){
        if(null == activity){
            return;
        }
        Intent intent = new Intent(activity,StateDetailActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    /**
     * Each posted Runnable runs later on the UI thread, in the order posted, while this method
     * runs on the worker thread.
     */
    private synchronized void showStateBars() {
        runOnUiThread(() -> {
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
            alphaAnimation.setDuration(400);

            AnimatorSet total = new AnimatorSet();
            total.playTogether(alphaAnimation);
            total.start();
        });


        final List<BarState> states = StateProvider.getStates();
        for (final BarState state : states) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final StateBar stateBar = new StateBar(StateDetailActivity.this);
                    stateBar.setPadding(0, 0, 0, ScreenUtils.dp2px(stateBar.getContext(), 10));
                    // Caps the bar at the list's width minus its horizontal padding, read when the
                    // runnable runs.
                    stateBar.setMaxWidth(stateList.getWidth() - stateList.getPaddingLeft() - stateList.getPaddingRight());
                    stateBar.setOnClickCallback(new ClickHandler(StateDetailActivity.this, StateDetailActivity.this));
                    // The state is set before show so that show measures the bar with its real
                    // icon and text.
                    stateBar.setState(state);
                    stateBar.show();
                    stateList.addView(stateBar);
                }
            });
            try {
                // The pause between posts staggers the bars' entrance animations.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void animateOut() {
        // Every child is cast to StateBar, so the list must hold only bars. Each bar starts its
        // 400 ms hide.
        for (int i = stateList.getChildCount() - 1; i >= 0; i--) {
            final StateBar stateBar = (StateBar) stateList.getChildAt(i);
            stateBar.hide();
        }

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);
        alphaAnimation.setDuration(400);

        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                StateDetailActivity.super.finish();
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
        });
        // The fade starts 300 ms late, overlapping the bars' hide. The activity finishes when the
        // fade ends, about 700 ms after the call.
        alphaAnimation.setStartDelay(300);

        alphaAnimation.start();
    }
}
