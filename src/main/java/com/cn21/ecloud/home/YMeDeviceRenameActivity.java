/*
 * Lets the user enter a new name for a gateway device. The title bar is reshaped into text buttons
 * on the left and right, both routed to one RenameClickListener, and the edit box shows the
 * current name from the intent as a hint. renameDevice hands the given name to RenameRequestTask,
 * which runs on the task executor and is registered with autoCancel.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class YMeDeviceRenameActivity extends BaseActivity {
    private TitleBar titleBar;
    @InjectView(R.id.yme_rename_edit)
    EditTextWithDrawable mEdittext;

    View.OnClickListener mOnClickListener = new RenameClickListener(this);

    private String deviceName;

    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_rename);

        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");

        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);

        // The default header parts are hidden so that only the two text buttons and the title
        // remain.
        titleBar.headLeft.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightFrame.setVisibility(View.GONE);

        titleBar.leftText.setVisibility(View.VISIBLE);
        titleBar.leftText.setText("取消");
        titleBar.leftText.setOnClickListener(mOnClickListener);

        titleBar.rightTextLayout.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("确定");
        titleBar.rightText.setOnClickListener(mOnClickListener);

        titleBar.h_title.setText("修改设备名称");

        ButterKnife.inject(this);

        // The current name is only a hint, so the field starts empty and the whole new name must
        // be typed.
        mEdittext.setHint(deviceName);
    }

    final void renameDevice(String name) {
        //发送重命名网关设备请求.
        autoCancel(new RenameRequestTask(this, this, name).executeOnExecutor(getTaskExecutor(), new String[0]));
    }

}
