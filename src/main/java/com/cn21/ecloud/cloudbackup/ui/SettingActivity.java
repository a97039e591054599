/*
 * Settings screen for cloud backup that mirrors stored preferences in checkboxes and opens related
 * screens. onCreate inflates the layout and wires listeners, and onResume reloads checkbox states
 * from Settings. Each toggle then writes straight back through Settings; the call-record toggle
 * also starts or stops PhoneCallStateService. The backup-content button sends the current
 * auto-backup flags to a selection screen and stores whatever that screen returns.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.service.PhoneCallStateService;

public class SettingActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {

	/**
	 * One static bundle shared by every instance, filled once when the class loads with the
	 * calendar and music keys set to true, and sent as the "disabled" extra to the selection
	 * screen.
	 */
	private  static final Bundle disableSelection=new Bundle();
	static{
		disableSelection.putBoolean("日历", true);
		disableSelection.putBoolean("音乐", true);
	}
	private Button backup_content;// 备份内容
	private CheckBox wifi, power;// 约束条件选择框
	private Button cloudrecord;//云录屏	
	private CheckBox cloudbackup_callrecord;// 通话记录
	private Button ModifyPhoneName;// 修改手机名称的按钮
	private CheckBox backupContactOption;// 备份联系人的选项

	CheckBox ReleaseSD;// 释放sd卡空间
	private CheckBox backVideo;// 备份视频
	private Button backup_images;
	private Button cloudbackup_log;
	private Button cloudbackup_about;
	private Button cloudbackup_cloudcallrecord;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before initView, because findViewById returns null until the
		// content view is set.
		setContentView(R.layout.cloudbackup_activity_setting);
		initView();
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		initCheckStatus();
		super.onResume();
	}
	/**
	 * Looks up every widget and registers this activity as both the check-change and click
	 * listener.
	 */
	private void initView() {
		backup_content = (Button) findViewById(R.id.cloudbackup_backup_content);
		wifi = (CheckBox) findViewById(R.id.cloudbackup_wifi_backup);
		power = (CheckBox) findViewById(R.id.cloudbackup_power_backup);
		cloudrecord = (Button) findViewById(R.id.cloudbackup_cloudrecord);
		backup_images = (Button) findViewById(R.id.cloudbackup_backup_images);
		cloudbackup_callrecord = (CheckBox) findViewById(R.id.cloudbackup_callrecord);
		ReleaseSD = (CheckBox) findViewById(R.id.cloudbackup_releaseSD);
		backVideo = (CheckBox) findViewById(R.id.cloudbackup_backup_video);
		ModifyPhoneName = (Button) findViewById(R.id.cloudbackup_edit_phone);
		backupContactOption = (CheckBox) findViewById(R.id.cloudbackup_contact_option);
		backupContactOption.setOnCheckedChangeListener(this);
		cloudbackup_log = (Button) findViewById(R.id.cloudbackup_log);
		cloudbackup_about = (Button) findViewById(R.id.cloudbackup_about);
		cloudbackup_cloudcallrecord=(Button) findViewById(R.id.cloudbackup_cloudcallrecord);
		wifi.setOnCheckedChangeListener(this);
		power.setOnCheckedChangeListener(this);
		cloudbackup_callrecord.setOnCheckedChangeListener(this);
		ReleaseSD.setOnCheckedChangeListener(this);
		backVideo.setOnCheckedChangeListener(this);
		cloudrecord.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must stay after it for the
		// button to end up not clickable.
		cloudrecord.setClickable(false);
		cloudbackup_log.setClickable(false);
		cloudbackup_about.setClickable(false);
		backup_images.setOnClickListener(this);
		ModifyPhoneName.setOnClickListener(this);
		cloudbackup_cloudcallrecord.setOnClickListener(this);
		backup_content.setOnClickListener(this);
		
	}

	/**
	 * setChecked fires onCheckedChanged only when the state actually changes, so restoring a true
	 * call-record setting here also starts the recording service. The SD-release box is not
	 * restored here.
	 */
	private void initCheckStatus() {
		backupContactOption.setChecked(Settings.getContactSetting());
		wifi.setChecked(Settings.getWifiConstrainSetting());
		power.setChecked(Settings.getPowerConstrainSetting());
		backVideo.setChecked(Settings.getBackupVedioSetting());
		cloudbackup_callrecord.setChecked(Settings.getCallRecordSetting());
	}

	/**
	 * Closes this screen by finishing the activity.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Opens the data-type selection screen with request code 0, which onActivityResult checks.
	 */
	public void backupContent() {
		Intent selectIntent = new Intent(this, SelectDataTypeActivity.class);
		selectIntent.putExtra("disabled", disableSelection);
		selectIntent.putExtra("flag", "设置");
		// Only enabled types are added, so a missing key means off. For example, if only the SMS
		// and contacts settings are on, this bundle holds just those two keys.
		Bundle checked=new Bundle();
		if(Settings.getAutoBackupAppSetting()){
			checked.putBoolean("应用程序", true);
		}
		if(Settings.getAutoBackupCalendarSetting()){
			checked.putBoolean("日历", true);
		}

		if(Settings.getAutoBackupCalllogSetting()){
			checked.putBoolean("通话记录", true);	
		}
		
		if(Settings.getAutoBackupContactSetting()){
			checked.putBoolean("通讯录", true);
		}

		if(Settings.getAutoBackupImageSetting()){
			checked.putBoolean("图片", true);
		}

		if(Settings.getAutoBackupMusicSetting()){
			checked.putBoolean("音乐", true);
		}

		if(Settings.getAutoBackupSmsSetting()){
			checked.putBoolean("短信", true);
		}
		selectIntent.putExtra("init", checked);
		startActivityForResult(selectIntent,0);
	

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == backupContactOption) {
			Settings.changeContactSetting(isChecked); 
		}
		if (buttonView == wifi) {
			Settings.changeWifiConstrainSetting(isChecked);
		}
		if (buttonView == power) {
			Settings.changePowerConstrainSetting(isChecked);
		}
		if (buttonView == backVideo) {
			Settings.changeBackupVedioSetting(isChecked);
		}
		if (buttonView == cloudbackup_callrecord) {
			// buttonView.isChecked() equals isChecked here. Both paths persist the new value
			// before starting or stopping the service.
			if (buttonView.isChecked()) {
				Settings.changeCallRecordSetting(true);
				System.out.println("启动通话录音");
				Intent intent = new Intent(SettingActivity.this,
						PhoneCallStateService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startService(intent);
			} else {
				Settings.changeCallRecordSetting(false);
				System.out.println("关闭通话录音");
				Intent intent = new Intent(SettingActivity.this,
						PhoneCallStateService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				stopService(intent);
			}
		}
		if (buttonView == ReleaseSD) {
			if (buttonView.isChecked()) {
				// The dialog shows only when the box becomes checked, and setCancelable(false)
				// forces a choice between the two buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示:");
				builder.setMessage("\n是否只保留最近一个月的图片,其余将被清除!\n");
				builder.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Unchecking re-enters onCheckedChanged with false, which
										// skips the dialog branch, so the dialog does not reopen.
										ReleaseSD.setChecked(false);
									}
								});
				builder.create().show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The click is passed to the UI event collector before any dispatch by view id.
		UiEventCollector.callOnClick(v);
		int i = v.getId();
		if (i == R.id.cloudbackup_cloudrecord) {

		} else if (i == R.id.cloudbackup_backup_images) {
			Intent Backup_ImagesIntent = new Intent(this,
					SelectImagesActivity.class);
			startActivity(Backup_ImagesIntent);
		} else if (i == R.id.cloudbackup_backup_content) {
			backupContent();
		} else if (i == R.id.cloudbackup_edit_phone) {
			Intent edit_phoneIntent = new Intent(this,
					ChangePhoneNameActivity.class);
			startActivity(edit_phoneIntent);
		} else if (i == R.id.cloudbackup_settingbackButton) {
			startActivity(new Intent(this, NewIndex2Activity.class));
		} else if (i == R.id.cloudbackup_cloudcallrecord) {// 查看云通话记录
			Intent intent = new Intent(this, SeeCallLogActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the selection screen started in backupContent with RESULT_OK are
		// handled, and a result without a "selects" bundle changes nothing.
		if(requestCode==0 && resultCode==Activity.RESULT_OK){
			Bundle selects=data.getBundleExtra("selects"); 
			if(selects!=null){
				// Each key defaults to false, so every type not marked true in the result is
				// switched off. For example, a result holding only the SMS key set to true leaves
				// SMS on and the other six types off.
				Settings.changeAutoBackupAppSetting(selects.getBoolean("应用程序",false));
				Settings.changeAutoBackupCalendarSetting(selects.getBoolean("日历",false));
				Settings.changeAutoBackupCalllogSetting(selects.getBoolean("通话记录",false));
				Settings.changeAutoBackupContactSetting(selects.getBoolean("通讯录",false));
				Settings.changeAutoBackupMusicSetting(selects.getBoolean("音乐",false));
				Settings.changeAutoBackupImageSetting(selects.getBoolean("图片",false));
				Settings.changeAutoBackupSmsSetting(selects.getBoolean("短信",false));
			}
		} 
	}
}
