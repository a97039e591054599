/*
 * Shows a help-and-feedback menu whose title bar back area and two rows, help center and feedback,
 * each get their own click listener built with this activity.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class HelpAndFeedBackActivity extends BaseActivity {

    private void initView() {
        TitleBar titleBar = new TitleBar(this);

        // The transfer icon and right-side container are hidden because this screen uses neither.
        titleBar.transferIcon.setVisibility(View.GONE);
        titleBar.rightContainer.setVisibility(View.GONE);

        titleBar.mHTitle.setText("帮助与反馈");
        titleBar.mHLeftRlyt.setOnClickListener(new HelpBackClickListener(this));

        findViewById(R.id.help_center_item).setOnClickListener(new HelpCenterClickListener(this));
        findViewById(R.id.feedback_item).setOnClickListener(new FeedbackClickListener2(this));
    }

    //活动创建
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_and_feedback_layout);
        // Called after setContentView because initView looks up the two rows by id in that layout.
        initView();
    }

}
