/*
 * Lets the user turn the gesture password on or off, or change it. Tapping the switch or the
 * modify row starts SetGesturePasswordActivity for a result. onActivityResult then writes the
 * enabled flag through AppPreferences and updates the switch image and the modify row's
 * visibility. The stored flag sets the starting screen in init, and the switch handler reads the
 * same flag to choose which request to send.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;

public class GestureSettingActivity extends BaseActivity{
	LinearLayout modifyGestureLayout;
	ImageView enableGestureView;
	
	@SuppressLint("NewApi")
	private OnClickListener mOnClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.is_enable_gesture:
				// Launches the same verification screen either way. The "which" extra tells it
				// whether the user is turning the gesture off ("close") or on ("open").
				if(AppPreferences.isGestureEnabled(getApplicationContext()))//is enable
				{
					Intent i=new Intent(GestureSettingActivity.this,SetGesturePasswordActivity.class);
					Bundle bundle=new Bundle();
					bundle.putCharSequence("which", "close");
					i.putExtras(bundle);
					startActivityForResult(i, 0);
					
				}else {
					Intent i=new Intent(GestureSettingActivity.this,SetGesturePasswordActivity.class);
					Bundle bundle=new Bundle();
					bundle.putCharSequence("which", "open");
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void init() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.mHTitle.setText("手势密码设置");
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.mHLeftRlyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GestureSettingActivity.this.finish();
				// A zero transition pair drops the exit animation here, while the back key slides
				// the screen out to the right.
				GestureSettingActivity.this.overridePendingTransition(0, 0);
			}
		});
		modifyGestureLayout=(LinearLayout)findViewById(R.id.modify_gesture_password);
		modifyGestureLayout.setClickable(true);
		modifyGestureLayout.setOnClickListener(modifyGestureClickListener);
		enableGestureView=(ImageView)findViewById(R.id.is_enable_gesture);
		enableGestureView.setOnClickListener(mOnClickListener);
		// When the flag is off, the switch keeps the image from the layout and the modify row
		// stays hidden until an "open" result shows it.
		if(AppPreferences.isGestureEnabled(getApplicationContext()))
		{
			enableGestureView.setBackgroundResource(R.drawable.instruction_backup_btn_open);
			
		}else
		{
			modifyGestureLayout.setVisibility(View.GONE);
		}
	}


	private OnClickListener modifyGestureClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modify_gesture_password:
			{
				Intent i=new Intent(GestureSettingActivity.this,SetGesturePasswordActivity.class);
				// Marks the launch as a password change instead of passing a "which" extra; its
				// result returns under request code 1.
				i.putExtra("isResetPwd", true);
				startActivityForResult(i, 1);
			}
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so both launches land here. Only the "result" action
		// together with an "isPass" of true changes anything, and any other result leaves the
		// screen as it is.
		if(resultCode==RESULT_OK)
		{
			String action=data.getStringExtra("result");
			boolean isPass=data.getBooleanExtra("isPass",false);
			if("close".equals(action) && isPass)
			{
			
					// Turning off updates the flag, the switch image and the modify row, and
					// stores an empty password, so a later "open" finds nothing saved.
					AppPreferences.setEnableGesture(getApplicationContext(), false);
					enableGestureView.setBackgroundResource(R.drawable.instruction_backup_btn_close);
					modifyGestureLayout.setVisibility(View.GONE);
					AppPreferences.setGesturePassword(GestureSettingActivity.this, "");
				
			
			}else if("open".equals(action) && isPass)
			{
			
					AppPreferences.setEnableGesture(getApplicationContext(), true);
					enableGestureView.setBackgroundResource(R.drawable.instruction_backup_btn_open);
					modifyGestureLayout.setVisibility(View.VISIBLE);
				
				
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturesetting);
		init();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_translate_right_out);
	}
}
