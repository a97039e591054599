/*
 * Shows a tip label and a retry button inside the given panel view, wires the button and the close
 * control to listener objects, and keeps the panel hidden until showTip makes it visible.
 * retryUpload runs an AlbumMapLoadTask for the stored uploadId, and runPendingTask runs an
 * AlbumRetryTask. Both run on the activity's main executor and are handed to the activity's
 * autoCancel. showRetrying and reset switch the button between a gray, unclickable retrying look
 * and a blue, clickable retry look.
 */
package com.cn21.ecloud.ui.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;

import java.util.Map;
import java.util.Set;

/**
 * 上传重试控制类。
 *
 */
public class AlbumPanel {
    private final int GRAY = Color.parseColor("#808080");
    private final int BLUE = Color.parseColor("#3b8fe5");

    BaseActivity activity;
    View view;
    long uploadId;
    Map<Long, Set<Long>> taskIds;

    private TextView retryButton;

    public AlbumPanel(BaseActivity activity, View view, long uploadId) {
        this.activity = activity;
        this.view = view;
        this.uploadId = uploadId;

        TextView label = (TextView) view.findViewById(R.id.txt_tip);
        label.setText(R.string.album_upload_retry_tip);
        this.retryButton = (TextView) view.findViewById(R.id.btn_operation);
        retryButton.setText(R.string.album_upload_retry_btn_txt);
        retryButton.setOnClickListener(new AlbumRetryClickListener(this));

        View closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new TipCloseClickListener(this));

        this.view.setVisibility(View.GONE);
    }

    final void runPendingTask() {
        // The empty Void array means the task gets no execute parameters, only this panel through
        // its constructor.
        activity.autoCancel(new AlbumRetryTask(this).executeOnExecutor(activity.getMainExecutor(), new Void[0]));
    }

    final void showRetrying() {
        retryButton.setClickable(false);
        retryButton.setTextColor(GRAY);
        retryButton.setText(R.string.album_upload_retrying);
    }

    final void reset() {
        retryButton.setClickable(true);
        retryButton.setTextColor(BLUE);
        retryButton.setText(R.string.album_upload_retry_btn_txt);
    }

    /** Shows the panel, which starts hidden. */
    public void showTip() {
        view.setVisibility(View.VISIBLE);
    }

    public void retryUpload() {
        AlbumMapLoadTask task = new AlbumMapLoadTask(this);
        // The stored upload id is the load task's single parameter.
        activity.autoCancel(task.executeOnExecutor(activity.getMainExecutor(), new Long[]{uploadId}));
    }
}
