/*
 * Shows a debug-settings screen with one switch whose icon reflects AppConfig.isDebug() when the
 * view is built; the back button and the switch share one listener object that holds this
 * activity.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class SettingDebugActivity extends BaseActivity {	
	private TitleBar titleBar;
	
	/**
	 * Package-visible, so the listener class can reach the switch.
	 */
	ImageView debugModeBtn;
	
	private View.OnClickListener mOnClickListener = new SettingDebugClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_debug);
		initView();
	}
	
	private void initView(){
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.rightMenuButton.setVisibility(View.GONE);
		titleBar.mHRightIcon.setVisibility(View.GONE);
		titleBar.mHTitle.setText("设  置");
		
		debugModeBtn = (ImageView)findViewById(R.id.debug_mode_btn);
		debugModeBtn.setOnClickListener(mOnClickListener);
        
		// The icon is set only at creation and is not refreshed when the activity resumes.
		debugModeBtn.setBackgroundResource(AppConfig.isDebug() ? 
        		R.drawable.instruction_backup_btn_open : R.drawable.instruction_backup_btn_close);
	}
}
