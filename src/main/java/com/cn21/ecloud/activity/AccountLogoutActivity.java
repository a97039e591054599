/*
 * Shows the account-deletion warning screen. It sets up a title bar that keeps only its back
 * button. Taps on the backup and risk buttons go through one debounced listener, which logs an
 * event and then opens the matching page. Part of the second warning paragraph is shown in bold
 * black.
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
import com.cn21.ecloud.utils.ToastUtils;

public class AccountLogoutActivity extends BaseActivity {

    private TitleBar titleBar;

    /**
     * Shared by both buttons and dispatched on view id, so a tap from any other view does nothing;
     * each branch logs its event before opening the page.
     */
    private NoMultiClickListener noMultiClickListener= new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            if (R.id.account_logout_backup_btn == view.getId()){
                ToastUtils.onEvent("account_logout_backup");
                ToastUtils.openBackupPage(AccountLogoutActivity.this);
            } else if (R.id.account_logout_risk_btn == view.getId()){
                ToastUtils.onEvent("account_logout_risk");
                ToastUtils.openRiskPage(AccountLogoutActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_logout);
        // Injection needs the layout inflated just above, and initViews looks up views in that
        // same layout, so this order must hold.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews(){
        // With the right and more buttons hidden, only back remains, and it acts like the system
        // back key.
        titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        titleBar.titleText.setText(R.string.account_logout);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.account_logout_backup_btn).setOnClickListener(noMultiClickListener);
        findViewById(R.id.account_logout_risk_btn).setOnClickListener(noMultiClickListener);

        TextView warningNoteTv2 = (TextView) findViewById(R.id.account_logout_warning_content_tv_2);
        String content = "成功申请注销且冻结60天后，您存储在天翼云盘的图片、文档、视频、音乐等文件数据（包括您从第三方应用如小翼管家、189邮箱转存至云盘的数据）将会被清空，之后将无法找回。";
        SpannableStringBuilder builder=new SpannableStringBuilder(content);
        // Highlight part of the warning in bold black
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // Span offsets index into content with an inclusive start and exclusive end, so the ten
        // characters at indices 50 through 59 turn black; any edit to the text means recounting
        // these numbers.
        builder.setSpan(colorSpan ,50,60,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Bold covers the same range, but EXCLUSIVE_INCLUSIVE would also extend it to text
        // inserted at offset 60; nothing edits the builder afterwards, so both spans cover the
        // same characters.
        builder.setSpan(bss, 50, 60, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        warningNoteTv2.setText(builder);
    }
}
