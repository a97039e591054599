package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.diagnostics.LogUploader;
import com.cn21.ui.library.dialog.ConfirmDialog;

/**
 * The About page: version, function introduction, user protocol, announcements and the log upload
 * used under the guidance of customer service.
 */
public class AboutEcloudActivity extends BaseActivity {

    View uploadLogLayout;
    TextView uploadLogingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_ecloud);
        AboutEcloudClickListener listener = new AboutEcloudClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.about_ecloud_title);
        ((TextView) findViewById(R.id.about_version_tv)).setText(AppConfig2.CLIENT_VERSION);
        findViewById(R.id.head_left_rlyt).setOnClickListener(listener);
        findViewById(R.id.introduction_rlyt).setOnClickListener(listener);
        findViewById(R.id.protocol_rlyt).setOnClickListener(listener);
        findViewById(R.id.announcement_rlyt).setOnClickListener(listener);
        uploadLogLayout = findViewById(R.id.uploadlog_layout);
        uploadLogLayout.setOnClickListener(listener);
        uploadLogingText = (TextView) findViewById(R.id.uploadloging_tv);
        uploadLogingText.setText("请在客服指导下使用");
    }

    /** Zips and uploads the logs; the entry stays disabled until the result comes back. */
    void uploadLog() {
        uploadLogLayout.setEnabled(false);
        uploadLogingText.setText("正在上传日志…");
        new LogUploader(this, new AboutEcloudOnResultListener(this)).upload();
    }

    /** Tells the outcome; after a failure the dialog offers to upload again. */
    void showUploadResult(boolean success) {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog;
        if (success) {
            dialog = new ConfirmDialog(this, "提示", "日志上传成功", "确定", "关闭");
        } else {
            dialog = new ConfirmDialog(this, "提示", "日志上传失败，是否重试？", "重试", "取消");
            dialog.setOnConfirmListener(new AboutEcloudDialogListener(this));
        }
        dialog.show();
    }
}
