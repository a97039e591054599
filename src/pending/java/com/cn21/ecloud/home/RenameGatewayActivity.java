/*
 * Lets the user enter a new name for a gateway. onCreate reads deviceName and deviceId from the
 * launching intent, and initView builds the title bar. It hides the back arrow and the right-hand
 * menus and shows cancel and confirm texts. Both texts go to one RenameClickListener, and the
 * current name becomes the input's hint. renameDevice starts RenameGatewayTask with the given name
 * on the main executor under autoCancel.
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

public class RenameGatewayActivity extends BaseActivity {

    @InjectView(R.id.yme_rename_edit)
    EditTextWithDrawable mEdittext;

    private TitleBar titleBar;
    String deviceId;
    View.OnClickListener mOnClickListener = new RenameClickListener(this);
    private String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_rename);
        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(RenameGatewayActivity.this);
        titleBar.h_left.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.moreLayout.setVisibility(View.GONE);

        titleBar.cancelTv.setVisibility(View.VISIBLE);
        titleBar.cancelTv.setText("取消");
        titleBar.cancelTv.setOnClickListener(mOnClickListener);

        titleBar.confirmLayout.setVisibility(View.VISIBLE);
        titleBar.confirmTv.setText("确定");
        titleBar.confirmTv.setOnClickListener(mOnClickListener);
        titleBar.h_title.setText("修改设备名称");

        // Injection happens after the title bar is set up and before mEdittext is used.
        ButterKnife.inject(this);
        // Set as a hint, not as text, so the field starts empty and shows the current name only
        // while nothing is typed.
        mEdittext.setHint(deviceName);
    }

    /**
     * Passes the name to the task as given, with no check in this method.
     */
    final void renameDevice(String name) {

        autoCancel(new RenameGatewayTask(RenameGatewayActivity.this, this, name).executeOnExecutor(getMainExecutor(), new String[0]));
    }


}
