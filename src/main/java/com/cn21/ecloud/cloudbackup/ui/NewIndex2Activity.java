/*
 * Serves as the cloud backup home screen, routing taps to the device-name, photo, contact,
 * other-data and one-key P2P screens, and showing the device name, which is refreshed on every
 * resume. It is also the button listener for a resume dialog. A positive answer restarts the
 * incomplete jobs of the held mission with its own mission type; a negative answer deletes the
 * saved last-mission file.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.SyncOptionsHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PMainActivity;

public class NewIndex2Activity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
	private LinearLayout mMobileBackupLayout;
	private TextView mMobileNameTv;
	private TextView mBackupImagesTv;
	private TextView mBackupContactsTv;
	private TextView mBackupOtherTv;
	private TextView mBackupOnekeyTv;
	
	AlertDialog dialog;
	
	/**
	 * The interrupted mission that the resume dialog answers for; it is cleared after either
	 * choice, so each answer applies to one mission only.
	 */
	private Mission mission;
	
	/**
	 * Created once in onCreate and reused by every tap; onClick clears it first, so a key put by
	 * an earlier tap is never carried into the next job generation.
	 */
	Bundle bundle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_main);
		mMobileBackupLayout=(LinearLayout) findViewById(R.id.mobile_backup);
		mMobileNameTv=(TextView) findViewById(R.id.mobile_name_tv);
		mBackupImagesTv=(TextView) findViewById(R.id.cloudbackup_images_tv);
		mBackupContactsTv=(TextView) findViewById(R.id.cloudbackup_contact_tv);
		mBackupOtherTv=(TextView) findViewById(R.id.cloudbackup_other_tv);
		mBackupOnekeyTv=(TextView) findViewById(R.id.cloudbackup_onekey_tv);
		
		mMobileBackupLayout.setOnClickListener(this);
		mBackupImagesTv.setOnClickListener(this);
		mBackupContactsTv.setOnClickListener(this);
		mBackupOtherTv.setOnClickListener(this);
		mBackupOnekeyTv.setOnClickListener(this);
		
		bundle=new Bundle();
	}

	/**
	 * Back always finishes this screen and reports the key as handled; every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The label is a fixed prefix followed by the stored custom device name, read again here
		// so a rename made in ChangePhoneNameActivity shows on return.
		mMobileNameTv.setText("\u624b\u673a\u540d\u79f0\uff1a"+Settings.getCustomedDeviceNameSetting());
	}

	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		bundle.clear();//清空bundle的数据
		int id = v.getId();
		if (id == R.id.cloudbackup_backBtn) {
			finish();
		} else if (id == R.id.mobile_backup) {
			Intent item=new Intent(this,ChangePhoneNameActivity.class);
			startActivity(item);
		} else if (id == R.id.cloudbackup_images_tv) {
			// Marks a single key in the cleared bundle and passes it to
			// SyncOptionsHelper.generateBackupJobs before opening BackupImagesActivity.
			bundle.putBoolean("\u56fe\u7247", true);
			SyncOptionsHelper.generateBackupJobs(bundle);
			Intent intent=new Intent(this,BackupImagesActivity.class);
			startActivity(intent);
		} else if (id == R.id.cloudbackup_contact_tv) {
			Intent intent21=new Intent(this,BackupOrRestoreContactsActivity.class);
			startActivity(intent21);
		} else if (id == R.id.cloudbackup_other_tv) {
			Intent intent3=new Intent(this,BackupOrRestoreOtherActivity.class);
			startActivity(intent3);
		} else if (id == R.id.cloudbackup_onekey_tv) {
			Intent intent4=new Intent(this,P2PMainActivity.class);
			startActivity(intent4);
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			// continue execution
			int missionType = mission.getMissionType();
			AbstractJob[] jobs = mission.getAllIncompletedJobs();
			Intent intent = new Intent(NewIndex2Activity.this, BackupRestoreActivity.class);
			intent.putExtra("missionType", missionType);
			intent.putExtra("jobs", jobs);
			startActivity(intent);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// delete the last mission file
			SyncPersistenceHelper.deleteLastMissionFile();
			// Here dialog is the method parameter, which shadows the field of the same name.
			dialog.dismiss();
			break;
		}
		mission = null;
	}
}
