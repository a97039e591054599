/*
 * Shows the family-sharing screen for a user who is not in a family: a title bar with a back
 * control and an introduction text. Tapping the introduction calls openIntroPage, which opens the
 * introduction in a web view and closes this screen.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class FamilyEmptyActivity extends BaseActivity
{
    // [start] Views
    private TextView introduceView;
    private TitleBar headerBar;
    // [end]

    private void initView()
    {
        headerBar = new TitleBar(this);
        // The right-hand title bar controls are not used on this screen.
        headerBar.mHRightTxt.setVisibility(View.GONE);
        headerBar.mHRightRlyt.setVisibility(View.GONE);

        headerBar.mHTitle.setText("家庭共享");
        // The left control of the title bar gets a back listener that holds this activity.
        headerBar.mHLeftRlyt.setOnClickListener(new FamilyEmptyBackClickListener(FamilyEmptyActivity.this));

        introduceView = (TextView)findViewById(R.id.family_introduce_tv);
        introduceView.setOnClickListener(new FamilyEmptyIntroClickListener(this));
    }

    final void openIntroPage()
    {
        // The page address is passed to the web view under the "loadUrl" extra.
        Intent intent = new Intent(FamilyEmptyActivity.this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", "https://family.example/intro.html");
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so leaving the web view does not
        // return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_family);
        initView();
    }
}
