/*
 * Manages a tip view tied to one album. The constructor fills the tip text and button label, wires
 * the button to a refresh listener and the close control to a close listener, then hides the tip.
 * showTip and hideTip only toggle its visibility. The album id is package-visible so the refresh
 * listener can read it.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;

/**
 * 相册上传刷新提示
 */
public class UploadRefreshTip {

    private BaseActivity activity;
    private View tipView;
    private TextView operationButton;
    long albumId;

    public UploadRefreshTip(BaseActivity activity, View entryView, long albumId) {
        this.albumId = albumId;
        this.activity = activity;
        this.tipView = entryView;
        TextView txt = (TextView) this.tipView.findViewById(R.id.txt_tip);
        txt.setText(R.string.album_upload_refresh_tip);

        operationButton = (TextView) this.tipView.findViewById(R.id.btn_operation);
        operationButton.setText(R.string.album_upload_refresh_btn_txt);
        operationButton.setOnClickListener(new RefreshClickListener(this));

        View closeButton = this.tipView.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new RefreshTipCloseListener(this));

        // The tip starts hidden and stays so until the owner calls showTip.
        this.tipView.setVisibility(View.GONE);

    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    public void showTip() {
        tipView.setVisibility(View.VISIBLE);
    }

}
