/*
 * Shows the screen for a user with no family. The title bar's back area and an introduction text
 * each get a listener built with this activity. openIntro loads a fixed intro page in the shared
 * web view activity and then finishes this screen, so back from the page skips it.
 */
package com.cn21.ecloud.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class FamilyEmptyActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView familyIntroduceTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_family);
        initView();
    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.h_right_extra.setVisibility(View.GONE);
        titleBar.h_right_more.setVisibility(View.GONE);
        titleBar.h_title.setText("家庭云");
        titleBar.h_left_rlyt.setOnClickListener(new FamilyEmptyTitleClickListener(this));

        familyIntroduceTv = (TextView) findViewById(R.id.family_introduce_tv);
        familyIntroduceTv.setOnClickListener(new FamilyIntroClickListener(this));
    }

    final void openIntro() {
        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", "https://family.portal.example/intro.html");
        startActivity(intent);
        finish();
    }
}
