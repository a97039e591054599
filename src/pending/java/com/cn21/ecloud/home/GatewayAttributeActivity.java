/*
 * Shows a gateway's attributes: its name and an unbind action. onCreate reads deviceName and
 * deviceId from the launching intent. initView then sets up the title bar, injects the views and
 * routes the back area, the name row and the unbind text to one GatewayClickListener. onResume
 * replaces the displayed name with FamilyCache.currentDeviceName each time the screen returns, so
 * a rename made elsewhere shows up. showUnbindDialog sends its positive button to
 * UnbindConfirmListener, and unbindGateway runs UnbindGatewayTask on the main executor under
 * autoCancel.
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
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;

public class GatewayAttributeActivity extends BaseActivity {


    @InjectView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @InjectView(R.id.device_name_llyt)
    LinearLayout mDeviceNamellyt;
    @InjectView(R.id.cancel_bind_tv)
    TextView mCancelBindTv;
    private TitleBar titleBar;
    String deviceId;
    String deviceName;
    ConfirmDialog2 dialog;
    View.OnClickListener clickListener = new GatewayClickListener(this);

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
        // Runs on every resume, including the first after onCreate, so the cached name overrides
        // the name from the intent.
        if (mDeviceNameTv != null){
            deviceName = FamilyCache.currentDeviceName;
            mDeviceNameTv.setText("网关名称：" +deviceName);
        }
    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.h_title.setText("属性");
        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.moreLayout.setVisibility(View.GONE);


        // Must run after setContentView and before the injected fields are used on the next lines.
        ButterKnife.inject(this);
        mDeviceNameTv.setText("网关名称：" + deviceName);

        mDeviceNamellyt.setOnClickListener(clickListener);
        mCancelBindTv.setOnClickListener(clickListener);
    }

    final void showUnbindDialog() {
        dialog = new ConfirmDialog2(GatewayAttributeActivity.this, getWindow().getDecorView());
        dialog.setMessage("解绑后数据不会被删除，确认解绑？", null);
        dialog.setPositiveButton("确定", new UnbindConfirmListener(this));
        dialog.show();
    }

    final void unbindGateway() {
        autoCancel(new UnbindGatewayTask(GatewayAttributeActivity.this, this).executeOnExecutor(getMainExecutor(), new String[0]));
    }

    /**
     * While the unbind dialog is showing, back only dismisses it and clears the field. A further
     * back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        } else {
            super.onBackPressed();
        }
    }
}
