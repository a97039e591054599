package com.cn21.yj.monitor.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cn21.yj.R;

/**
 *视频占位层
 */

public class VideoPlaceholderView extends LinearLayout {
    private ObjectAnimator alphaAnim;

    public VideoPlaceholderView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlaceholderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Starts an endless fade between 0.8 and 0.4 alpha, reversing every 600 ms, as soon as the
     * view is built; it is cancelled on detach from the window and restarted on attach.
     */
    private void initView(Context context){
        LayoutInflater.from(context).
                inflate(R.layout.yj_machine_control_video_placeholder_layout, this);
        //属性动画实现闪屏效果
        alphaAnim = ObjectAnimator.ofFloat(this,"alpha",0.8f,0.4f);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnim.setDuration(600);
        alphaAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (alphaAnim != null && !alphaAnim.isStarted()) {
            alphaAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (alphaAnim != null) {
            alphaAnim.cancel();
        }
        super.onDetachedFromWindow();
    }
}
