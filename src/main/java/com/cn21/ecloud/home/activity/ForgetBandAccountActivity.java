/*
 * Shows the page for a forgotten broadband account. onCreate sets the layout, and initView builds
 * a title bar with its right and more buttons hidden, bolds the title through its paint and hands
 * back-area taps to ForgetBandBackListener.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

/**
 * 忘记宽带账号页
 *
 * @className ForgetBandAccountActivity
 */
public class ForgetBandAccountActivity extends BaseActivity {
    private static final String TAG = ForgetBandAccountActivity.class
            .getSimpleName();
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_band_account);
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        titleBar.mHTitle.setText("忘记宽带账号");
        titleBar.mHTitle.getPaint().setFakeBoldText(true);
        titleBar.mHLeftRlyt.setOnClickListener(new ForgetBandBackListener(this));
    }
}
