/*
 * Gateway attribute screen: shows the device name from the launching intent and routes taps on the
 * back area, name row and unbind label to GatewayAttributeClickListener. Unbinding asks for
 * confirmation in a ConfirmDialog2 before UnbindDeviceTask runs. onCreate must read the intent
 * extras before initView, which binds the views and writes the name label.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;

public class GatewayAttributeActivity extends BaseActivity {
    private TitleBar titleBar;
    @InjectView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @InjectView(R.id.device_name_llyt)
    LinearLayout mDeviceNamellyt;
    @InjectView(R.id.cancel_bind_tv)
    TextView mCancelBindTv;
    String deviceName;
    String deviceId;
    ConfirmDialog2 confirmDialog;
    
    View.OnClickListener clickListener = new GatewayAttributeClickListener(this);

    final void showUnbindDialog() {
        confirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        confirmDialog.addHeader("解绑后数据不会被删除，确认解绑？", null);
        // Only a confirm item is added, and the dialog is kept in confirmDialog so a back press
        // can close it.
        confirmDialog.addTextItem("确定", new UnbindConfirmListener(this));
        confirmDialog.show();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("属性");
        titleBar.mHLeftRlyt.setOnClickListener(clickListener);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        // Injection happens here, after setContentView in onCreate and before the first use of the
        // bound views.
        ButterKnife.inject(this);

        mDeviceNameTv.setText("网关名称：" + deviceName);
        mDeviceNamellyt.setOnClickListener(clickListener);
        mCancelBindTv.setOnClickListener(clickListener);
    }

    final void unbindDevice() {
        // This task runs on the main executor, unlike the JIT executor used by the other screens
        // here, and is handed to autoCancel.
        autoCancel(new UnbindDeviceTask(this, this).executeOnExecutor(getMainExecutor()));
    }
    
    @Override
	public void onBackPressed() {
    	// An open dialog absorbs the back press: it is dismissed and forgotten. Only a press with
    	// no dialog showing leaves the screen.
    	if (confirmDialog != null && confirmDialog.isShowing()) {
    		confirmDialog.dismiss();
        	confirmDialog = null;
		}else{
			super.onBackPressed();
		}
	}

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
    	if (mDeviceNameTv != null) {
    		// Each resume replaces the intent's name with AppConfig2.currentDeviceName, so a rename
    		// made elsewhere shows on return.
    		deviceName = AppConfig2.currentDeviceName;
    		mDeviceNameTv.setText("网关名称：" + deviceName);
    	}
    }
}
