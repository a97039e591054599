/*
 * Shows a notice that account deletion cannot go on, with a title bar cut down to its back button.
 * An acknowledge button closes the screen, and part of the notice is set in bold black.
 */
package com.cn21.ecloud.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;

public class AccountLogoutYJActivity extends BaseActivity {

    /**
     * Checks the view id, so finish runs only for the acknowledge button; the title back button
     * goes through onBackPressed instead.
     */
    private NoMultiClickListener iKnowClickListener= new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            if (R.id.account_logout_yj_i_know_btn == view.getId()){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_logout_yi_jia);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews(){
        // A local is enough here because the title bar is not touched again after setup.
        TitleBar titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        titleBar.titleText.setText(R.string.account_logout);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.account_logout_yj_i_know_btn).setOnClickListener(iKnowClickListener);

        TextView warningNoteTv = (TextView) findViewById(R.id.account_logout_yj_content1_tv);
        String content = "检测到您当前的天翼云盘账号绑定了第三方硬件设备，无法继续注销。您可以通过以下方式解绑后再次提交注销申请。";
        SpannableStringBuilder builder=new SpannableStringBuilder(content);
        // Highlight part of the notice in bold black
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // End is exclusive, so the ten characters at indices 13 through 22 turn black; these
        // offsets only match this exact content string.
        builder.setSpan(colorSpan ,13,23,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Same range in bold; EXCLUSIVE_INCLUSIVE matters only if text is later inserted at offset
        // 23, which this code never does.
        builder.setSpan(bss, 13, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        warningNoteTv.setText(builder);
    }
}
