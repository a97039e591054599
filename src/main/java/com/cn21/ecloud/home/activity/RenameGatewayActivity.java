/*
 * Screen for renaming a device. It reads the current name and id from the intent and shows the
 * name as the edit field's hint. Its cancel and confirm text buttons share one click listener.
 * renameDevice runs a RenameDeviceTask with the new name on the main executor.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class RenameGatewayActivity extends BaseActivity {
    private TitleBar titleBar;
    private String deviceName;
    String deviceId;

    @InjectView(R.id.yme_rename_edit)
    EditTextWithDrawable mEdittext;

    View.OnClickListener mOnClickListener = new RenameGatewayClickListener(this);

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.headLeft.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightFrame.setVisibility(View.GONE);

        titleBar.leftText.setVisibility(View.VISIBLE);
        titleBar.leftText.setText("取消");
        titleBar.leftText.setOnClickListener(mOnClickListener);

        titleBar.rightTextLayout.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("确定");
        titleBar.rightText.setOnClickListener(mOnClickListener);

        titleBar.mHTitle.setText("修改设备名称");
        // Injection must follow setContentView in onCreate, and mEdittext can be used only after
        // it.
        ButterKnife.inject(this);

        // The old name is set as a hint, not as text, so the field starts empty.
        mEdittext.setHint(deviceName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_rename);
        // Read before initView, which needs deviceName for the hint.
        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");
        initView();
    }

    /**
     * 更新设备名称
     * @param deivceNew
     */
    final void renameDevice(String deivceNew) {
        // The running task is handed to autoCancel; the empty array means the task gets no
        // arguments.
        autoCancel(new RenameDeviceTask(this, this, deivceNew).runOnExecutor(this.getMainExecutor(), new String[0]));
    }
}
