/*
 * Main screen of the cloud backup module. It shows the customised device name, the phone model and
 * whether automatic backup is on, and each of its six clickable views opens a different screen. On
 * creation it checks for a saved last mission and, when that mission is unfinished and manual,
 * asks whether to resume it. The mission read in showDialog is kept in a field until the dialog's
 * click handler uses it. onResume rewrites the three status texts each time the screen returns to
 * the front.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PMainActivity;

/**
 * 新的主界面
 */

public class NewIndexActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	Button backBtn;
	Button cloudbackup_moreBtn;
	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;// 云转移

	TextView appname;
	TextView appversion;
	TextView cloudbackup_autotext;
	AlertDialog dialog;

	/**
	 * Set only by showDialog and read by the dialog's positive button; reset to null after either
	 * button.
	 */
	private Mission mission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_newindex);

		backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
		backBtn.setOnClickListener(this);

		cloudbackup_moreBtn = (Button) findViewById(R.id.cloudbackup_moreBtn);
		cloudbackup_moreBtn.setOnClickListener(this);

		layout1 = (RelativeLayout) findViewById(R.id.cloudbackup_layout_myphone);
		layout1.setOnClickListener(this);

		layout2 = (RelativeLayout) findViewById(R.id.cloudbackup_layout_images);
		layout2.setOnClickListener(this);

		layout3 = (RelativeLayout) findViewById(R.id.cloudbackup_layout_gotolook);
		layout3.setOnClickListener(this);
		
		layout4 = (RelativeLayout) findViewById(R.id.cloudbackup_layout_other);
		layout4.setOnClickListener(this);

		appname = (TextView) findViewById(R.id.cloudbackup_appname);
		appname.setText(Settings.getCustomedDeviceNameSetting());
		appname.setTextSize(16);

		appversion = (TextView) findViewById(R.id.cloudbackup_appversion);
		appversion.setText("机型 : " + PhoneStateHelper.phoneSerialNumber());

		cloudbackup_autotext = (TextView) findViewById(R.id.cloudbackup_autotext);
		if (Settings.getAutoBackupSetting()) {
			cloudbackup_autotext.setText("已打开");
		} else {
			cloudbackup_autotext.setText("已关闭");
			System.out.println();
		}
		
		// Called on every creation, so the prompt can appear again if the activity is recreated
		// while the saved mission file still exists.
		showDialog();
		
		
		TelephonyManager manager = (TelephonyManager)ApiEnvironment.getAppContext().getSystemService(Context.TELEPHONY_SERVICE); 
		String imsi= manager.getSubscriberId();  
		System.out.println("===" + (imsi != null));
	}
	
	/**
	 * Prompts only when all of these hold: the isAuto extra is not true, a last-mission file
	 * exists and reads back non-null, its status is not completed, and it is manual. For example,
	 * a launch with isAuto=true never prompts, even with an unfinished mission saved.
	 */
	private void showDialog(){
		if(!getIntent().getBooleanExtra("isAuto", false) && SyncPersistenceHelper.lastMissionFileExists()){
			mission = SyncPersistenceHelper.readLastMissionFromRom();
			if((mission != null) && !mission.getMissionStatus().isCompleted() && mission.isManual()){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示")
				.setMessage("之前有未完成的备份/恢复任务，是否继续该任务？");
				builder.setPositiveButton("是", this);
				builder.setNegativeButton("否", this);
				
				dialog = builder.create();
				dialog.show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly, and returning true keeps the default key handling
		// from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		appname.setText(Settings.getCustomedDeviceNameSetting());
		appname.setTextSize(16);

		appversion.setText("机型 : "
				+ PhoneStateHelper.phoneSerialNumber());
		// Shown as on only when both the auto-backup and the image auto-backup settings are true.
		// Since onResume follows onCreate, this replaces the text set there, which checked the
		// first setting alone.
		if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()) {
			cloudbackup_autotext.setText("已打开");
		} else {
			cloudbackup_autotext.setText("已关闭");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One listener serves all six views and dispatches on the view id; any other id is
		// ignored.
		if (id == R.id.cloudbackup_backBtn) { // 关闭软件
			finish();
		} else if (id == R.id.cloudbackup_layout_myphone) { // 我的手机
			startActivity(new Intent(this, ChangePhoneNameActivity.class));
		} else if (id == R.id.cloudbackup_layout_images) { // 我的图片
			startActivity(new Intent(this, BTNMoveBackup.class));
		} else if (id == R.id.cloudbackup_layout_gotolook) { // 设置
			startActivity(new Intent(this, AutoSettingActivity.class));
		} else if (id == R.id.cloudbackup_layout_other) { // 云转移
			startActivity(new Intent(this, P2PMainActivity.class));
		} else if (id == R.id.cloudbackup_moreBtn) { // 更多设置

			startActivity(new Intent(this, SettingActivity.class));
		} 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive resumes by passing the mission type and its incomplete jobs to the
		// backup/restore screen, leaving the saved file as is. Negative deletes that file and
		// closes the dialog.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			int missionType = mission.getMissionType();
			AbstractJob[] jobs = mission.getAllIncompletedJobs();
			Intent intent = new Intent(this, BackupRestoreActivity.class);
			intent.putExtra("missionType", missionType);
			intent.putExtra("jobs", jobs);
			startActivity(intent);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			SyncPersistenceHelper.deleteLastMissionFile();
			dialog.dismiss();
			break;
		}
		// Cleared whatever the choice.
		mission = null;
	}

	

}
