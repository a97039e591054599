package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of a firmware upgrade on its screen: a title, a detail line, a progress bar while the
 * firmware downloads or installs, and a button when the state has an action. Statuses: -1 failed,
 * 1 checking, 2 up to date, 3 new version, 4 sending the command, 6 downloading, 9 installing,
 * 10 done, 11 download failed, 12 upgrade failed. A null title or detail shows the status's own
 * text.
 */
public class FirmwareUpgradeStatusView extends LinearLayout {

    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_LATEST = 2;
    public static final int STATUS_NEW_VERSION = 3;
    public static final int STATUS_SENDING = 4;
    public static final int STATUS_DOWNLOADING = 6;
    public static final int STATUS_INSTALLING = 9;
    public static final int STATUS_DONE = 10;
    public static final int STATUS_DOWNLOAD_FAILED = 11;
    public static final int STATUS_UPGRADE_FAILED = 12;

    private final TextView titleView;
    private final TextView detailView;
    private final ProgressBar progressBar;
    private final Button actionButton;
    private int status = 0;

    public FirmwareUpgradeStatusView(Context context) {
        this(context, null);
    }

    public FirmwareUpgradeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        detailView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        actionButton = new Button(context);
        addView(titleView);
        addView(detailView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton);
    }

    static String defaultTitle(int status) {
        switch (status) {
            case STATUS_FAILED:
                return "操作失败";
            case STATUS_CHECKING:
                return "正在检查固件版本…";
            case STATUS_LATEST:
                return "已是最新版本";
            case STATUS_NEW_VERSION:
                return "发现新版本";
            case STATUS_SENDING:
                return "正在发送升级命令…";
            case STATUS_DOWNLOADING:
                return "正在下载固件…";
            case STATUS_INSTALLING:
                return "正在升级，请勿断电…";
            case STATUS_DONE:
                return "升级成功";
            case STATUS_DOWNLOAD_FAILED:
                return "固件下载失败";
            case STATUS_UPGRADE_FAILED:
                return "固件升级失败";
            default:
                return "";
        }
    }

    static String buttonText(int status) {
        switch (status) {
            case STATUS_NEW_VERSION:
                return "立即升级";
            case STATUS_DONE:
                return "完成";
            default:
                return "重试";
        }
    }

    /**
     * Shows the status; the button is there when an action listener is given.
     */
    public void setStatus(int status, View.OnClickListener action, String title, String detail) {
        this.status = status;
        titleView.setText(title != null ? title : defaultTitle(status));
        detailView.setText(detail);
        detailView.setVisibility(detail == null || detail.isEmpty() ? GONE : VISIBLE);
        boolean progress = status == STATUS_DOWNLOADING || status == STATUS_INSTALLING;
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        if (status == STATUS_DOWNLOADING) {
            progressBar.setProgress(0);
        }
        actionButton.setVisibility(action != null ? VISIBLE : GONE);
        actionButton.setText(buttonText(status));
        actionButton.setOnClickListener(action);
    }

    public int getStatus() {
        return status;
    }

    /** Progress of the download or installation, 0..100. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
