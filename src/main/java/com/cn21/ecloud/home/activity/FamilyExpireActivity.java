/*
 * Shows the screen for an expired family share. The title bar carries the family's name, or a
 * fixed title when no name is available. A close button and an activation button each get a
 * listener that holds this activity.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.TitleBar;

public class FamilyExpireActivity extends BaseActivity
{
    private void initView()
    {
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHRightTxt.setVisibility(View.GONE);
        titleBar.mHRightRlyt.setVisibility(View.GONE);

        // When the service has no family name, the title falls back to the fixed family-sharing
        // text.
        if(FamilyService2.getInstance().getFamilyName() != null)
        {
            titleBar.mHTitle.setText(FamilyService2.getInstance().getFamilyName());
        }
        else
        {
            titleBar.mHTitle.setText("家庭共享");
        }

        // The right image button is hidden by default, so it is made visible here and given the
        // close listener.
        titleBar.mHRightImgBtn.setVisibility(View.VISIBLE);
        titleBar.mHRightImgBtn.setOnClickListener(new FamilyExpireCloseClickListener(this));

        // The activation button is found directly in the inflated layout rather than through the
        // title bar.
        findViewById(R.id.activate_famliy_btn).setOnClickListener(new FamilyExpireOpenBrowserClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_expire_layout);
        initView();
    }
}
