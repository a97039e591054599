/*
 * Guide screen that offers to set a private-space password now or to skip. Both choices open
 * PrivateZoneCheckActivity with the safe phone number and then close this screen. The number comes
 * from GlobalState.userInfoExt, falling back to the stored preference when that value is empty.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.GlobalState;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PreferenceUtil;

public class SafeboxGuideActivity extends BaseActivity {
    Button setupButton;
    TextView nextTimeView;
    private TitleBar titleBar;
    private String safePhone = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safebox_guide_activity);
        initView();
        // Falls back to the saved preference only when the in-memory value is null or empty.
        if (!TextUtils.isEmpty(GlobalState.userInfoExt.safeMobile)) {
            safePhone = GlobalState.userInfoExt.safeMobile;
        } else {
            safePhone = PreferenceUtil.getSafeMobile(SafeboxGuideActivity.this);
        }
        setupButton = (Button)findViewById(R.id.setup_immediately);
        nextTimeView = (TextView)findViewById(R.id.next_time);

        // The set-up path tells the check screen to set a password, marks the source as newGuide
        // and marks the entry as not a login.
        setupButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                CommonUtils.trackEvent("private_space_bind_mobile_set_password");
                Intent intent = new Intent(SafeboxGuideActivity.this, PrivateZoneCheckActivity.class);
                intent.putExtra("isLogin", false);
                intent.putExtra("isExistSafePhone", true);
                intent.putExtra("setPassword", true);
                intent.putExtra("from", "newGuide");
                intent.putExtra("safePhone", safePhone);
                startActivity(intent);
                finish();

            }
        });

        // The skip path passes only the phone extras and omits isLogin, setPassword and from.
        nextTimeView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                CommonUtils.trackEvent("private_space_bind_mobile_skip_set_password");
                Intent intent = new Intent(SafeboxGuideActivity.this, PrivateZoneCheckActivity.class);
                intent.putExtra("isExistSafePhone", true);
                intent.putExtra("safePhone", safePhone);
                startActivity(intent);
                finish();

            }
        });
    }
    /**
     * Back closes the guide without opening the check screen; the title bar's right controls are
     * hidden.
     */
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.headLeft.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightTextView.setVisibility(View.GONE);
        titleBar.titleText.setText("私密空间");
    }
}
