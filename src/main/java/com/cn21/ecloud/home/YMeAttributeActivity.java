/*
 * Shows the attributes of a gateway device, with its name displayed on a label. Clicks on the
 * title bar's back area, the name row and the unbind text all go to one DeviceAttrClickListener
 * built with this activity. showUnbindConfirm opens a ConfirmDialog whose confirm and cancel
 * buttons get listeners holding both the activity and the dialog. unbindDevice runs
 * UnbindRequestTask on the activity's task executor and registers it with autoCancel.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.Globals;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.TitleBar;

public class YMeAttributeActivity extends BaseActivity {
    private TitleBar titleBar;
    @InjectView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @InjectView(R.id.device_name_llyt)
    LinearLayout mDeviceNamellyt;
    @InjectView(R.id.cancel_bind_tv)
    TextView mCancelBindTv;

    View.OnClickListener clickListener = new DeviceAttrClickListener(this);

    String deviceName;
    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_attribute);

        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("deviceId");

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The views are null only before injection. Otherwise the label is rebuilt from
        // Globals.ymeDeviceName on every resume, so the shown name follows the global value rather
        // than the intent extra.
        if (mDeviceNameTv != null) {
            deviceName = Globals.ymeDeviceName;
            mDeviceNameTv.setText("网关名称：" + deviceName);
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);

        titleBar.h_title.setText("属性");

        titleBar.h_left_rlyt.setOnClickListener(clickListener);

        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);

        // Injection must follow setContentView and precede the lines below, which dereference the
        // injected fields.
        ButterKnife.inject(this);

        mDeviceNameTv.setText("网关名称：" + deviceName);

        mDeviceNamellyt.setOnClickListener(clickListener);

        mCancelBindTv.setOnClickListener(clickListener);
    }

    final void showUnbindConfirm(){
        final ConfirmDialog unbindDialog = new ConfirmDialog(this) ;
        unbindDialog.setContent(R.drawable.confirm_dialog_icon, "解绑后数据不会被删除，确认解绑？", null);
        unbindDialog.setConfirmButton(null, new UnbindConfirmListener(this, unbindDialog));
        unbindDialog.setCancelButton(null, new UnbindCancelListener(this, unbindDialog));
        unbindDialog.show();
    }

    final void unbindDevice() {
        //发送解绑网关请求.
        autoCancel(new UnbindRequestTask(this, this).executeOnExecutor(getTaskExecutor(), new String[0]));
    }
}
